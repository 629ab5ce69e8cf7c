/*
 * Binds RenovateFragment's six view fields by id from its inflated layout, routes clicks on the
 * extendImage view to the fragment's myClick, and releases all of them in unbind. The constructor
 * does every lookup at once, so the fragment's fields are usable right after binding. unbind may
 * run only once per binding.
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

public class RenovateFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. Setting it to null in unbind marks the bindings as
   * cleared, so a second unbind call throws.
   */
  private RenovateFragment target;

  /**
   * Kept apart from target.extendImage so unbind can still reach the view and detach its listener
   * after the fragment field is nulled.
   */
  private View extendImageView;

  public RenovateFragment_ViewBinding(final RenovateFragment target, View source) {
    this.target = target;

    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramRiver, "field 'myDiagramView'", MyDiagramView.class);
    target.flagLayout = Utils.findRequiredViewAsType(source, R.id.flagRiverLayout, "field 'flagLayout'", RelativeLayout.class);
    target.riverTextView = Utils.findRequiredViewAsType(source, R.id.riverTextView, "field 'riverTextView'", TextView.class);
    target.planTv = Utils.findRequiredViewAsType(source, R.id.plan, "field 'planTv'", TextView.class);
    target.realTv = Utils.findRequiredViewAsType(source, R.id.real, "field 'realTv'", TextView.class);
    // A single lookup serves both the field and the click listener, which is why the description
    // names both.
    View view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    extendImageView = view;
    // The DebouncingOnClickListener ignores rapid repeat clicks, so myClick does not run several
    // times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    RenovateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDiagramView = null;
    target.flagLayout = null;
    target.riverTextView = null;
    target.planTv = null;
    target.realTv = null;
    target.extendImage = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps the fragment reachable.
    extendImageView.setOnClickListener(null);
    extendImageView = null;
  }
}
