/*
 * Connects WaterQualitySearchActivity's annotated fields and its myClick handler to views of the
 * layout. The constructor finds each view by id and assigns the field views to the target. It
 * gives the four click targets debouncing listeners that all forward to target.myClick, which must
 * tell them apart by view id. unbind clears the target fields and detaches all four listeners.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class WaterQualitySearchActivity_ViewBinding implements Unbinder {
    private WaterQualitySearchActivity target;

    private View administrativeRegionLayoutView;

    private View sectionTypeLayoutView;

    private View searchView;

    private View finishView;

    public WaterQualitySearchActivity_ViewBinding(WaterQualitySearchActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public WaterQualitySearchActivity_ViewBinding(final WaterQualitySearchActivity target, View source) {
        this.target = target;

        View view;
        target.sectionName = Utils.findRequiredViewAsType(source, R.id.sectionName, "field 'sectionName'", EditText.class);
        // This view is both a field and a click target. findRequiredView fetches it once, castView
        // checks that it is a LinearLayout before assigning it, and the same view gets the
        // listener.
        view = Utils.findRequiredView(source, R.id.administrativeRegionLayout, "field 'administrativeRegionLayout' and method 'myClick'");
        target.administrativeRegionLayout = Utils.castView(view, R.id.administrativeRegionLayout, "field 'administrativeRegionLayout'", LinearLayout.class);
        administrativeRegionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
              }
            });
        view = Utils.findRequiredView(source, R.id.sectionTypeLayout, "field 'sectionTypeLayout' and method 'myClick'");
        target.sectionTypeLayout = Utils.castView(view, R.id.sectionTypeLayout, "field 'sectionTypeLayout'", LinearLayout.class);
        sectionTypeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
              }
            });
        // listView and conditionTv are fields only and get no listener.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.conditionTv = Utils.findRequiredViewAsType(source, R.id.conditionTv, "field 'conditionTv'", TextView.class);
        // search and finish are click-only. Their views are kept only in this binding so that
        // unbind can reach them.
        view = Utils.findRequiredView(source, R.id.search, "method 'myClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
              }
            });
        view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
              }
            });
    }

    @Override
    public void unbind() {
        WaterQualitySearchActivity target = this.target;
        // Unbinding twice throws, because target becomes null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sectionName = null;
        target.administrativeRegionLayout = null;
        target.sectionTypeLayout = null;
        target.listView = null;
        target.conditionTv = null;

        // Removing the listeners drops their references to the activity, which they hold through
        // the captured target.
        administrativeRegionLayoutView.setOnClickListener(null);
        administrativeRegionLayoutView = null;
        sectionTypeLayoutView.setOnClickListener(null);
        sectionTypeLayoutView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
