/*
 * Binds TreatmentProjectFragment's views from the inflated layout and routes clicks on extendImage
 * to the fragment's myClick. unbind later clears those references and detaches the listener, and
 * it may be called only once.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class TreatmentProjectFragment_ViewBinding implements Unbinder {
  private TreatmentProjectFragment target;

  /**
   * Keeps the clicked view so unbind can still detach its listener after the target's field has
   * been nulled.
   */
  private View view7f080149;

  public TreatmentProjectFragment_ViewBinding(final TreatmentProjectFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.projectTextView = Utils.findRequiredViewAsType(source, R.id.projectTextView, "field 'projectTextView'", TextView.class);
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramProject, "field 'myDiagramView'", MyDiagramView.class);
    target.flagProjectLayout = Utils.findRequiredViewAsType(source, R.id.flagProjectLayout, "field 'flagProjectLayout'", RelativeLayout.class);
    target.planTv = Utils.findRequiredViewAsType(source, R.id.planTv, "field 'planTv'", TextView.class);
    target.realTv = Utils.findRequiredViewAsType(source, R.id.realTv, "field 'realTv'", TextView.class);
    // One lookup serves both the field and the click handler, so its error text names both.
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before it forwards them to myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    TreatmentProjectFragment target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectTextView = null;
    target.myDiagramView = null;
    target.flagProjectLayout = null;
    target.planTv = null;
    target.realTv = null;
    target.extendImage = null;

    view7f080149.setOnClickListener(null);
    view7f080149 = null;
  }
}
