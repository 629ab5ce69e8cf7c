/*
 * Connects the layout views to the fields of GetWaterDetailActivity and routes clicks on the
 * navigation and finish views into its click method. The constructor looks up each required view
 * by id and stores it in the target. It also keeps the clickable views, so that unbind can detach
 * their listeners and drop every reference.
 */
package com.sellevik.map;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GetWaterDetailActivity_ViewBinding implements Unbinder {
  private GetWaterDetailActivity target;

  private View viewNavigationBtn;

  private View viewFinish;

  public GetWaterDetailActivity_ViewBinding(GetWaterDetailActivity target) {
    // Without an explicit root, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GetWaterDetailActivity_ViewBinding(final GetWaterDetailActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from butterknife.R, matching the activity annotation, while every other
    // id comes from org.zihe.quzhou.R. findRequiredViewAsType throws when the view is absent or of
    // the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.intakeNameTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.intakeNameTv, "field 'intakeNameTv'", TextView.class);
    target.intakeUnitNameTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.intakeUnitNameTv, "field 'intakeUnitNameTv'", TextView.class);
    target.permitNoTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.permitNoTv, "field 'permitNoTv'", TextView.class);
    target.waterSourceTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.waterSourceTv, "field 'waterSourceTv'", TextView.class);
    target.longitudeTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.longitudeTv, "field 'longitudeTv'", TextView.class);
    target.latitudeTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.latitudeTv, "field 'latitudeTv'", TextView.class);
    target.waterCountTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.waterCountTv, "field 'waterCountTv'", TextView.class);
    // The button view is kept in viewNavigationBtn as well as in the target field, so its listener
    // can be removed during unbind.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.navigationBtn, "field 'navigateBtn' and method 'click'");
    target.navigateBtn = Utils.castView(view, org.zihe.quzhou.R.id.navigationBtn, "field 'navigateBtn'", Button.class);
    viewNavigationBtn = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // starts navigation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GetWaterDetailActivity target = this.target;
    // target is cleared first, so a second unbind call fails here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.intakeNameTv = null;
    target.intakeUnitNameTv = null;
    target.permitNoTv = null;
    target.waterSourceTv = null;
    target.longitudeTv = null;
    target.latitudeTv = null;
    target.waterCountTv = null;
    target.navigateBtn = null;

    viewNavigationBtn.setOnClickListener(null);
    viewNavigationBtn = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
