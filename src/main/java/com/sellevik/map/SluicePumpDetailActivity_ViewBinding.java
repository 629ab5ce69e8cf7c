/*
 * Binds SluicePumpDetailActivity's four labels and its navigation button, and routes clicks on
 * both the button and the finish view to the activity's click method. Because butterknife.R is
 * imported, the title id comes from the library and every other id is written out in full against
 * the app's R class. The two clickable views are kept in fields so that unbind can remove their
 * listeners.
 */
package com.sellevik.map;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SluicePumpDetailActivity_ViewBinding implements Unbinder {
  private SluicePumpDetailActivity target;

  private View navigationBtnView;
  private View finishView;

  public SluicePumpDetailActivity_ViewBinding(SluicePumpDetailActivity target) {
    // The decor view of the activity's window serves as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SluicePumpDetailActivity_ViewBinding(final SluicePumpDetailActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if its id is absent or the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.projectName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.projectName, "field 'projectName'", TextView.class);
    target.projectCode = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.projectCode, "field 'projectCode'", TextView.class);
    target.projectType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.projectType, "field 'projectType'", TextView.class);
    // The navigation button is found once and used both as the field and as a click source.
    View view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.navigationBtn, "field 'navigationBtn' and method 'click'");
    target.navigationBtn = Utils.castView(view, org.zihe.quzhou.R.id.navigationBtn, "field 'navigationBtn'", Button.class);
    navigationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The finish view is bound only for clicks and gets no activity field.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SluicePumpDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.projectName = null;
    target.projectCode = null;
    target.projectType = null;
    target.navigationBtn = null;

    // Detaching the listeners drops these views' references to the activity through the handlers.
    navigationBtnView.setOnClickListener(null);
    navigationBtnView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
