/*
 * Connects ProblemSolvingFragment to its layout. The constructor looks up each annotated view by
 * ID, casts it into the matching field and sends taps on the arrow image to myClick. unbind clears
 * those fields and removes the listener.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class ProblemSolvingFragment_ViewBinding implements Unbinder {
  private ProblemSolvingFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view7f080149;

  @UiThread
  public ProblemSolvingFragment_ViewBinding(final ProblemSolvingFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the view is missing or has
    // another type.
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramRiver, "field 'myDiagramView'", MyDiagramView.class);
    target.flagLayout = Utils.findRequiredViewAsType(source, R.id.flagRiverLayout, "field 'flagLayout'", RelativeLayout.class);
    target.riverTextView = Utils.findRequiredViewAsType(source, R.id.riverTextView, "field 'riverTextView'", TextView.class);
    target.planTv = Utils.findRequiredViewAsType(source, R.id.plan, "field 'planTv'", TextView.class);
    target.realTv = Utils.findRequiredViewAsType(source, R.id.real, "field 'realTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    // The debouncing listener drops clicks that follow another too quickly, so one tap starts only
    // one rotation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProblemSolvingFragment target = this.target;
    // A second call throws, because the first one cleared target.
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
