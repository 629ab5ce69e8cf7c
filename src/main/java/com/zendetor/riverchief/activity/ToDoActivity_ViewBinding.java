package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ToDoActivity_ViewBinding implements Unbinder {
    private ToDoActivity target;

    /**
     * Keeps the finish view so unbind can detach the listener it was given.
     */
    private View view7f080155;

    public ToDoActivity_ViewBinding(ToDoActivity target) {
        // Uses the window's decor view as the root, so views anywhere in the activity's window are
        // found.
        this(target, target.getWindow().getDecorView());
    }

    public ToDoActivity_ViewBinding(final ToDoActivity target, View source) {
        this.target = target;

        View view;
        // The title id is taken from butterknife.R, while the other ids come from the app's R
        // class.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
        view7f080155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.myClick();
            }
        });
    }

    @Override
    public void unbind() {
        ToDoActivity target = this.target;
        // A second unbind throws because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.viewPager = null;
        target.tabLayout = null;

        view7f080155.setOnClickListener(null);
        view7f080155 = null;
    }
}
