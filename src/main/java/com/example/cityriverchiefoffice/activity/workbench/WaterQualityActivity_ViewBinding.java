/*
 * Binds WaterQualityActivity's annotated fields to views found under a root view, and sends clicks
 * on the setting and finish views to its myClick. The constructor needs the layout already set,
 * because every lookup is required. unbind undoes the binding once and throws if it is called
 * again.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;

public class WaterQualityActivity_ViewBinding implements Unbinder {
  private WaterQualityActivity target;

  /**
   * Keeps the setting view so unbind can detach its click listener.
   */
  private View view2131231755;

  /**
   * Keeps the finish view so unbind can detach its click listener.
   */
  private View view2131231061;

  @UiThread
  public WaterQualityActivity_ViewBinding(WaterQualityActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterQualityActivity_ViewBinding(final WaterQualityActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted description when the id is absent or the view has
    // another type.
    target.refreshPullLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshPullLayout'", SwipeRefreshPullLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'searchImg' and method 'myClick'");
    target.searchImg = Utils.castView(view, R.id.setting, "field 'searchImg'", ImageView.class);
    view2131231755 = view;
    // The debouncing listener drops rapid repeat clicks before forwarding the view to myClick,
    // which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterQualityActivity target = this.target;
    // A second unbind is rejected, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshPullLayout = null;
    target.listView = null;
    target.title = null;
    target.searchImg = null;

    // Removing the listeners stops clicks from reaching the released activity.
    view2131231755.setOnClickListener(null);
    view2131231755 = null;
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
  }
}
