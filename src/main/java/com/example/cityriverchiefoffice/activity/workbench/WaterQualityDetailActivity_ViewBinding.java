/*
 * Connects WaterQualityDetailActivity's annotated fields and its click handler to views of the
 * layout. The constructor looks up each view by id, stores it in the matching field of the target,
 * and wires the finish and toSee views to target.myClick through debouncing listeners. unbind
 * reverses all of it. The views for the two click targets are kept in private fields only so
 * unbind can detach their listeners.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class WaterQualityDetailActivity_ViewBinding implements Unbinder {
    private WaterQualityDetailActivity target;

    private View finishView;

    private View toSeeView;

    public WaterQualityDetailActivity_ViewBinding(WaterQualityDetailActivity target) {
        // With no explicit root, views are searched in the activity window's decor view, so this
        // must run after the activity has set its content view.
        this(target, target.getWindow().getDecorView());
    }

    public WaterQualityDetailActivity_ViewBinding(final WaterQualityDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when no view with the id exists or it is not a TextView.
        // The quoted description names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.riverName = Utils.findRequiredViewAsType(source, R.id.riverName, "field 'riverName'", TextView.class);
        target.sectionName = Utils.findRequiredViewAsType(source, R.id.sectionName, "field 'sectionName'", TextView.class);
        target.sectionTypeName = Utils.findRequiredViewAsType(source, R.id.sectionTypeName, "field 'sectionTypeName'", TextView.class);
        target.waterQuality = Utils.findRequiredViewAsType(source, R.id.waterQuality, "field 'waterQuality'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
        target.transparent = Utils.findRequiredViewAsType(source, R.id.transparent, "field 'transparent'", TextView.class);
        target.PH = Utils.findRequiredViewAsType(source, R.id.phData, "field 'PH'", TextView.class);
        target.DO = Utils.findRequiredViewAsType(source, R.id.doData, "field 'DO'", TextView.class);
        target.CODMN = Utils.findRequiredViewAsType(source, R.id.CODMnData, "field 'CODMN'", TextView.class);
        target.TP = Utils.findRequiredViewAsType(source, R.id.TPData, "field 'TP'", TextView.class);
        target.NH3N = Utils.findRequiredViewAsType(source, R.id.NH3NData, "field 'NH3N'", TextView.class);
        target.TN = Utils.findRequiredViewAsType(source, R.id.TNData, "field 'TN'", TextView.class);
        target.pollution = Utils.findRequiredViewAsType(source, R.id.pollution, "field 'pollution'", TextView.class);
        target.measureTime = Utils.findRequiredViewAsType(source, R.id.measureTime, "field 'measureTime'", TextView.class);
        target.isGood = Utils.findRequiredViewAsType(source, R.id.isGood, "field 'isGood'", TextView.class);
        // Click-only views are not stored on the target. The description names the handler method
        // for the missing-view error.
        view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
        finishView = view;
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap does not run myClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toSee, "method 'myClick'");
        toSeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        WaterQualityDetailActivity target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.riverName = null;
        target.sectionName = null;
        target.sectionTypeName = null;
        target.waterQuality = null;
        target.remark = null;
        target.transparent = null;
        target.PH = null;
        target.DO = null;
        target.CODMN = null;
        target.TP = null;
        target.NH3N = null;
        target.TN = null;
        target.pollution = null;
        target.measureTime = null;
        target.isGood = null;

        // Detaching the listeners drops the anonymous classes' references to the activity, which
        // they hold through the captured target.
        finishView.setOnClickListener(null);
        finishView = null;
        toSeeView.setOnClickListener(null);
        toSeeView = null;
    }
}
