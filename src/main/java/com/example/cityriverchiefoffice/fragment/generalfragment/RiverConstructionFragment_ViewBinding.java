/*
 * Connects RiverConstructionFragment's annotated fields to the views of its inflated layout and
 * sends clicks on the arrow image to myClick. unbind undoes both.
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

public class RiverConstructionFragment_ViewBinding implements Unbinder {
    private RiverConstructionFragment target;

    /**
     * Kept so that unbind can remove the click listener set in the constructor.
     */
    private View view7f080149;

    public RiverConstructionFragment_ViewBinding(final RiverConstructionFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // the layout must contain all six ids.
        target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagramRiver, "field 'myDiagramView'", MyDiagramView.class);
        target.flagLayout = Utils.findRequiredViewAsType(source, R.id.flagRiverLayout, "field 'flagLayout'", RelativeLayout.class);
        target.riverTextView = Utils.findRequiredViewAsType(source, R.id.riverTextView, "field 'riverTextView'", TextView.class);
        target.planTv = Utils.findRequiredViewAsType(source, R.id.plan, "field 'planTv'", TextView.class);
        target.realTv = Utils.findRequiredViewAsType(source, R.id.real, "field 'realTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
        target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
        view7f080149 = view;
        // The debouncing listener drops rapid repeat clicks, so one tap starts one fold or unfold.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick();
            }
        });
    }

    @Override
    public void unbind() {
        RiverConstructionFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.myDiagramView = null;
        target.flagLayout = null;
        target.riverTextView = null;
        target.planTv = null;
        target.realTv = null;
        target.extendImage = null;

        // Removing the listener also drops its reference to the fragment held by the arrow view.
        view7f080149.setOnClickListener(null);
        view7f080149 = null;
    }
}
