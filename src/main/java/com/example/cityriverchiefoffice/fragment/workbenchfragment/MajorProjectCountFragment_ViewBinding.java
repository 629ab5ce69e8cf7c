/*
 * Binds MajorProjectCountFragment's diagram, summary text and arrow image to views in the given
 * layout, and routes arrow clicks to the fragment's myClick. Utils.findRequiredView throws if a
 * view is missing, so binding fails at once when the layout lacks one of these ids. unbind nulls
 * the fields and detaches the click listener, and it works only once.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class MajorProjectCountFragment_ViewBinding implements Unbinder {
    private MajorProjectCountFragment target;

    /**
     * Holds the arrow view so unbind can remove its click listener.
     */
    private View view2131231049;

    public MajorProjectCountFragment_ViewBinding(final MajorProjectCountFragment target, View source) {
        this.target = target;

        View view;
        target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
        view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
        target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
        view2131231049 = view;
        // DebouncingOnClickListener drops extra clicks that arrive before an earlier one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick();
            }
        });
    }

    @Override
    public void unbind() {
        MajorProjectCountFragment target = this.target;
        // A second unbind call throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myDiagramView = null;
        target.description = null;
        target.extendImage = null;

        view2131231049.setOnClickListener(null);
        view2131231049 = null;
    }
}
