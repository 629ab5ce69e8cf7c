/*
 * Fills a WaterQualityActivity's refresh layout, list and title fields from a root view, and
 * routes debounced clicks on the finish view to the activity's myClick. The constructor does all
 * the binding. unbind must then be called at most once: it clears the target's fields and detaches
 * the click listener.
 */
package com.sellevik.generalmessage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;

import org.zihe.quzhou.R;

public class WaterQualityActivity_ViewBinding implements Unbinder {
  private WaterQualityActivity target;

  private View viewFinish;

  /**
   * Searches the window's decor view, so the activity's content view must already be set when this
   * runs.
   */
  public WaterQualityActivity_ViewBinding(WaterQualityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaterQualityActivity_ViewBinding(final WaterQualityActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.refreshPullLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshPullLayout'", SwipeRefreshPullLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    // Kept so unbind can remove the listener later.
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    WaterQualityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind call throws instead of running
    // again.
    this.target = null;

    target.refreshPullLayout = null;
    target.listView = null;
    target.title = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
