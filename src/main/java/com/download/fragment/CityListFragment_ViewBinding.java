/*
 * Binds the six annotated view fields of CityListFragment from an inflated layout and clears them
 * again on unbind, in the form ButterKnife.bind returns as an Unbinder.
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

public class CityListFragment_ViewBinding implements Unbinder {
  private CityListFragment target;

  /**
   * findRequiredViewAsType fails if a view ID is missing or has a different type, so the layout
   * must contain all six views.
   */
  public CityListFragment_ViewBinding(CityListFragment target, View source) {
    this.target = target;

    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'mSearchEt'", EditText.class);
    target.mCityList = Utils.findRequiredViewAsType(source, R.id.cityList, "field 'mCityList'", ListView.class);
    target.mImage = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'mText'", TextView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", Button.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CityListFragment target = this.target;
    // A second call to unbind throws instead of doing nothing, so CityListFragment must unbind
    // exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mCityList = null;
    target.mImage = null;
    target.mText = null;
    target.mRefresh = null;
    target.mEmptyView = null;
  }
}
