/*
 * Binds ProjectInfoFragment's annotated view fields to views found by id in an inflated layout,
 * and clears them again on unbind. The constructor assigns every field before the fragment's
 * onCreateView uses them. unbind nulls the target and all fields, and works only once per binding.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class ProjectInfoFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; unbind relies on null to reject a repeated call.
     */
    private ProjectInfoFragment target;

    public ProjectInfoFragment_ViewBinding(ProjectInfoFragment target, View source) {
        this.target = target;

        // Fails immediately if the layout lacks the id or the view has another type; the quoted
        // field name identifies which one.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mProjectName = Utils.findRequiredViewAsType(source, R.id.projectName, "field 'mProjectName'", TextView.class);
        target.mProjectLevel = Utils.findRequiredViewAsType(source, R.id.projectLevel, "field 'mProjectLevel'", TextView.class);
        target.mProjectAdcdName = Utils.findRequiredViewAsType(source, R.id.projectAdcdName, "field 'mProjectAdcdName'", TextView.class);
        target.mProjectType = Utils.findRequiredViewAsType(source, R.id.projectType, "field 'mProjectType'", TextView.class);
        target.mProjectCode = Utils.findRequiredViewAsType(source, R.id.projectCode, "field 'mProjectCode'", TextView.class);
        target.mProjectBasin = Utils.findRequiredViewAsType(source, R.id.projectBasin, "field 'mProjectBasin'", TextView.class);
        target.mGoTo = Utils.findRequiredViewAsType(source, R.id.goTo, "field 'mGoTo'", Button.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", Button.class);
        target.mButtonLL = Utils.findRequiredViewAsType(source, R.id.buttonLL, "field 'mButtonLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ProjectInfoFragment target = this.target;
        // A second unbind throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Released before the fields are cleared, so the binding counts as finished from this
        // point on.
        this.target = null;

        target.mTitle = null;
        target.mProjectName = null;
        target.mProjectLevel = null;
        target.mProjectAdcdName = null;
        target.mProjectType = null;
        target.mProjectCode = null;
        target.mProjectBasin = null;
        target.mGoTo = null;
        target.mCancel = null;
        target.mButtonLL = null;
    }
}
