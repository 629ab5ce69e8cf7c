/*
 * Binds a RiverChiefActivity's views to its fields and sends clicks on four of them to its myClick
 * method, then undoes both in unbind. The constructor looks each view up by id under a root view,
 * which is the window's decor view unless one is given. It casts each view to its field's type. It
 * also keeps its own references to the four clicked views so that unbind can detach their
 * listeners. unbind works once per binding; a second call throws IllegalStateException.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverchief;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;

public class RiverChiefActivity_ViewBinding implements Unbinder {
  private RiverChiefActivity target;

  /**
   * These four references exist because unbind must reach every view that got a listener, and the
   * finish view has no field on the target.
   */
  private View rankLayoutView;
  private View areaLayoutView;
  private View settingView;
  private View finishView;

  public RiverChiefActivity_ViewBinding(RiverChiefActivity target) {
    // The decor view is used as the root, so ids are searched across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public RiverChiefActivity_ViewBinding(final RiverChiefActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refreshPullLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshPullLayout'", SwipeRefreshPullLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // The description names both the field and the method, so a failed lookup reports everything
    // that needed this view.
    View view = Utils.findRequiredView(source, R.id.rankLayout, "field 'rankLayout' and method 'myClick'");
    target.rankLayout = Utils.castView(view, R.id.rankLayout, "field 'rankLayout'", LinearLayout.class);
    rankLayoutView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // reaches myClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.rankImage = Utils.findRequiredViewAsType(source, R.id.rankImage, "field 'rankImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.areaLayout, "field 'areaLayout' and method 'myClick'");
    target.areaLayout = Utils.castView(view, R.id.areaLayout, "field 'areaLayout'", LinearLayout.class);
    areaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.areaImage = Utils.findRequiredViewAsType(source, R.id.areaImage, "field 'areaImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'imageView' and method 'myClick'");
    target.imageView = Utils.castView(view, R.id.setting, "field 'imageView'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'layout'", LinearLayout.class);
    // This view is found only to attach the click listener; the target has no field for it.
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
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
    RiverChiefActivity target = this.target;
    // A cleared target marks a binding that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later call hits the guard above.
    this.target = null;

    target.title = null;
    target.refreshPullLayout = null;
    target.listView = null;
    target.rankLayout = null;
    target.rankImage = null;
    target.areaLayout = null;
    target.areaImage = null;
    target.imageView = null;
    target.layout = null;

    // Removing the listeners means these views no longer hold the anonymous listeners that
    // reference the activity.
    rankLayoutView.setOnClickListener(null);
    rankLayoutView = null;
    areaLayoutView.setOnClickListener(null);
    areaLayoutView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
