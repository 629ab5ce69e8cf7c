/*
 * Binds each view field of ReportRecordDetailActivity by ID and wires up its clicks. The
 * constructor looks up every required view under the given root, casts it to the field's type and
 * stores it on the target. For finish, satelliteMap and streetMap, it also keeps the view and sets
 * a DebouncingOnClickListener that forwards to onViewClicked. unbind reverses this once, clearing
 * the fields and the three listeners. The one-argument constructor uses the activity's decor view
 * as the root.
 */
package com.sellevik.reportmanage;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.android.map.MapView;

import org.zihe.quzhou.R;

public class ReportRecordDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value marks bindings as already
     * cleared, so a second unbind throws IllegalStateException.
     */
    private ReportRecordDetailActivity target;
    /**
     * The three clickable views are kept so that unbind can remove their listeners after the
     * target fields are nulled.
     */
    private View finishView;
    private View satelliteMapView;
    private  View streetMapView;
    public ReportRecordDetailActivity_ViewBinding(ReportRecordDetailActivity target) {
        // The decor view is the window's root, so every ID in the activity layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    public ReportRecordDetailActivity_ViewBinding(ReportRecordDetailActivity target, View source) {
        this.target =target;
        // The description string names the field and method, so the lookup error says which
        // binding failed when the ID is absent.
        View view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onViewClicked'");
        target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", ImageView.class);
        finishView =view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
        target.mSatelliteIv = Utils.findRequiredViewAsType(source, R.id.satelliteIv, "field 'mSatelliteIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.satelliteMap, "field 'mSatelliteMap' and method 'onViewClicked'");
        target.mSatelliteMap = Utils.castView(view, R.id.satelliteMap, "field 'mSatelliteMap'", LinearLayout.class);
        satelliteMapView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mStreetIv = Utils.findRequiredViewAsType(source, R.id.streetIv, "field 'mStreetIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.streetMap, "field 'mStreetMap' and method 'onViewClicked'");
        target.mStreetMap = Utils.castView(view, R.id.streetMap, "field 'mStreetMap'", LinearLayout.class);
        streetMapView =view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
        target.mLongitudeText = Utils.findRequiredViewAsType(source, R.id.longitudeText, "field 'mLongitudeText'", TextView.class);
        target.mLatitudeText = Utils.findRequiredViewAsType(source, R.id.latitudeText, "field 'mLatitudeText'", TextView.class);
        target.mLocationInfoText = Utils.findRequiredViewAsType(source, R.id.locationInfoText, "field 'mLocationInfoText'", TextView.class);
        // mSepView is typed as View, so it is found without a cast.
        target.mSepView = Utils.findRequiredView(source, R.id.sep_view, "field 'mSepView'");
        target.mAcPicRl = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'mAcPicRl'", LinearLayout.class);
        target.mHorScrollView = Utils.findRequiredViewAsType(source, R.id.horScrollView, "field 'mHorScrollView'", HorizontalScrollView.class);
        target.mLlCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'mLlCamera'", LinearLayout.class);
        target.mReportName = Utils.findRequiredViewAsType(source, R.id.reportName, "field 'mReportName'", TextView.class);
        target.mDescriptionText = Utils.findRequiredViewAsType(source, R.id.descriptionText, "field 'mDescriptionText'", TextView.class);
        target.mReporterName = Utils.findRequiredViewAsType(source, R.id.reporterName, "field 'mReporterName'", TextView.class);
        target.mReportTime = Utils.findRequiredViewAsType(source, R.id.reportTime, "field 'mReportTime'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        ReportRecordDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFinish = null;
        target.mTitle = null;
        target.mSearch = null;
        target.mToolbar = null;
        target.mMapView = null;
        target.mSatelliteIv = null;
        target.mSatelliteMap = null;
        target.mStreetIv = null;
        target.mStreetMap = null;
        target.mLinearLayout = null;
        target.mLongitudeText = null;
        target.mLatitudeText = null;
        target.mLocationInfoText = null;
        target.mSepView = null;
        target.mAcPicRl = null;
        target.mHorScrollView = null;
        target.mLlCamera = null;
        target.mReportName = null;
        target.mDescriptionText = null;
        target.mReporterName = null;
        target.mReportTime = null;
        target.mStatus = null;
        // Removing the listeners stops the views from calling back into the released activity.
        finishView.setOnClickListener(null);
        finishView =null;
        satelliteMapView.setOnClickListener(null);
        satelliteMapView = null;
        streetMapView.setOnClickListener(null);
        streetMapView =null;

    }
}
