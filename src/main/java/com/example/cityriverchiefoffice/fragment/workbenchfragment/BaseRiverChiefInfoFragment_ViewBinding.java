/*
 * Connects the six text view fields of BaseRiverChiefInfoFragment to views looked up by id in the
 * inflated layout, and sets them back to null on unbind. The constructor does the lookups and
 * keeps the target, which unbind later uses to null the fields and then forget the target.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class BaseRiverChiefInfoFragment_ViewBinding implements Unbinder {
    private BaseRiverChiefInfoFragment target;

    public BaseRiverChiefInfoFragment_ViewBinding(BaseRiverChiefInfoFragment target, View source) {
        this.target = target;

        // The lookup fails with an exception if the id is missing or the view has another type;
        // the quoted field name is used in that error message.
        target.masterName = Utils.findRequiredViewAsType(source, R.id.chiefName, "field 'masterName'", TextView.class);
        target.riverName = Utils.findRequiredViewAsType(source, R.id.riverName, "field 'riverName'", TextView.class);
        target.positionTv = Utils.findRequiredViewAsType(source, R.id.positionTv, "field 'positionTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
        target.masterCount = Utils.findRequiredViewAsType(source, R.id.masterCount, "field 'masterCount'", TextView.class);
        target.adminNameTv = Utils.findRequiredViewAsType(source, R.id.adminNameTv, "field 'adminNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseRiverChiefInfoFragment target = this.target;
        // A second unbind throws because the target was already cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.masterName = null;
        target.riverName = null;
        target.positionTv = null;
        target.phoneTv = null;
        target.masterCount = null;
        target.adminNameTv = null;
    }
}
