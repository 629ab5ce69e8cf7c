/*
 * Connects the fragment's annotated fields to views in the inflated layout and sends taps on the
 * arrow icon to myClick; unbind clears the fields and removes that listener.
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

public class EcologicalRestorationFragment_ViewBinding implements Unbinder {
  private EcologicalRestorationFragment target;

  private View view7f080149;

  @UiThread
  public EcologicalRestorationFragment_ViewBinding(final EcologicalRestorationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type, so layout changes show up at bind time.
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramRiver, "field 'myDiagramView'", MyDiagramView.class);
    target.flagLayout = Utils.findRequiredViewAsType(source, R.id.flagRiverLayout, "field 'flagLayout'", RelativeLayout.class);
    target.riverTextView = Utils.findRequiredViewAsType(source, R.id.riverTextView, "field 'riverTextView'", TextView.class);
    target.planTv = Utils.findRequiredViewAsType(source, R.id.plan, "field 'planTv'", TextView.class);
    target.realTv = Utils.findRequiredViewAsType(source, R.id.real, "field 'realTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap does not toggle the text twice.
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
    EcologicalRestorationFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDiagramView = null;
    target.flagLayout = null;
    target.riverTextView = null;
    target.planTv = null;
    target.realTv = null;
    target.extendImage = null;

    // Removing the listener drops its reference to target, so the fragment is no longer reachable
    // from the view.
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
  }
}
