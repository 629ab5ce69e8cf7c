package com.sellevik.todo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TodoDetailActivity_ViewBinding implements Unbinder {
  private TodoDetailActivity target;

  /**
   * Kept only so that unbind can remove the listener it attached.
   */
  private View dealBtnClickView;

  private View finishClickView;

  public TodoDetailActivity_ViewBinding(TodoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TodoDetailActivity_ViewBinding(final TodoDetailActivity target, View source) {
    this.target = target;

    View view;
    // title is resolved through butterknife's R class, matching the annotation on titleTv. Every
    // other id comes from the app's R.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.dealBtn, "field 'dealBtn' and method 'click'");
    target.dealBtn = Utils.castView(view, org.zihe.quzhou.R.id.dealBtn, "field 'dealBtn'", Button.class);
    dealBtnClickView = view;
    // The debouncing listener forwards to doClick, which passes the view to the activity's click
    // method so it can switch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.reporterTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.reporterTv, "field 'reporterTv'", TextView.class);
    target.reportTimeTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.reportTimeTv, "field 'reportTimeTv'", TextView.class);
    target.deadlineTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.deadlineTv, "field 'deadlineTv'", TextView.class);
    target.problemStatusTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.problemStatusTv, "field 'problemStatusTv'", TextView.class);
    target.severityTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.severityTv, "field 'severityTv'", TextView.class);
    target.problemClassifyTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.problemClassifyTv, "field 'problemClassifyTv'", TextView.class);
    target.problemDesTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.problemDesTv, "field 'problemDesTv'", TextView.class);
    target.showPicLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.showPicLayout, "field 'showPicLayout'", LinearLayout.class);
    target.fileTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.fileTv, "field 'fileTv'", TextView.class);
    target.riverNameTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.riverNameTv, "field 'riverNameTv'", TextView.class);
    target.adminNameTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.adminNameTv, "field 'adminNameTv'", TextView.class);
    target.positionTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.positionTv, "field 'positionTv'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    finishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TodoDetailActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.dealBtn = null;
    target.reporterTv = null;
    target.reportTimeTv = null;
    target.deadlineTv = null;
    target.problemStatusTv = null;
    target.severityTv = null;
    target.problemClassifyTv = null;
    target.problemDesTv = null;
    target.showPicLayout = null;
    target.fileTv = null;
    target.riverNameTv = null;
    target.adminNameTv = null;
    target.positionTv = null;

    // Detaches the listeners so the views no longer hold listeners that reference the activity.
    dealBtnClickView.setOnClickListener(null);
    dealBtnClickView = null;
    finishClickView.setOnClickListener(null);
    finishClickView = null;
  }
}
