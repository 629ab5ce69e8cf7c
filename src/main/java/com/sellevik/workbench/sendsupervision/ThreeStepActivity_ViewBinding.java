/*
 * Connects the views of a ThreeStepActivity layout to the activity's fields and routes clicks on
 * nine views to the activity's single onClick(View) method. The constructor looks up each view in
 * a root view, casts it and stores it on the activity. For each clickable view it attaches a click
 * listener and keeps the view in a field of this class. unbind() reverses this: it clears the
 * activity's view fields, removes every listener it attached and drops its own references.
 * unbind() may run only once, because the cleared target makes a second call throw.
 */
package com.sellevik.workbench.sendsupervision;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ThreeStepActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind(), which is how a repeated unbind is detected.
   */
  private ThreeStepActivity target;

  /**
   * This and the following View fields exist only so that unbind() can remove the click listeners
   * attached in the constructor.
   */
  private View selectDepLayoutView;

  private View cityNameTvView;

  private View countyNameTvView;

  private View villageNameTvView;

  private View riverWayTvView;

  private View riverChiefTvView;

  private View finishView;

  private View nextStepView;

  private View lastStepView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set;
   * otherwise the required-view lookups fail.
   */
  public ThreeStepActivity_ViewBinding(ThreeStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup either returns the view or fails with an error naming the field or method in the
   * description string, so a missing id or wrong widget type stops binding at that view.
   */
  public ThreeStepActivity_ViewBinding(final ThreeStepActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.selectDepLayout, "field 'selectDepLayout' and method 'onClick'");
    target.selectDepLayout = Utils.castView(view, org.zihe.quzhou.R.id.selectDepLayout, "field 'selectDepLayout'", LinearLayout.class);
    selectDepLayoutView = view;
    // All clickable views share target.onClick(View), so the activity must tell them apart by the
    // clicked view's id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are only stored on the activity, so no reference to them is
    // kept here.
    target.departmentTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.departmentTv, "field 'departmentTv'", TextView.class);
    target.selectRiverLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.selectRiverLayout, "field 'selectRiverLayout'", LinearLayout.class);
    target.selectTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.selectTv, "field 'selectTv'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.cityNameTv, "field 'cityNameTv' and method 'onClick'");
    target.cityNameTv = Utils.castView(view, org.zihe.quzhou.R.id.cityNameTv, "field 'cityNameTv'", TextView.class);
    cityNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.countyNameTv, "field 'countyNameTv' and method 'onClick'");
    target.countyNameTv = Utils.castView(view, org.zihe.quzhou.R.id.countyNameTv, "field 'countyNameTv'", TextView.class);
    countyNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.villageNameTv, "field 'villageNameTv' and method 'onClick'");
    target.villageNameTv = Utils.castView(view, org.zihe.quzhou.R.id.villageNameTv, "field 'villageNameTv'", TextView.class);
    villageNameTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.riverWayTv, "field 'riverWayTv' and method 'onClick'");
    target.riverWayTv = Utils.castView(view, org.zihe.quzhou.R.id.riverWayTv, "field 'riverWayTv'", TextView.class);
    riverWayTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.riverChiefTv, "field 'riverChiefTv' and method 'onClick'");
    target.riverChiefTv = Utils.castView(view, org.zihe.quzhou.R.id.riverChiefTv, "field 'riverChiefTv'", TextView.class);
    riverChiefTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.riverWayMasterLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.riverWayMasterLayout, "field 'riverWayMasterLayout'", LinearLayout.class);
    target.selectAdminLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.selectAdminLayout, "field 'selectAdminLayout'", LinearLayout.class);
    // finish, nextStep and lastStep have no field on the activity; they are looked up only to
    // receive a listener, and the reference is kept solely for unbind().
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'onClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.nextStep, "method 'onClick'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.lastStep, "method 'onClick'");
    lastStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work, so a second
    // call fails at the null check instead of touching views twice.
    ThreeStepActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These twelve assignments cover every activity field set in the constructor, so the activity
    // no longer holds the bound views.
    target.title = null;
    target.selectDepLayout = null;
    target.departmentTv = null;
    target.selectRiverLayout = null;
    target.selectTv = null;
    target.cityNameTv = null;
    target.countyNameTv = null;
    target.villageNameTv = null;
    target.riverWayTv = null;
    target.riverChiefTv = null;
    target.riverWayMasterLayout = null;
    target.selectAdminLayout = null;

    // Removing the listeners matters because each anonymous listener captures the activity;
    // leaving them on the views would keep the activity reachable through its views.
    selectDepLayoutView.setOnClickListener(null);
    selectDepLayoutView = null;
    cityNameTvView.setOnClickListener(null);
    cityNameTvView = null;
    countyNameTvView.setOnClickListener(null);
    countyNameTvView = null;
    villageNameTvView.setOnClickListener(null);
    villageNameTvView = null;
    riverWayTvView.setOnClickListener(null);
    riverWayTvView = null;
    riverChiefTvView.setOnClickListener(null);
    riverChiefTvView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    lastStepView.setOnClickListener(null);
    lastStepView = null;
  }
}
