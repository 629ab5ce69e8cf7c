/*
 * Binds SupervisionListActivity's title, refresh layout and list view by id, and sends debounced
 * clicks on the finish view to myClick. The imported R is the library's, so the title id comes
 * from it, while the other ids use the app's R by full name. unbind nulls the fields, detaches the
 * listener and throws if called a second time.
 */
package com.sellevik.workbench;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;

public class SupervisionListActivity_ViewBinding implements Unbinder {
  private SupervisionListActivity target;

  private View view2131231061;

  /**
   * Searches the window's decor view, so the content view must be set before binding.
   */
  public SupervisionListActivity_ViewBinding(SupervisionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SupervisionListActivity_ViewBinding(final SupervisionListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.refreshMoreLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.swipeLayout, "field 'refreshMoreLayout'", SwipeRefreshPullLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Local copy, so that nulling this.target marks the bindings cleared before the fields are
    // reset.
    SupervisionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.refreshMoreLayout = null;
    target.listView = null;

    // Detaching the listener releases the activity, which the listener captures.
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
  }
}
