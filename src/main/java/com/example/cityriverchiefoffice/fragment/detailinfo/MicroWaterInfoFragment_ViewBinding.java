/*
 * Connects MicroWaterInfoFragment's annotated view fields to the views in an inflated layout, and
 * clears them again later. The constructor looks up each id in the given root view and assigns the
 * result by type. unbind drops the target and nulls every field, so it can run only once per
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

public class MicroWaterInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private MicroWaterInfoFragment target;

    public MicroWaterInfoFragment_ViewBinding(MicroWaterInfoFragment target, View source) {
        this.target = target;

        // Each lookup requires the id to exist under source and the view to be of the given class.
        // Otherwise it fails at once, and the quoted field name appears in the error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mWaterName = Utils.findRequiredViewAsType(source, R.id.waterName, "field 'mWaterName'", TextView.class);
        target.mWaterType = Utils.findRequiredViewAsType(source, R.id.waterType, "field 'mWaterType'", TextView.class);
        target.mWaterReason = Utils.findRequiredViewAsType(source, R.id.waterReason, "field 'mWaterReason'", TextView.class);
        target.mWaterAdcdName = Utils.findRequiredViewAsType(source, R.id.waterAdcdName, "field 'mWaterAdcdName'", TextView.class);
        target.mWaterPerson = Utils.findRequiredViewAsType(source, R.id.waterPerson, "field 'mWaterPerson'", TextView.class);
        target.mWaterPersonDuty = Utils.findRequiredViewAsType(source, R.id.waterPersonDuty, "field 'mWaterPersonDuty'", TextView.class);
        target.mWaterMeasure = Utils.findRequiredViewAsType(source, R.id.waterMeasure, "field 'mWaterMeasure'", TextView.class);
        target.mGoTo = Utils.findRequiredViewAsType(source, R.id.goTo, "field 'mGoTo'", Button.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
        target.mButtonLL = Utils.findRequiredViewAsType(source, R.id.buttonLL, "field 'mButtonLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MicroWaterInfoFragment target = this.target;
        // A second call fails loudly instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call sees the binding as already
        // released.
        this.target = null;

        target.mTitle = null;
        target.mWaterName = null;
        target.mWaterType = null;
        target.mWaterReason = null;
        target.mWaterAdcdName = null;
        target.mWaterPerson = null;
        target.mWaterPersonDuty = null;
        target.mWaterMeasure = null;
        target.mGoTo = null;
        target.mCancel = null;
        target.mButtonLL = null;
    }
}
