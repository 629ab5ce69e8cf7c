/*
 * Connects RiverChiefMessageActivity's annotated fields to views in its layout and routes clicks
 * on the setting and finish views to myClick. The constructor finds each required view under the
 * given root and stores it in the activity. It keeps the two clickable views so unbind can later
 * clear their listeners along with all four fields. unbind can succeed only once per binding.
 */
package com.sellevik.generalmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;

public class RiverChiefMessageActivity_ViewBinding implements Unbinder {
  private RiverChiefMessageActivity target;

  /**
   * view7f08040b and view7f080155 keep the setting and finish views so unbind can remove their
   * click listeners.
   */
  private View view7f08040b;

  private View view7f080155;

  public RiverChiefMessageActivity_ViewBinding(RiverChiefMessageActivity target) {
    // Uses the window's decor view as the root for every lookup, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public RiverChiefMessageActivity_ViewBinding(final RiverChiefMessageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description if the view is absent or of
    // another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.setting, "field 'setting' and method 'myClick'");
    target.setting = Utils.castView(view, org.zihe.quzhou.R.id.setting, "field 'setting'", ImageView.class);
    view7f08040b = view;
    // DebouncingOnClickListener drops repeat taps that land before the previous click has been
    // handled, then forwards to myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listView, "field 'listView'", ListView.class);
    target.refreshPullLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.swipeLayout, "field 'refreshPullLayout'", SwipeRefreshPullLayout.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RiverChiefMessageActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.setting = null;
    target.listView = null;
    target.refreshPullLayout = null;

    view7f08040b.setOnClickListener(null);
    view7f08040b = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
