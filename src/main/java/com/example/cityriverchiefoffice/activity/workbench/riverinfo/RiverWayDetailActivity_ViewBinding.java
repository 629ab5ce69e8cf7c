/*
 * Connects the text views and button of RiverWayDetailActivity to its layout and routes clicks on
 * the navigation and finish views to the activity's click method. The constructor looks each view
 * up by id under a root view, failing when a view is missing or has the wrong type. It keeps the
 * two clickable views so that unbind can detach their listeners. unbind nulls every bound field
 * and may run only once.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class RiverWayDetailActivity_ViewBinding implements Unbinder {
  private RiverWayDetailActivity target;

  /**
   * The navigation button, kept so unbind can remove its listener.
   */
  private View view7f080284;

  /**
   * The finish view, bound only for its click and never assigned to an activity field.
   */
  private View view7f080155;

  public RiverWayDetailActivity_ViewBinding(RiverWayDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RiverWayDetailActivity_ViewBinding(final RiverWayDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.riverParentName = Utils.findRequiredViewAsType(source, R.id.riverParentName, "field 'riverParentName'", TextView.class);
    target.basinName = Utils.findRequiredViewAsType(source, R.id.basinName, "field 'basinName'", TextView.class);
    target.landForm = Utils.findRequiredViewAsType(source, R.id.landForm, "field 'landForm'", TextView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.length, "field 'length'", TextView.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.adminDivName = Utils.findRequiredViewAsType(source, R.id.adminDivName, "field 'adminDivName'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.startPoint, "field 'start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.endPoint, "field 'end'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.description, "field 'des'", TextView.class);
    // One lookup serves both the field and the click listener, and castView then checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.navigationBtn, "field 'navigationBtn' and method 'click'");
    target.navigationBtn = Utils.castView(view, R.id.navigationBtn, "field 'navigationBtn'", Button.class);
    view7f080284 = view;
    // The debounced listener passes the tapped view to click, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'click'");
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RiverWayDetailActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.riverParentName = null;
    target.basinName = null;
    target.landForm = null;
    target.length = null;
    target.area = null;
    target.adminDivName = null;
    target.start = null;
    target.end = null;
    target.des = null;
    target.navigationBtn = null;

    // Removing the listeners drops their references to the activity before the stored views are
    // released.
    view7f080284.setOnClickListener(null);
    view7f080284 = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
