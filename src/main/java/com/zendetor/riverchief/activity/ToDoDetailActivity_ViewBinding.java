package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;

public class ToDoDetailActivity_ViewBinding implements Unbinder {
    private ToDoDetailActivity target;

    /**
     * These five fields hold the views that received click listeners, so unbind can remove the
     * listeners. dealLayout, organizationLayout, finish, addPhoto and submitBtn are stored in that
     * order.
     */
    private View view7f0800f6;
    private View view7f0802c1;
    private View view7f080155;
    private View view7f080052;
    private View view7f080466;

    public ToDoDetailActivity_ViewBinding(ToDoDetailActivity target) {
        // Delegates with the window's decor view as the search root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    public ToDoDetailActivity_ViewBinding(final ToDoDetailActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.problemType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.problemType, "field 'problemType'", TextView.class);
        target.itemType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.itemType, "field 'itemType'", TextView.class);
        target.problemDes = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.problemDes, "field 'problemDes'", TextView.class);
        target.imageLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
        target.flowListView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.flowListView, "field 'flowListView'", ListView.class);
        target.picLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
        target.dealType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.dealType, "field 'dealType'", TextView.class);
        // dealLayout is both a field and a click target, so it is fetched once as a plain View. It
        // is cast for the field and also kept for the listener.
        view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.dealLayout, "field 'dealLayout' and method 'myClick'");
        target.dealLayout = Utils.castView(view, org.zihe.quzhou.R.id.dealLayout, "field 'dealLayout'", RelativeLayout.class);
        view7f0800f6 = view;
        // The debouncing listener filters out rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, which lets the shared myClick branch on which view was
                // pressed.
                target.myClick(p0);
            }
        });
        target.noDealLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.noDealLayout, "field 'noDealLayout'", LinearLayout.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
        // Handled the same way as dealLayout: one lookup feeds both the typed field and the click
        // wiring.
        view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.organizationLayout, "field 'organizationLayout' and method 'myClick'");
        target.organizationLayout = Utils.castView(view, org.zihe.quzhou.R.id.organizationLayout, "field 'organizationLayout'", RelativeLayout.class);
        view7f0802c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        target.layoutCamera = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.ll_camera, "field 'layoutCamera'", LinearLayout.class);
        target.editDescription = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.editDescription, "field 'editDescription'", EditText.class);
        target.organizationName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.organizationName, "field 'organizationName'", TextView.class);
        target.riverName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.riverName, "field 'riverName'", TextView.class);
        target.photoAndDescriptionLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.photoAndDescriptionLayout, "field 'photoAndDescriptionLayout'", LinearLayout.class);
        target.noDataTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.noDataTv, "field 'noDataTv'", TextView.class);
        // The scrollView id is resolved from com.wang.avi.R rather than the app's R class.
        target.scrollView = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // finish, addPhoto and submitBtn have no field on the activity. They are looked up only to
        // attach listeners, so the stored View is their only reference here.
        view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
        view7f080155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.addPhoto, "method 'myClick'");
        view7f080052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
        view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.submitBtn, "method 'myClick'");
        view7f080466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ToDoDetailActivity target = this.target;
        // Guards against double unbind, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the views, so the activity's
        // fields no longer hold them.
        target.title = null;
        target.problemType = null;
        target.itemType = null;
        target.problemDes = null;
        target.imageLayout = null;
        target.flowListView = null;
        target.picLayout = null;
        target.dealType = null;
        target.dealLayout = null;
        target.noDealLayout = null;
        target.flowLayout = null;
        target.organizationLayout = null;
        target.layoutCamera = null;
        target.editDescription = null;
        target.organizationName = null;
        target.riverName = null;
        target.photoAndDescriptionLayout = null;
        target.noDataTv = null;
        target.scrollView = null;

        // Each listener is removed before the reference is dropped, so the views no longer call
        // back into the activity after unbind.
        view7f0800f6.setOnClickListener(null);
        view7f0800f6 = null;
        view7f0802c1.setOnClickListener(null);
        view7f0802c1 = null;
        view7f080155.setOnClickListener(null);
        view7f080155 = null;
        view7f080052.setOnClickListener(null);
        view7f080052 = null;
        view7f080466.setOnClickListener(null);
        view7f080466 = null;
    }
}
