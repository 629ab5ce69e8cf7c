/*
 * Connects ReviewStepActivity's view fields to the views in its layout and routes clicks on the
 * finish view to its click method. Both constructors do the lookup, and unbind releases the views
 * and the listener. unbind may run only once.
 */
package com.sellevik.todo;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class ReviewStepActivity_ViewBinding implements Unbinder {
  private ReviewStepActivity target;

  private View view7f080155;

  /**
   * Uses the activity window's decor view as the root for all lookups.
   */
  public ReviewStepActivity_ViewBinding(ReviewStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReviewStepActivity_ViewBinding(final ReviewStepActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the quoted field, if the id is absent or the view has
    // another type.
    target.stepListView = Utils.findRequiredViewAsType(source, R.id.stepListView, "field 'stepListView'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'click'");
    // Kept so that unbind can detach the listener.
    view7f080155 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewStepActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stepListView = null;
    target.title = null;
    target.noDataLayout = null;
    target.messageTv = null;

    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
