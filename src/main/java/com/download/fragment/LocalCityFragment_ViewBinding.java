/*
 * Connects LocalCityFragment's view fields to the views of an inflated layout, then clears them
 * later. The constructor looks each view up in source by id and stores it in the target, and
 * unbind sets the same seven fields back to null.
 */
package com.download.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class LocalCityFragment_ViewBinding implements Unbinder {
    private LocalCityFragment target;

    public LocalCityFragment_ViewBinding(LocalCityFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field text names which binding failed.
        target.searchLL = Utils.findRequiredViewAsType(source, R.id.searchLL, "field 'searchLL'", LinearLayout.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'mSearchEt'", EditText.class);
        target.mCityList = Utils.findRequiredViewAsType(source, R.id.cityList, "field 'mCityList'", ListView.class);
        target.mImage = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.image, "field 'mImage'", ImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'mText'", TextView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", Button.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocalCityFragment target = this.target;
        // The target is cleared before the fields are, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchLL = null;
        target.mSearchEt = null;
        target.mCityList = null;
        target.mImage = null;
        target.mText = null;
        target.mRefresh = null;
        target.mEmptyView = null;
    }
}
