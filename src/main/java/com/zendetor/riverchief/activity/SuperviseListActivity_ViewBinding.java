/*
 * Binds SuperviseListActivity's annotated fields and sends clicks on typeLayout and finish to its
 * myClick(View), which switches on the view id. title, tabLayout, viewPager and typeText are plain
 * lookups. typeLayout is both a field and a click target, while finish is a click target only,
 * held here and not on the activity. unbind() nulls the five fields, then detaches both listeners.
 */
package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import org.zihe.quzhou.R;

public class SuperviseListActivity_ViewBinding implements Unbinder {
  private SuperviseListActivity target;

  /**
   * Views with listeners, held so unbind() can clear them.
   */
  private View typeLayoutClick;
  private View finishClick;

  public SuperviseListActivity_ViewBinding(SuperviseListActivity target) {
    // Lookups run under the window's decor view, so the activity must call setContentView before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it and call myClick.
   */
  public SuperviseListActivity_ViewBinding(final SuperviseListActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.Pager, "field 'viewPager'", ViewPager.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.typeText, "field 'typeText'", TextView.class);
    // typeLayout is found as a plain View and then cast, so it serves as both the field and the
    // click source.
    view = Utils.findRequiredView(source, R.id.typeLayout, "field 'typeLayout' and method 'myClick'");
    target.typeLayout = Utils.castView(view, R.id.typeLayout, "field 'typeLayout'", LinearLayout.class);
    typeLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // finish has no field in the activity, so its view is held only in finishClick; myClick
    // recognises it by v.getId().
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    finishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuperviseListActivity target = this.target;
    // A second unbind() throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.typeText = null;
    target.typeLayout = null;

    // Removing the listeners releases the anonymous objects, and the activity they captured, from
    // both views.
    typeLayoutClick.setOnClickListener(null);
    typeLayoutClick = null;
    finishClick.setOnClickListener(null);
    finishClick = null;
  }
}
