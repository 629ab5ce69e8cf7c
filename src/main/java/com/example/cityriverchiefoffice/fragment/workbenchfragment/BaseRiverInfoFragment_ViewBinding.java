/*
 * Connects BaseRiverInfoFragment's annotated fields to the views in its inflated layout. The
 * constructor finds each view by resource id, checks its type and stores it in the matching field.
 * unbind then sets every one of those fields back to null. Each binding object can be unbound only
 * once.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyListView;

/**
 * One instance is tied to one fragment and one inflated view tree, and holds the fragment only
 * until unbind is called.
 */
public class BaseRiverInfoFragment_ViewBinding implements Unbinder {
  private BaseRiverInfoFragment target;

  public BaseRiverInfoFragment_ViewBinding(BaseRiverInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails immediately if an id is missing from the layout or has the
    // wrong view type; the quoted field name is used in its error message.
    target.riverType = Utils.findRequiredViewAsType(source, R.id.riverType, "field 'riverType'", TextView.class);
    target.riverLength = Utils.findRequiredViewAsType(source, R.id.riverLength, "field 'riverLength'", TextView.class);
    target.adminDivArea = Utils.findRequiredViewAsType(source, R.id.adminDivArea, "field 'adminDivArea'", TextView.class);
    target.parentRiver = Utils.findRequiredViewAsType(source, R.id.parentRiver, "field 'parentRiver'", TextView.class);
    target.riverStartPoint = Utils.findRequiredViewAsType(source, R.id.riverStartPoint, "field 'riverStartPoint'", TextView.class);
    target.riverEndPoint = Utils.findRequiredViewAsType(source, R.id.riverEndPoint, "field 'riverEndPoint'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.lakesLayout = Utils.findRequiredViewAsType(source, R.id.lakesLayout, "field 'lakesLayout'", LinearLayout.class);
    target.riverLayout = Utils.findRequiredViewAsType(source, R.id.riverLayout, "field 'riverLayout'", LinearLayout.class);
    target.lakeArea = Utils.findRequiredViewAsType(source, R.id.lakeArea, "field 'lakeArea'", TextView.class);
    target.lakeName = Utils.findRequiredViewAsType(source, R.id.lakeName, "field 'lakeName'", TextView.class);
    target.lakeBasin = Utils.findRequiredViewAsType(source, R.id.lakeBasin, "field 'lakeBasin'", TextView.class);
    target.lakeLevel = Utils.findRequiredViewAsType(source, R.id.lakeLevel, "field 'lakeLevel'", TextView.class);
    target.lakePosition = Utils.findRequiredViewAsType(source, R.id.lakePosition, "field 'lakePosition'", TextView.class);
    target.lakeNameTv = Utils.findRequiredViewAsType(source, R.id.lakeNameTv, "field 'lakeNameTv'", TextView.class);
    target.lakeLevelTv = Utils.findRequiredViewAsType(source, R.id.lakeLevelTv, "field 'lakeLevelTv'", TextView.class);
    target.lakeAreaTv = Utils.findRequiredViewAsType(source, R.id.lakeAreaTv, "field 'lakeAreaTv'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseRiverInfoFragment target = this.target;
    // A second call throws, because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is dropped before the fields are cleared, so this binding no longer holds
    // the fragment.
    this.target = null;

    target.riverType = null;
    target.riverLength = null;
    target.adminDivArea = null;
    target.parentRiver = null;
    target.riverStartPoint = null;
    target.riverEndPoint = null;
    target.listView = null;
    target.lakesLayout = null;
    target.riverLayout = null;
    target.lakeArea = null;
    target.lakeName = null;
    target.lakeBasin = null;
    target.lakeLevel = null;
    target.lakePosition = null;
    target.lakeNameTv = null;
    target.lakeLevelTv = null;
    target.lakeAreaTv = null;
  }
}
