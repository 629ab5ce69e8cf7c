/*
 * Connects an InspectionDealActivity to its views. The constructor assigns six view fields by id
 * and gives toolbar_subtitle, extendImage and toolbar_back debounced click listeners that forward
 * to the activity's myClick. subTitle and extendImage serve as both fields and click targets, so
 * each is found once and then cast. unbind clears the fields and listeners and may run only once
 * per instance.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class InspectionDealActivity_ViewBinding implements Unbinder {
  private InspectionDealActivity target;

  private View view7f0804ae;

  private View view7f080149;

  private View view7f0804ad;

  /**
   * Uses the decor view as the search root, so the content view must be set before binding.
   */
  public InspectionDealActivity_ViewBinding(InspectionDealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InspectionDealActivity_ViewBinding(final InspectionDealActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    // Finding the view once and then casting it keeps one view object for both the field and the
    // stored listener reference.
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "field 'subTitle' and method 'myClick'");
    target.subTitle = Utils.castView(view, R.id.toolbar_subtitle, "field 'subTitle'", TextView.class);
    view7f0804ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // toolbar_back has no field in the activity. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'myClick'");
    view7f0804ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InspectionDealActivity target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind throws instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.share = null;
    target.myDiagramView = null;
    target.description = null;
    target.extendImage = null;

    // Removing the listeners drops the references the anonymous listeners hold to the activity.
    view7f0804ae.setOnClickListener(null);
    view7f0804ae = null;
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
    view7f0804ad.setOnClickListener(null);
    view7f0804ad = null;
  }
}
