/*
 * Connects SearchActivity's input field, list, text views and two layouts to its layout and sends
 * clicks from five views to the activity's myClick method: the river-name field, the two condition
 * layouts, the finish view and the search view. The constructor finds each view by id under a root
 * view and fails if one is missing or has the wrong type. Each clickable view is stored in its own
 * field so unbind can detach its listener. unbind then nulls the activity's bound fields and may
 * run only once.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverinfo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * The river-name field, stored so unbind can clear its click listener.
   */
  private View view7f0803a7;

  private View view7f08005b;

  /**
   * The river-level layout, kept for the same reason as the other stored views.
   */
  private View view7f08039f;

  private View view7f080155;

  private View view7f0803d0;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The EditText itself gets a click listener, so a tap on the river-name field also reaches
    // myClick, which must tell it apart by id.
    view = Utils.findRequiredView(source, R.id.riverName, "field 'riverName' and method 'myClick'");
    target.riverName = Utils.castView(view, R.id.riverName, "field 'riverName'", EditText.class);
    view7f0803a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The list view and the two condition text views are bound without any listener.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.administrativeRegionTv = Utils.findRequiredViewAsType(source, R.id.administrativeRegionTv, "field 'administrativeRegionTv'", TextView.class);
    target.riverLevelTv = Utils.findRequiredViewAsType(source, R.id.riverLevelTv, "field 'riverLevelTv'", TextView.class);
    // The administrative-region layout serves as both a field and a click target, so one lookup
    // feeds both the cast and the listener.
    view = Utils.findRequiredView(source, R.id.administrativeRegionLayout, "field 'administrativeRegionLayout' and method 'myClick'");
    target.administrativeRegionLayout = Utils.castView(view, R.id.administrativeRegionLayout, "field 'administrativeRegionLayout'", LinearLayout.class);
    view7f08005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riverLevelLayout, "field 'riverLevelLayout' and method 'myClick'");
    target.riverLevelLayout = Utils.castView(view, R.id.riverLevelLayout, "field 'riverLevelLayout'", LinearLayout.class);
    view7f08039f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.conditionTv = Utils.findRequiredViewAsType(source, R.id.conditionTv, "field 'conditionTv'", TextView.class);
    // The finish and search views have no activity field, and only their listeners are tracked
    // through the stored views.
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'myClick'");
    view7f0803d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riverName = null;
    target.listView = null;
    target.administrativeRegionTv = null;
    target.riverLevelTv = null;
    target.administrativeRegionLayout = null;
    target.riverLevelLayout = null;
    target.conditionTv = null;

    // Each stored view has its listener removed and is then nulled, so no listener keeps the
    // activity reachable after unbind.
    view7f0803a7.setOnClickListener(null);
    view7f0803a7 = null;
    view7f08005b.setOnClickListener(null);
    view7f08005b = null;
    view7f08039f.setOnClickListener(null);
    view7f08039f = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f0803d0.setOnClickListener(null);
    view7f0803d0 = null;
  }
}
