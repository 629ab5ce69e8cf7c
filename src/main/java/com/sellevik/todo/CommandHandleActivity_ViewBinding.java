/*
 * Looks up the views of a CommandHandleActivity under a source view, by default the window's decor
 * view, and stores them in the activity's fields. It sends clicks on six views to the activity's
 * single onClick method through debouncing listeners. The lookups are "required", so each id must
 * exist in the inflated layout or construction fails. The clickable views are also kept here so
 * that unbind can detach their listeners. Unbind then clears the activity's fields and works once
 * only.
 */
package com.sellevik.todo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MyListView;

public class CommandHandleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks bindings that are already gone.
   */
  private CommandHandleActivity target;

  /**
   * Kept only so that unbind can remove each listener without looking the views up again.
   */
  private View objectTvView;
  private View riverTvView;
  private View riverMasterTvView;
  private View unitTvView;
  private View finishView;
  private View submitBtnView;

  /**
   * Uses the decor view as the lookup root, so the activity's layout must already be inflated when
   * this runs.
   */
  public CommandHandleActivity_ViewBinding(CommandHandleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommandHandleActivity_ViewBinding(final CommandHandleActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.commandEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.commandEdit, "field 'commandEdit'", EditText.class);
    // The description string only feeds the error message for a missing id. This view is both
    // stored in a field and given a click listener.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.objectTv, "field 'objectTv' and method 'onClick'");
    target.objectTv = Utils.castView(view, org.zihe.quzhou.R.id.objectTv, "field 'objectTv'", TextView.class);
    objectTvView = view;
    // Every clickable view, whatever it is, goes to the same target.onClick, which tells them
    // apart by view id; the debouncing wrapper suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactUnitLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.contactUnitLayout, "field 'contactUnitLayout'", RelativeLayout.class);
    target.riverMasterLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.riverMasterLayout, "field 'riverMasterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.riverTv, "field 'riverTv' and method 'onClick'");
    target.riverTv = Utils.castView(view, org.zihe.quzhou.R.id.riverTv, "field 'riverTv'", TextView.class);
    riverTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.riverMasterTv, "field 'riverMasterTv' and method 'onClick'");
    target.riverMasterTv = Utils.castView(view, org.zihe.quzhou.R.id.riverMasterTv, "field 'riverMasterTv'", TextView.class);
    riverMasterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.unitTv, "field 'unitTv' and method 'onClick'");
    target.unitTv = Utils.castView(view, org.zihe.quzhou.R.id.unitTv, "field 'unitTv'", TextView.class);
    unitTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.selectLayout, "field 'selectLayout'", LinearLayout.class);
    target.selectLv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.selectLv, "field 'selectLv'", MyListView.class);
    // finish and submitBtn get a listener but no activity field, so only the View references below
    // are kept.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.submitBtn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommandHandleActivity target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.commandEdit = null;
    target.objectTv = null;
    target.contactUnitLayout = null;
    target.riverMasterLayout = null;
    target.riverTv = null;
    target.riverMasterTv = null;
    target.unitTv = null;
    target.selectLayout = null;
    target.selectLv = null;

    // Removing the listeners matters because each anonymous listener captures target and would
    // otherwise keep the activity reachable from its views.
    objectTvView.setOnClickListener(null);
    objectTvView = null;
    riverTvView.setOnClickListener(null);
    riverTvView = null;
    riverMasterTvView.setOnClickListener(null);
    riverMasterTvView = null;
    unitTvView.setOnClickListener(null);
    unitTvView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
