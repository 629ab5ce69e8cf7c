/*
 * Connects IndustrialManagerFragment to its layout: the constructor looks up each required view by
 * id, stores it in the fragment's fields and routes extendImage clicks to myClick. unbind reverses
 * this and may run only once.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class IndustrialManagerFragment_ViewBinding implements Unbinder {
  private IndustrialManagerFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view7f080149;

  @UiThread
  public IndustrialManagerFragment_ViewBinding(final IndustrialManagerFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, naming the field in the message.
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramRiver, "field 'myDiagramView'", MyDiagramView.class);
    target.flagLayout = Utils.findRequiredViewAsType(source, R.id.flagRiverLayout, "field 'flagLayout'", RelativeLayout.class);
    target.riverTextView = Utils.findRequiredViewAsType(source, R.id.riverTextView, "field 'riverTextView'", TextView.class);
    target.planTv = Utils.findRequiredViewAsType(source, R.id.plan, "field 'planTv'", TextView.class);
    target.realTv = Utils.findRequiredViewAsType(source, R.id.real, "field 'realTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap does
    // not run myClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IndustrialManagerFragment target = this.target;
    // A second unbind throws because target was already set to null by the first.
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
