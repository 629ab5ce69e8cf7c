/*
 * Connects InspectionSituationActivity's annotated fields to the views in its layout and routes
 * clicks on the subtitle, expand arrow and back button to its myClick method. The constructor
 * looks up each view and attaches listeners, and unbind reverses this by clearing the fields and
 * removing the listeners, so it can run only once.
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

public class InspectionSituationActivity_ViewBinding implements Unbinder {
  private InspectionSituationActivity target;

  /**
   * Clickable views are kept in fields so unbind can remove their listeners later.
   */
  private View view7f0804ae;

  private View view7f080149;

  private View view7f0804ad;

  public InspectionSituationActivity_ViewBinding(InspectionSituationActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionSituationActivity_ViewBinding(InspectionSituationActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type, so layout
    // changes that drop one of these ids fail on opening the screen.
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "field 'subTitle' and method 'myClick'");
    target.subTitle = Utils.castView(view, R.id.toolbar_subtitle, "field 'subTitle'", TextView.class);
    view7f0804ae = view;
    // The debouncing listener suppresses rapid repeated clicks before calling myClick.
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
    InspectionSituationActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.share = null;
    target.myDiagramView = null;
    target.description = null;
    target.extendImage = null;

    view7f0804ae.setOnClickListener(null);
    view7f0804ae = null;
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
    view7f0804ad.setOnClickListener(null);
    view7f0804ad = null;
  }
}
