/*
 * Wires a RiverMessageActivity to its layout: the constructor looks up the title, list, settings
 * icon and swipe layout by ID and stores them in the activity's fields. It also attaches debounced
 * click listeners to the settings and finish views, and both listeners call the activity's
 * myClick. The findRequired lookups throw if a view is missing or has the wrong type, so the
 * layout must contain every one. unbind reverses all of this exactly once. The two
 * listener-bearing views are kept in fields so that unbind can detach their listeners.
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

public class RiverMessageActivity_ViewBinding implements Unbinder {
  private RiverMessageActivity target;

  private View view7f08040b;

  private View view7f080155;

  public RiverMessageActivity_ViewBinding(RiverMessageActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public RiverMessageActivity_ViewBinding(final RiverMessageActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.setting, "field 'setting' and method 'myClick'");
    target.setting = Utils.castView(view, org.zihe.quzhou.R.id.setting, "field 'setting'", ImageView.class);
    view7f08040b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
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
    RiverMessageActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
    target.setting = null;
    target.refreshPullLayout = null;

    view7f08040b.setOnClickListener(null);
    view7f08040b = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
