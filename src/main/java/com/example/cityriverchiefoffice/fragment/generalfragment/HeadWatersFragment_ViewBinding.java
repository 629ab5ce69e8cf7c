/*
 * Connects HeadWatersFragment's annotated fields to views found under a given root and routes taps
 * on the extend image to myClick. unbind clears those fields and the listener.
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

public class HeadWatersFragment_ViewBinding implements Unbinder {
  private HeadWatersFragment target;

  /**
   * Keeps the clickable view so unbind can remove its listener.
   */
  private View view7f080149;

  public HeadWatersFragment_ViewBinding(final HeadWatersFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, naming the field in the message.
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramRiver, "field 'myDiagramView'", MyDiagramView.class);
    target.flagLayout = Utils.findRequiredViewAsType(source, R.id.flagRiverLayout, "field 'flagLayout'", RelativeLayout.class);
    target.riverTextView = Utils.findRequiredViewAsType(source, R.id.riverTextView, "field 'riverTextView'", TextView.class);
    target.planTv = Utils.findRequiredViewAsType(source, R.id.plan, "field 'planTv'", TextView.class);
    target.realTv = Utils.findRequiredViewAsType(source, R.id.real, "field 'realTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    // A debouncing listener drops a second tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    HeadWatersFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDiagramView = null;
    target.flagLayout = null;
    target.riverTextView = null;
    target.planTv = null;
    target.realTv = null;
    target.extendImage = null;

    view7f080149.setOnClickListener(null);
    view7f080149 = null;
  }
}
