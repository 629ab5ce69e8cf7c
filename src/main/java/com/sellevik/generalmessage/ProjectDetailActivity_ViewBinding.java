/*
 * Wires a ProjectDetailActivity to its layout. The constructor looks up fifteen required text
 * views by id, stores them in the activity's fields, and makes the finish view call the activity's
 * no-argument myClick. unbind undoes this by nulling those fields and removing the finish
 * listener, and it may run only once.
 */
package com.sellevik.generalmessage;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
  private ProjectDetailActivity target;

  /**
   * The only clickable view. It has no field on the activity, so this reference is what unbind
   * uses to detach its listener.
   */
  private View finishView;

  /**
   * Uses the window's decor view as the search root, so setContentView must have run first or the
   * required lookups throw.
   */
  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is absent or the view is
    // not a TextView, so the layout and the fields must stay in step.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.projectName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.projectName, "field 'projectName'", TextView.class);
    target.leaderUnit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.leaderUnit, "field 'leaderUnit'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.phone, "field 'phone'", TextView.class);
    target.planYear = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.planYear, "field 'planYear'", TextView.class);
    target.planStartTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.planStartTime, "field 'planStartTime'", TextView.class);
    target.planEndTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.planEndTime, "field 'planEndTime'", TextView.class);
    target.planInvested = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.planInvested, "field 'planInvested'", TextView.class);
    target.finishTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.finishTime, "field 'finishTime'", TextView.class);
    target.timeDescription = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.timeDescription, "field 'timeDescription'", TextView.class);
    target.requireDescription = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.requireDescription, "field 'requireDescription'", TextView.class);
    target.responsibleUnit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.responsibleUnit, "field 'responsibleUnit'", TextView.class);
    target.finishThisYear = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.finishThisYear, "field 'finishThisYear'", TextView.class);
    target.adminDivName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.adminDivName, "field 'adminDivName'", TextView.class);
    target.projectTypeName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.projectTypeName, "field 'projectTypeName'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the activity's handler takes no arguments. The
        // debouncing base class ignores rapid repeat taps.
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProjectDetailActivity target = this.target;
    // target is cleared first, so a second unbind throws here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.projectName = null;
    target.leaderUnit = null;
    target.phone = null;
    target.planYear = null;
    target.planStartTime = null;
    target.planEndTime = null;
    target.planInvested = null;
    target.finishTime = null;
    target.timeDescription = null;
    target.requireDescription = null;
    target.responsibleUnit = null;
    target.finishThisYear = null;
    target.adminDivName = null;
    target.projectTypeName = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
