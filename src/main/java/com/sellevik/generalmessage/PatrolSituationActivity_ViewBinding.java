/*
 * Wires a PatrolSituationActivity to its layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and attaches click listeners that forward to the
 * activity's myClick. unbind reverses this by nulling the activity's fields and detaching the
 * listeners. The four clickable views are also kept here, because unbind still needs them after
 * the activity's fields are gone.
 */
package com.sellevik.generalmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;

public class PatrolSituationActivity_ViewBinding implements Unbinder {
  private PatrolSituationActivity target;

  /**
   * Held only so unbind can remove their click listeners. The finish view has no field on the
   * activity, so finishView is its only reference.
   */
  private View adminLayoutView;
  private View belongLayoutView;
  private View completeLayoutView;
  private View finishView;

  /**
   * Binds against the window's decor view, so the content view must already be set or the required
   * lookups throw.
   */
  public PatrolSituationActivity_ViewBinding(PatrolSituationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatrolSituationActivity_ViewBinding(final PatrolSituationActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.setting = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.setting, "field 'setting'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listView, "field 'listView'", ListView.class);
    target.refreshPullLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.refreshLayout, "field 'refreshPullLayout'", SwipeRefreshPullLayout.class);
    // The view is fetched untyped first because it serves twice: it is cast to LinearLayout for
    // the field, and kept raw for the listener and for unbind.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.adminDivLayout, "field 'adminLayout' and method 'myClick'");
    target.adminLayout = Utils.castView(view, org.zihe.quzhou.R.id.adminDivLayout, "field 'adminLayout'", LinearLayout.class);
    adminLayoutView = view;
    // Each listener passes the clicked view itself, so one myClick receives all four clicks. The
    // debouncing base class ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.belongLayout, "field 'belongLayout' and method 'myClick'");
    target.belongLayout = Utils.castView(view, org.zihe.quzhou.R.id.belongLayout, "field 'belongLayout'", LinearLayout.class);
    belongLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.completeLayout, "field 'completeLayout' and method 'myClick'");
    target.completeLayout = Utils.castView(view, org.zihe.quzhou.R.id.completeLayout, "field 'completeLayout'", LinearLayout.class);
    completeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The finish view is click-only: it is never assigned to the activity, so it is cleared solely
    // through finishView.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PatrolSituationActivity target = this.target;
    // target is cleared before anything else, so a second unbind fails here instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.setting = null;
    target.listView = null;
    target.refreshPullLayout = null;
    target.adminLayout = null;
    target.belongLayout = null;
    target.completeLayout = null;

    adminLayoutView.setOnClickListener(null);
    adminLayoutView = null;
    belongLayoutView.setOnClickListener(null);
    belongLayoutView = null;
    completeLayoutView.setOnClickListener(null);
    completeLayoutView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
