/*
 * Wires each view field of WQInfoFragment to the view with the matching id in the inflated layout,
 * and releases those references again. The constructor does all lookups at once and keeps the
 * fragment as target. unbind sets the same fields and target to null, so it may run only once per
 * binding.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class WQInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private WQInfoFragment target;

  public WQInfoFragment_ViewBinding(WQInfoFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and be of the given type; the quoted field name
    // appears in the exception ButterKnife raises when it does not.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSectionName = Utils.findRequiredViewAsType(source, R.id.sectionName, "field 'mSectionName'", TextView.class);
    target.mSectionType = Utils.findRequiredViewAsType(source, R.id.sectionType, "field 'mSectionType'", TextView.class);
    target.mSectionAdcdName = Utils.findRequiredViewAsType(source, R.id.sectionAdcdName, "field 'mSectionAdcdName'", TextView.class);
    target.mSectionCeZhan = Utils.findRequiredViewAsType(source, R.id.sectionCeZhan, "field 'mSectionCeZhan'", TextView.class);
    target.mSectionExceptWQ = Utils.findRequiredViewAsType(source, R.id.sectionExceptWQ, "field 'mSectionExceptWQ'", TextView.class);
    target.mSectionCurWQ = Utils.findRequiredViewAsType(source, R.id.sectionCurWQ, "field 'mSectionCurWQ'", TextView.class);
    target.mGoTo = Utils.findRequiredViewAsType(source, R.id.goTo, "field 'mGoTo'", Button.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
    target.mButtonLL = Utils.findRequiredViewAsType(source, R.id.buttonLL, "field 'mButtonLL'", LinearLayout.class);
    target.mCOMN = Utils.findRequiredViewAsType(source, R.id.COMN, "field 'mCOMN'", TextView.class);
    target.mNH3N = Utils.findRequiredViewAsType(source, R.id.NH3N, "field 'mNH3N'", TextView.class);
    target.mTP = Utils.findRequiredViewAsType(source, R.id.TP, "field 'mTP'", TextView.class);
    target.mPH = Utils.findRequiredViewAsType(source, R.id.PH, "field 'mPH'", TextView.class);
  }

  @Override
  public void unbind() {
    WQInfoFragment target = this.target;
    // A second call throws here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSectionName = null;
    target.mSectionType = null;
    target.mSectionAdcdName = null;
    target.mSectionCeZhan = null;
    target.mSectionExceptWQ = null;
    target.mSectionCurWQ = null;
    target.mGoTo = null;
    target.mCancel = null;
    target.mButtonLL = null;
    target.mCOMN = null;
    target.mNH3N = null;
    target.mTP = null;
    target.mPH = null;
  }
}
