/*
 * Binds ProjectProgressSearchActivity's views: an edit field, two layouts, a list and a text view
 * are found in source and assigned to the activity. Four views get debounced click listeners that
 * all call the same myClick and pass it the clicked view as its argument. Each clicked view is
 * kept in its own field so that unbind can remove its listener. unbind must follow construction
 * and works only once, because it clears target and throws if target is already null.
 */
package com.sellevik.generalmessage;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class ProjectProgressSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null here means the bindings are already
   * gone.
   */
  private ProjectProgressSearchActivity target;

  /**
   * There is one field per clicked view, and unbind reads each of them; a listener added without a
   * matching field would stay attached after unbind.
   */
  private View view7f08005b;

  private View view7f08033e;

  private View view7f0803d0;

  private View view7f080155;

  public ProjectProgressSearchActivity_ViewBinding(ProjectProgressSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectProgressSearchActivity_ViewBinding(final ProjectProgressSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.projectName = Utils.findRequiredViewAsType(source, R.id.projectName, "field 'projectName'", EditText.class);
    // A missing id or a view of the wrong class makes the required lookup throw here with the
    // quoted field text, rather than leaving a null field that fails later.
    view = Utils.findRequiredView(source, R.id.administrativeRegionLayout, "field 'administrativeRegionLayout' and method 'myClick'");
    target.administrativeRegionLayout = Utils.castView(view, R.id.administrativeRegionLayout, "field 'administrativeRegionLayout'", LinearLayout.class);
    view7f08005b = view;
    // All four listeners forward to the same handler, so the only thing that tells the clicks
    // apart is the view p0 passed along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.projectTypeLayout, "field 'projectTypeLayout' and method 'myClick'");
    target.projectTypeLayout = Utils.castView(view, R.id.projectTypeLayout, "field 'projectTypeLayout'", LinearLayout.class);
    view7f08033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.conditionTv = Utils.findRequiredViewAsType(source, R.id.conditionTv, "field 'conditionTv'", TextView.class);
    // search and finish are click targets only, so they are found with findRequiredView and never
    // cast or stored on the activity.
    view = Utils.findRequiredView(source, R.id.search, "method 'myClick'");
    view7f0803d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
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
    ProjectProgressSearchActivity target = this.target;
    // A second unbind throws at this point instead of failing later with a NullPointerException on
    // the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectName = null;
    target.administrativeRegionLayout = null;
    target.projectTypeLayout = null;
    target.listView = null;
    target.conditionTv = null;

    // Each listener captured target, so detaching it stops the views from holding the activity
    // after unbind.
    view7f08005b.setOnClickListener(null);
    view7f08005b = null;
    view7f08033e.setOnClickListener(null);
    view7f08033e = null;
    view7f0803d0.setOnClickListener(null);
    view7f0803d0 = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
