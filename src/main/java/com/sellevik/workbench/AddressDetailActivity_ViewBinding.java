/*
 * Connects AddressDetailActivity's view fields and its click method to the views of its layout,
 * and undoes that on unbind. The constructor looks up each required view by id, stores it in the
 * activity's field, and gives the four clickable views a DebouncingOnClickListener that forwards
 * to target.click. Those four views are also kept here so that unbind can remove their listeners
 * after it nulls the activity's view fields.
 */
package com.sellevik.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressDetailActivity_ViewBinding implements Unbinder {
  private AddressDetailActivity target;

  private View showOrHideView;
  private View callPersonView;
  private View callOfficeView;
  private View finishView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  public AddressDetailActivity_ViewBinding(AddressDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressDetailActivity_ViewBinding(final AddressDetailActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from butterknife.R, while every other id comes from the app's own R
    // class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.personName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.personNameTv, "field 'personName'", TextView.class);
    target.phoneNumberTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.phoneNumberTv, "field 'phoneNumberTv'", TextView.class);
    // A required lookup fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.showOrHideTv, "field 'showOrHideTv' and method 'click'");
    target.showOrHideTv = Utils.castView(view, org.zihe.quzhou.R.id.showOrHideTv, "field 'showOrHideTv'", TextView.class);
    showOrHideView = view;
    // Debouncing drops rapid repeat clicks, so a fast double tap reaches click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.callPersonImg, "field 'callPersonImg' and method 'click'");
    target.callPersonImg = Utils.castView(view, org.zihe.quzhou.R.id.callPersonImg, "field 'callPersonImg'", ImageView.class);
    callPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.departmentNameTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.departmentNameTv, "field 'departmentNameTv'", TextView.class);
    target.positionTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.positionTv, "field 'positionTv'", TextView.class);
    target.fromUtilTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.fromUtilTv, "field 'fromUtilTv'", TextView.class);
    target.officePhoneTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.officePhoneTv, "field 'officePhoneTv'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.callOfficeImg, "field 'callOfficeImg' and method 'click'");
    target.callOfficeImg = Utils.castView(view, org.zihe.quzhou.R.id.callOfficeImg, "field 'callOfficeImg'", ImageView.class);
    callOfficeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.layout1 = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.layout1, "field 'layout1'", LinearLayout.class);
    // finish has no field on the activity; only its listener is set, and the view is remembered so
    // unbind can remove it.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because target is cleared on the first call.
    AddressDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.personName = null;
    target.phoneNumberTv = null;
    target.showOrHideTv = null;
    target.callPersonImg = null;
    target.departmentNameTv = null;
    target.positionTv = null;
    target.fromUtilTv = null;
    target.officePhoneTv = null;
    target.callOfficeImg = null;
    target.layout1 = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // into the activity.
    showOrHideView.setOnClickListener(null);
    showOrHideView = null;
    callPersonView.setOnClickListener(null);
    callPersonView = null;
    callOfficeView.setOnClickListener(null);
    callOfficeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
