/*
 * Looks up each annotated view of the river section dialog by id in the inflated root, checks its
 * type and assigns it to the matching fragment field. Unbind sets those fields back to null and
 * drops the stored target, so the fragment holds no views afterwards.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class RiverSectionInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private RiverSectionInfoFragment target;

  public RiverSectionInfoFragment_ViewBinding(RiverSectionInfoFragment target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is absent from the layout or the
    // view has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mRiverName = Utils.findRequiredViewAsType(source, R.id.riverName, "field 'mRiverName'", TextView.class);
    target.mRiverLevel = Utils.findRequiredViewAsType(source, R.id.riverLevel, "field 'mRiverLevel'", TextView.class);
    target.mRiverAdcdName = Utils.findRequiredViewAsType(source, R.id.riverAdcdName, "field 'mRiverAdcdName'", TextView.class);
    target.mRiverChiefName = Utils.findRequiredViewAsType(source, R.id.riverChiefName, "field 'mRiverChiefName'", TextView.class);
    target.mRiverStart = Utils.findRequiredViewAsType(source, R.id.riverStart, "field 'mRiverStart'", TextView.class);
    target.mRiverEnd = Utils.findRequiredViewAsType(source, R.id.riverEnd, "field 'mRiverEnd'", TextView.class);
    target.mRiverLength = Utils.findRequiredViewAsType(source, R.id.riverLength, "field 'mRiverLength'", TextView.class);
    target.mRiverContactDepart = Utils.findRequiredViewAsType(source, R.id.riverContactDepart, "field 'mRiverContactDepart'", TextView.class);
    target.mGoTo = Utils.findRequiredViewAsType(source, R.id.goTo, "field 'mGoTo'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mButtonLL = Utils.findRequiredViewAsType(source, R.id.buttonLL, "field 'mButtonLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RiverSectionInfoFragment target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the fragment no longer holds the destroyed view hierarchy.
    target.mTitle = null;
    target.mRiverName = null;
    target.mRiverLevel = null;
    target.mRiverAdcdName = null;
    target.mRiverChiefName = null;
    target.mRiverStart = null;
    target.mRiverEnd = null;
    target.mRiverLength = null;
    target.mRiverContactDepart = null;
    target.mGoTo = null;
    target.mCancel = null;
    target.mButtonLL = null;
  }
}
