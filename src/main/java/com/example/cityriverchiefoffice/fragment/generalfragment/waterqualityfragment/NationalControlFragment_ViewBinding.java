/*
 * Connects NationalControlFragment's three annotated fields to views in the inflated layout and
 * sends clicks on the arrow image to myClick. The constructor does the lookups, failing when a
 * required view is missing or has the wrong type, and unbind clears the fields and the listener.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment.waterqualityfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class NationalControlFragment_ViewBinding implements Unbinder {
    private NationalControlFragment target;

    /**
     * Holds the clicked view so unbind can detach its listener.
     */
    private View view7f080149;

    public NationalControlFragment_ViewBinding(final NationalControlFragment target, View source) {
        this.target = target;

        View view;
        target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
        view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
        target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
        view7f080149 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps
        // run myClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick();
            }
        });
    }

    @Override
    public void unbind() {
        NationalControlFragment target = this.target;
        // A second unbind throws rather than clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myDiagramView = null;
        target.description = null;
        target.extendImage = null;

        view7f080149.setOnClickListener(null);
        view7f080149 = null;
    }
}
