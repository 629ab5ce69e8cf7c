/*
 * Binds ProjectProgressActivity's views when constructed and releases them in unbind. The
 * two-argument constructor finds each required view inside source and assigns four activity
 * fields. It also puts debounced click listeners on two views, and each listener passes the
 * clicked view to the activity's myClick. The one-argument constructor uses the window's decor
 * view as source. unbind works once; a second call throws.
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

public class ProjectProgressActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, and that null is how a repeated unbind is detected.
   */
  private ProjectProgressActivity target;

  private View view7f08040b;

  private View view7f080155;

  public ProjectProgressActivity_ViewBinding(ProjectProgressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectProgressActivity_ViewBinding(final ProjectProgressActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refreshPullLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.refreshLayout, "field 'refreshPullLayout'", SwipeRefreshPullLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listView, "field 'listView'", ListView.class);
    // This view is both a field and a click target, so it is found once and then cast, not looked
    // up twice.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.setting, "field 'seachImg' and method 'myClick'");
    target.seachImg = Utils.castView(view, org.zihe.quzhou.R.id.setting, "field 'seachImg'", ImageView.class);
    view7f08040b = view;
    // The debounced listener drops taps that arrive before it re-enables, so a quick double tap
    // usually reaches myClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    view7f080155 = view;
    // The finish view is only a click target, so no activity field is assigned for it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectProgressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.refreshPullLayout = null;
    target.listView = null;
    target.seachImg = null;

    // Removing the listeners matters because each anonymous listener captured target, and
    // otherwise the views would keep the activity reachable.
    view7f08040b.setOnClickListener(null);
    view7f08040b = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
