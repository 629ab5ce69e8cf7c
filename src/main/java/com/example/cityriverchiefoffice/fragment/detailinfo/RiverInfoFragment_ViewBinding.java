/*
 * Connects the fragment's view fields to views in an inflated layout and releases them again. The
 * constructor looks up each id in source and assigns the cast view to the matching field. unbind
 * sets those fields to null and clears target, so the fragment's onDestroyView must call it
 * exactly once.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class RiverInfoFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. It is null after unbind, which marks the bindings as cleared.
   */
  private RiverInfoFragment target;

  @UiThread
  public RiverInfoFragment_ViewBinding(RiverInfoFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the given type, and the quoted field
    // name is used in the failure message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRiverName = Utils.findRequiredViewAsType(source, R.id.riverName, "field 'mRiverName'", TextView.class);
    target.mRiverBasin = Utils.findRequiredViewAsType(source, R.id.riverBasin, "field 'mRiverBasin'", TextView.class);
    target.mRiverAdcdName = Utils.findRequiredViewAsType(source, R.id.riverAdcdName, "field 'mRiverAdcdName'", TextView.class);
    target.mRiverLandforms = Utils.findRequiredViewAsType(source, R.id.riverLandforms, "field 'mRiverLandforms'", TextView.class);
    target.mGoTo = Utils.findRequiredViewAsType(source, R.id.goTo, "field 'mGoTo'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mButtonLL = Utils.findRequiredViewAsType(source, R.id.buttonLL, "field 'mButtonLL'", LinearLayout.class);
    target.mRiverStartPoint = Utils.findRequiredViewAsType(source, R.id.riverStartPoint, "field 'mRiverStartPoint'", TextView.class);
    target.mRiverEndPoint = Utils.findRequiredViewAsType(source, R.id.riverEndPoint, "field 'mRiverEndPoint'", TextView.class);
    target.mRiverLevel = Utils.findRequiredViewAsType(source, R.id.riverLevel, "field 'mRiverLevel'", TextView.class);
    target.mRiverLength = Utils.findRequiredViewAsType(source, R.id.riverLength, "field 'mRiverLength'", TextView.class);
    target.mRiverArea = Utils.findRequiredViewAsType(source, R.id.riverArea, "field 'mRiverArea'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiverInfoFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above trips on any later call.
    this.target = null;

    target.mTitle = null;
    target.mRiverName = null;
    target.mRiverBasin = null;
    target.mRiverAdcdName = null;
    target.mRiverLandforms = null;
    target.mGoTo = null;
    target.mCancel = null;
    target.mButtonLL = null;
    target.mRiverStartPoint = null;
    target.mRiverEndPoint = null;
    target.mRiverLevel = null;
    target.mRiverLength = null;
    target.mRiverArea = null;
  }
}
