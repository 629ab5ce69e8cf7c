/*
 * Connects an ArgGisFragment to the views of its inflated layout. The constructor finds each view
 * by id inside source and stores it, cast to its widget type, in the matching fragment field.
 * unbind sets those same seventeen fields back to null. The constructor must run before the
 * fragment reads any of these fields, and unbind works once per binding.
 */
package com.example.cityriverchiefoffice.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.esri.android.map.MapView;
import com.example.cityriverchiefoffice.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ArgGisFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null left afterward is what lets unbind detect a
   * second call.
   */
  private ArgGisFragment target;

  /**
   * Each lookup throws IllegalStateException, naming the field from the quoted text, when the id
   * is absent from source or the view has another type. A layout missing any of these ids
   * therefore fails here, not later with a null field.
   */
  public ArgGisFragment_ViewBinding(ArgGisFragment target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.categoryLayout, "field 'categoryLayout'", LinearLayout.class);
    target.menuLayout = Utils.findRequiredViewAsType(source, R.id.menuLayout, "field 'menuLayout'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.choosedText = Utils.findRequiredViewAsType(source, R.id.choosedText, "field 'choosedText'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", FloatingActionButton.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'searchEt'", EditText.class);
    target.satelliteMap = Utils.findRequiredViewAsType(source, R.id.satelliteMap, "field 'satelliteMap'", LinearLayout.class);
    target.streetMap = Utils.findRequiredViewAsType(source, R.id.streetMap, "field 'streetMap'", LinearLayout.class);
    target.checkStateIV = Utils.findRequiredViewAsType(source, R.id.checkStateIV, "field 'checkStateIV'", ImageView.class);
    target.iconSearch = Utils.findRequiredViewAsType(source, R.id.iconSearch, "field 'iconSearch'", ImageView.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    target.dataListBtn = Utils.findRequiredViewAsType(source, R.id.dataListBtn, "field 'dataListBtn'", LinearLayout.class);
    target.dataTitle = Utils.findRequiredViewAsType(source, R.id.dataTitle, "field 'dataTitle'", TextView.class);
    target.backLL = Utils.findRequiredViewAsType(source, R.id.backLL, "field 'backLL'", LinearLayout.class);
    target.dataListView = Utils.findRequiredViewAsType(source, R.id.dataListView, "field 'dataListView'", ListView.class);
    target.dataListLL = Utils.findRequiredViewAsType(source, R.id.dataListLL, "field 'dataListLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArgGisFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the fields makes any repeated unbind throw at the
    // check above.
    this.target = null;

    // With every view reference dropped, the fragment no longer keeps the old view hierarchy
    // reachable; the fields stay null until a new binding is made.
    target.mMapView = null;
    target.categoryLayout = null;
    target.menuLayout = null;
    target.gridView = null;
    target.choosedText = null;
    target.location = null;
    target.searchEt = null;
    target.satelliteMap = null;
    target.streetMap = null;
    target.checkStateIV = null;
    target.iconSearch = null;
    target.searchLayout = null;
    target.dataListBtn = null;
    target.dataTitle = null;
    target.backLL = null;
    target.dataListView = null;
    target.dataListLL = null;
  }
}
