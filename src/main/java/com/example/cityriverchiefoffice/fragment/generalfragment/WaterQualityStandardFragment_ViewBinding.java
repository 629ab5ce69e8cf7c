/*
 * Binds WaterQualityStandardFragment's text, flag layout, diagram and extendImage from its layout
 * and routes extendImage clicks to myClick. unbind clears the fields and detaches the listener,
 * and it throws if called twice.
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

public class WaterQualityStandardFragment_ViewBinding implements Unbinder {
  private WaterQualityStandardFragment target;

  /**
   * Held on its own so unbind can still reach the clicked view and remove its listener.
   */
  private View view7f080149;

  public WaterQualityStandardFragment_ViewBinding(final WaterQualityStandardFragment target,
      View source) {
    this.target = target;

    View view;
    target.waterTextView = Utils.findRequiredViewAsType(source, R.id.waterTextView, "field 'waterTextView'", TextView.class);
    target.flagLayout = Utils.findRequiredViewAsType(source, R.id.flagWaterLayout, "field 'flagLayout'", RelativeLayout.class);
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramWater, "field 'myDiagramView'", MyDiagramView.class);
    // One lookup serves both the field and the click handler, so its error text names both.
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    // The debouncing listener ignores quick repeat taps before it calls myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    WaterQualityStandardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterTextView = null;
    target.flagLayout = null;
    target.myDiagramView = null;
    target.extendImage = null;

    // Removing the listener stops clicks from reaching a fragment whose view fields have been
    // cleared.
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
  }
}
