/*
 * Connects LinYiHomeFragment's annotated view fields and its click method to views in an inflated
 * layout, and detaches them again. The constructor looks up each view by id in source, casting it
 * to the field's type and passing a description of the field that is used if the lookup fails. The
 * three "more" layouts also get a debouncing click listener that forwards to target.click, and
 * they are kept in their own fields so their listeners can be removed later. unbind nulls every
 * bound field and listener and may run only once.
 */
package com.sellevik.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class LinYiHomeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the bindings as already cleared.
   */
  private LinYiHomeFragment target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields have been nulled.
   */
  private View workMoreLayoutView;
  private View notificationMoreLayoutView;
  private View policyMoreLayoutView;

  public LinYiHomeFragment_ViewBinding(final LinYiHomeFragment target, View source) {
    this.target = target;

    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finishImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.vp_banner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vp_banner'", ViewPager.class);
    View view;
    // The lookup and the cast are split because this view is both a bound field and a click
    // source; the description names both.
    view = Utils.findRequiredView(source, R.id.workMoreLayout, "field 'workMoreLayout' and method 'click'");
    target.workMoreLayout = Utils.castView(view, R.id.workMoreLayout, "field 'workMoreLayout'", LinearLayout.class);
    workMoreLayoutView = view;
    // Forwards the clicked view to click, which switches on its id to pick the article type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notificationMoreLayout, "field 'notificationMoreLayout' and method 'click'");
    target.notificationMoreLayout = Utils.castView(view, R.id.notificationMoreLayout, "field 'notificationMoreLayout'", LinearLayout.class);
    notificationMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.policyMoreLayout, "field 'policyMoreLayout' and method 'click'");
    target.policyMoreLayout = Utils.castView(view, R.id.policyMoreLayout, "field 'policyMoreLayout'", LinearLayout.class);
    policyMoreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.workRecycleView = Utils.findRequiredViewAsType(source, R.id.workRecycleView, "field 'workRecycleView'", ListView.class);
    target.notificationRecycleView = Utils.findRequiredViewAsType(source, R.id.notificationRecycleView, "field 'notificationRecycleView'", ListView.class);
    target.policyRecycleView = Utils.findRequiredViewAsType(source, R.id.policyRecycleView, "field 'policyRecycleView'", ListView.class);
    target.ll_dot_group = Utils.findRequiredViewAsType(source, R.id.ll_dot_group, "field 'll_dot_group'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LinYiHomeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishImg = null;
    target.title = null;
    target.vp_banner = null;
    target.workMoreLayout = null;
    target.notificationMoreLayout = null;
    target.policyMoreLayout = null;
    target.workRecycleView = null;
    target.notificationRecycleView = null;
    target.policyRecycleView = null;
    target.ll_dot_group = null;

    // Removing the listeners stops these views from calling back into the fragment after
    // unbinding.
    workMoreLayoutView.setOnClickListener(null);
    workMoreLayoutView = null;
    notificationMoreLayoutView.setOnClickListener(null);
    notificationMoreLayoutView = null;
    policyMoreLayoutView.setOnClickListener(null);
    policyMoreLayoutView = null;
  }
}
