/*
 * Wires a ReportActivity's views to its fields, sends clicks on five of them to its onViewClicked
 * method, and undoes all of it on unbind. The constructor looks up each view by id in the source
 * hierarchy, checks it against the field's type and stores it on the target. For the five
 * clickable views it also keeps its own reference, so their listeners can be removed later. unbind
 * must be called at most once after construction: it nulls every bound target field, detaches the
 * five listeners and clears its own references.
 */
package com.sellevik.reportmanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.android.map.MapView;

import org.zihe.quzhou.R;

public class ReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and a second unbind call detects
   * that and throws.
   */
  private ReportActivity target;

  /**
   * Kept only so unbind can clear this view's click listener. The four fields below do the same
   * for the satellite, street, add-photo and commit views.
   */
  private View view7f080155;

  private View view7f0803c2;

  private View view7f08045e;

  private View view7f080052;

  private View view7f0800ba;

  /**
   * Uses the window's decor view as the search root, so every bound id must already be in the
   * content, which means setContentView must run before this.
   */
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has a different type, with the quoted
   * field description in the message. A layout change that removes or retypes a view therefore
   * fails here instead of leaving a null field.
   */
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched as plain View first and then cast, so the same reference can be
    // stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onViewClicked'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", ImageView.class);
    view7f080155 = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession. All five
    // clickable views pass the clicked view to the same onViewClicked method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title id comes from the butterknife library's R class rather than the app's, so the
    // layout's title view must carry that id.
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.mRedCross = Utils.findRequiredViewAsType(source, R.id.redCross, "field 'mRedCross'", ImageView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'mMessageTextView'", TextView.class);
    target.mSatelliteIv = Utils.findRequiredViewAsType(source, R.id.satelliteIv, "field 'mSatelliteIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.satelliteMap, "field 'mSatelliteMap' and method 'onViewClicked'");
    target.mSatelliteMap = Utils.castView(view, R.id.satelliteMap, "field 'mSatelliteMap'", LinearLayout.class);
    view7f0803c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStreetIv = Utils.findRequiredViewAsType(source, R.id.streetIv, "field 'mStreetIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.streetMap, "field 'mStreetMap' and method 'onViewClicked'");
    target.mStreetMap = Utils.castView(view, R.id.streetMap, "field 'mStreetMap'", LinearLayout.class);
    view7f08045e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    // The separator is bound as a plain View, so no type check is made for it.
    target.mSepView = Utils.findRequiredView(source, R.id.sep_view, "field 'mSepView'");
    target.mAcPicRl = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'mAcPicRl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addPhoto, "field 'mAddPhoto' and method 'onViewClicked'");
    target.mAddPhoto = Utils.castView(view, R.id.addPhoto, "field 'mAddPhoto'", LinearLayout.class);
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mHorScrollView = Utils.findRequiredViewAsType(source, R.id.horScrollView, "field 'mHorScrollView'", HorizontalScrollView.class);
    target.mLlCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'mLlCamera'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onViewClicked'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", Button.class);
    view7f0800ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLongitudeText = Utils.findRequiredViewAsType(source, R.id.longitudeText, "field 'mLongitudeText'", TextView.class);
    target.mLatitudeText = Utils.findRequiredViewAsType(source, R.id.latitudeText, "field 'mLatitudeText'", TextView.class);
    target.mLocationInfoText = Utils.findRequiredViewAsType(source, R.id.locationInfoText, "field 'mLocationInfoText'", TextView.class);
    target.mReportName = Utils.findRequiredViewAsType(source, R.id.reportName, "field 'mReportName'", EditText.class);
    target.mDescriptionEdit = Utils.findRequiredViewAsType(source, R.id.descriptionEdit, "field 'mDescriptionEdit'", EditText.class);
    target.mReporterName = Utils.findRequiredViewAsType(source, R.id.reporterName, "field 'mReporterName'", TextView.class);
    target.mReportTime = Utils.findRequiredViewAsType(source, R.id.reportTime, "field 'mReportTime'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mPersonLL = Utils.findRequiredViewAsType(source, R.id.personLL, "field 'mPersonLL'", LinearLayout.class);
    target.mTimeLL = Utils.findRequiredViewAsType(source, R.id.timeLL, "field 'mTimeLL'", LinearLayout.class);
    target.mStatuLL = Utils.findRequiredViewAsType(source, R.id.statuLL, "field 'mStatuLL'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the steps below can still reach
    // the activity.
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinish = null;
    target.mTitle = null;
    target.mMapView = null;
    target.mRedCross = null;
    target.mMessageTextView = null;
    target.mSatelliteIv = null;
    target.mSatelliteMap = null;
    target.mStreetIv = null;
    target.mStreetMap = null;
    target.mLinearLayout = null;
    target.mSepView = null;
    target.mAcPicRl = null;
    target.mAddPhoto = null;
    target.mHorScrollView = null;
    target.mLlCamera = null;
    target.mCommit = null;
    target.mLongitudeText = null;
    target.mLatitudeText = null;
    target.mLocationInfoText = null;
    target.mReportName = null;
    target.mDescriptionEdit = null;
    target.mReporterName = null;
    target.mReportTime = null;
    target.mStatus = null;
    target.mPersonLL = null;
    target.mTimeLL = null;
    target.mStatuLL = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which reach the
    // activity through target.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f0803c2.setOnClickListener(null);
    view7f0803c2 = null;
    view7f08045e.setOnClickListener(null);
    view7f08045e = null;
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
    view7f0800ba.setOnClickListener(null);
    view7f0800ba = null;
  }
}
