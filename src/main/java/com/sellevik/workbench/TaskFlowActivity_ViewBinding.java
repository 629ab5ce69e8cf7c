/*
 * Looks up eighteen views in a layout tree and stores them into fields of a TaskFlowActivity, and
 * attaches debounced click listeners to four more views that all route to the activity's single
 * click method. The constructor does all lookups at once, while unbind reverses them: it nulls
 * each bound field on the activity and detaches each of the four listeners. The four clicked views
 * are kept in fields of this object only so unbind can reach them later, and the target reference
 * marks whether the bindings are still live.
 */
package com.sellevik.workbench;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TaskFlowActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private TaskFlowActivity target;

  /**
   * Held only so unbind can clear the listener on this view; the other three view fields below
   * serve the same purpose for their own views.
   */
  private View view7f080155;

  private View view7f080404;

  private View view7f0804c0;

  private View view7f08035f;

  public TaskFlowActivity_ViewBinding(TaskFlowActivity target) {
    // Uses the window's decor view as the search root, so the ids below are searched across the
    // activity's whole window hierarchy rather than a single content subtree.
    this(target, target.getWindow().getDecorView());
  }

  public TaskFlowActivity_ViewBinding(final TaskFlowActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the quoted field, if the id is absent or the view is not of
    // the given class, so a layout change that drops or retypes one of these views fails here at
    // bind time rather than as a null later.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.flowListView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.flowListView, "field 'flowListView'", ListView.class);
    target.eventReporter = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.eventReporter, "field 'eventReporter'", TextView.class);
    target.reporterMobile = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.reporterMobile, "field 'reporterMobile'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.createTime, "field 'createTime'", TextView.class);
    target.shuntDate = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.shuntDate, "field 'shuntDate'", TextView.class);
    target.reportTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.reportTime, "field 'reportTime'", TextView.class);
    target.adminName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.adminName, "field 'adminName'", TextView.class);
    target.limitTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.limitTime, "field 'limitTime'", TextView.class);
    target.statusName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.statusName, "field 'statusName'", TextView.class);
    target.eventContent = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.eventContent, "field 'eventContent'", TextView.class);
    target.eventLocation = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.eventLocation, "field 'eventLocation'", TextView.class);
    target.sourcePlatform = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sourcePlatform, "field 'sourcePlatform'", TextView.class);
    target.shuntPlatform = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.shuntPlatform, "field 'shuntPlatform'", TextView.class);
    target.eventTitle = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.eventTitle, "field 'eventTitle'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.eventDealLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.eventDealLayout, "field 'eventDealLayout'", LinearLayout.class);
    target.showFileLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.showLayout, "field 'showFileLayout'", LinearLayout.class);
    // The same local is reused for each of the four clickable views, so it is copied into its own
    // field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    view7f080155 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a fast double tap reaches target.click once; the clicked view is passed on so
    // click can tell the four views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.sendBackBtn, "method 'click'");
    view7f080404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.transpondBtn, "method 'click'");
    view7f0804c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.receiveBtn, "method 'click'");
    view7f08035f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target into a local so the field can be cleared first while the activity's fields
    // are still reachable for nulling.
    TaskFlowActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.flowListView = null;
    target.eventReporter = null;
    target.reporterMobile = null;
    target.createTime = null;
    target.shuntDate = null;
    target.reportTime = null;
    target.adminName = null;
    target.limitTime = null;
    target.statusName = null;
    target.eventContent = null;
    target.eventLocation = null;
    target.sourcePlatform = null;
    target.shuntPlatform = null;
    target.eventTitle = null;
    target.scrollView = null;
    target.eventDealLayout = null;
    target.showFileLayout = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the activity
    // from views that may outlive it.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f080404.setOnClickListener(null);
    view7f080404 = null;
    view7f0804c0.setOnClickListener(null);
    view7f0804c0 = null;
    view7f08035f.setOnClickListener(null);
    view7f08035f = null;
  }
}
