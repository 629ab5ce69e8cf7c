/*
 * Binds the five view fields of DownLoadCityFragment: the constructor looks each one up by id in
 * the inflated layout and assigns it, and unbind sets them all back to null.
 * findRequiredViewAsType throws, naming the field, when a view is missing or of another type.
 */
package com.download.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class DownLoadCityFragment_ViewBinding implements Unbinder {
  private DownLoadCityFragment target;

  public DownLoadCityFragment_ViewBinding(DownLoadCityFragment target, View source) {
    this.target = target;

    target.mCityList = Utils.findRequiredViewAsType(source, R.id.cityList, "field 'mCityList'", ListView.class);
    target.mImage = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'mText'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", Button.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownLoadCityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call hits the exception above.
    this.target = null;

    target.mCityList = null;
    target.mImage = null;
    target.mText = null;
    target.mRefresh = null;
    target.mEmptyView = null;
  }
}
