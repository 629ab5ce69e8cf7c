/*
 * Wires MapSearchActivity's views and click handlers for the ButterKnife Unbinder contract. The
 * constructor looks up each view in the source tree, assigns it to the activity's field, and sends
 * clicks on the confirm button and the finish view to the activity's onViewClicked. The two
 * clickable views are also kept here, so that unbind can detach their listeners after it nulls the
 * activity's fields.
 */
package com.sellevik.map;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MyGridView;

import org.zihe.quzhou.R;

public class MapSearchActivity_ViewBinding implements Unbinder {
  private MapSearchActivity target;

  private View confirmBtnView;
  private View finishView;

  public MapSearchActivity_ViewBinding(MapSearchActivity target) {
    // With only an activity given, the window's decor view is the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  public MapSearchActivity_ViewBinding(final MapSearchActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if its id is missing or the view has another type,
    // so the layout must contain all of these ids.
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.searchEt, "field 'mSearchEt'", EditText.class);
    target.mCityGridView = Utils.findRequiredViewAsType(source, R.id.cityGridView, "field 'mCityGridView'", MyGridView.class);
    target.mCityLayout = Utils.findRequiredViewAsType(source, R.id.cityLayout, "field 'mCityLayout'", LinearLayout.class);
    target.mCountryGridView = Utils.findRequiredViewAsType(source, R.id.countryGridView, "field 'mCountryGridView'", MyGridView.class);
    target.mCountryLayout = Utils.findRequiredViewAsType(source, R.id.countryLayout, "field 'mCountryLayout'", LinearLayout.class);
    target.mVillageGridView = Utils.findRequiredViewAsType(source, R.id.villageGridView, "field 'mVillageGridView'", MyGridView.class);
    target.mVillageLayout = Utils.findRequiredViewAsType(source, R.id.villageLayout, "field 'mVillageLayout'", LinearLayout.class);
    // The confirm button is found once and serves as both a field and a click source; keeping it
    // in confirmBtnView lets unbind clear its listener later.
    View view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'mConfirmBtn' and method 'onViewClicked'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'mConfirmBtn'", Button.class);
    confirmBtnView = view;
    // The debouncing listener drops rapid repeat clicks before onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title id comes from butterknife.R, not the app's R class.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewStub, "field 'viewStub'", ViewStub.class);
    // The finish view gets no field on the activity, only a click handler, so finishView is the
    // sole reference kept to it.
    view = Utils.findRequiredView(source, R.id.finish, "method 'onViewClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapSearchActivity target = this.target;
    // Unbinding works once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchEt = null;
    target.mCityGridView = null;
    target.mCityLayout = null;
    target.mCountryGridView = null;
    target.mCountryLayout = null;
    target.mVillageGridView = null;
    target.mVillageLayout = null;
    target.mConfirmBtn = null;
    target.title = null;
    target.viewStub = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous click handlers.
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
