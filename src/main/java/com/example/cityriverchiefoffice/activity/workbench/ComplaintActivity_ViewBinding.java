/*
 * Connects ComplaintActivity's annotated fields and its click handler to views in the activity's
 * layout. The constructor looks up each required view by id and assigns the activity's fields. It
 * also attaches DebouncingOnClickListener instances that forward to myClick for toolbar_subtitle,
 * extendImage and toolbar_back, and keeps those three views so that unbind can detach their
 * listeners. unbind clears the fields and the listeners, and it may be called only once.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class ComplaintActivity_ViewBinding implements Unbinder {
    private ComplaintActivity target;

    private View view7f0804ae;
    private View view7f080149;
    private View view7f0804ad;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    public ComplaintActivity_ViewBinding(ComplaintActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ComplaintActivity_ViewBinding(final ComplaintActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and it is the text reported if
        // the view is missing from the layout.
        view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "field 'toolbar_subtitle' and method 'myClick'");
        target.toolbar_subtitle = Utils.castView(view, R.id.toolbar_subtitle, "field 'toolbar_subtitle'", TextView.class);
        view7f0804ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
        target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
        view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
        target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
        view7f080149 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        // toolbar_back has no field, so only its view reference is kept, for unbind.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'myClick'");
        view7f0804ad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ComplaintActivity target = this.target;
        // A second call throws here, before it could reach the view references that were already
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_subtitle = null;
        target.share = null;
        target.title = null;
        target.myDiagramView = null;
        target.description = null;
        target.extendImage = null;

        // Removing the listeners stops these views from keeping the activity reachable through the
        // forwarding click handlers.
        view7f0804ae.setOnClickListener(null);
        view7f0804ae = null;
        view7f080149.setOnClickListener(null);
        view7f080149 = null;
        view7f0804ad.setOnClickListener(null);
        view7f0804ad = null;
    }
}
