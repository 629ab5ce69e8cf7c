/*
 * Connects ModifyRecordActivity to its layout. Each annotated field is looked up under the given
 * root view and cast to its declared type. Five views (finish, satelliteMap, streetMap, addPhoto
 * and commit) also get click listeners that all forward to target.onViewClicked with the clicked
 * view. Those five views are kept in fields of this binding so unbind can take their listeners off
 * later. The constructor needs the activity's content view to be present already, and unbind may
 * run only once: it nulls every bound field on the activity and removes the five listeners.
 */
package com.sellevik.reportmanage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ModifyRecordActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. Unbind sets this to null, and that is how a second
   * unbind is detected.
   */
  private ModifyRecordActivity target;

  /**
   * Only views that got a click listener are kept in fields like this one, so unbind can clear the
   * listener. Views bound without a listener need no such field.
   */
  private View view7f080155;

  private View view7f0803c2;

  private View view7f08045e;

  private View view7f080052;

  private View view7f0800ba;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found.
   */
  public ModifyRecordActivity_ViewBinding(ModifyRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyRecordActivity_ViewBinding(final ModifyRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the description text when the id is
    // absent, and castView throws when the view is not an ImageView. A layout that lacks or
    // retypes any of these views therefore fails at bind time.
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onViewClicked'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", ImageView.class);
    view7f080155 = view;
    // Butter Knife's DebouncingOnClickListener filters rapid repeated taps before calling doClick.
    // All five clickable views route to the same onViewClicked, which receives the tapped view so
    // it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", ImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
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
    target.mLongitudeText = Utils.findRequiredViewAsType(source, R.id.longitudeText, "field 'mLongitudeText'", TextView.class);
    target.mLatitudeText = Utils.findRequiredViewAsType(source, R.id.latitudeText, "field 'mLatitudeText'", TextView.class);
    target.mLocationInfoText = Utils.findRequiredViewAsType(source, R.id.locationInfoText, "field 'mLocationInfoText'", TextView.class);
    // mSepView is bound as a plain View with no cast, so a view of any type with this id is
    // accepted.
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
    target.mReportName = Utils.findRequiredViewAsType(source, R.id.reportName, "field 'mReportName'", EditText.class);
    target.mDescriptionEdit = Utils.findRequiredViewAsType(source, R.id.descriptionEdit, "field 'mDescriptionEdit'", EditText.class);
    target.mReporterName = Utils.findRequiredViewAsType(source, R.id.reporterName, "field 'mReporterName'", TextView.class);
    target.mPersonLL = Utils.findRequiredViewAsType(source, R.id.personLL, "field 'mPersonLL'", LinearLayout.class);
    target.mReportTime = Utils.findRequiredViewAsType(source, R.id.reportTime, "field 'mReportTime'", TextView.class);
    target.mTimeLL = Utils.findRequiredViewAsType(source, R.id.timeLL, "field 'mTimeLL'", LinearLayout.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mStatuLL = Utils.findRequiredViewAsType(source, R.id.statuLL, "field 'mStatuLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onViewClicked'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", Button.class);
    view7f0800ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyRecordActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself no longer refers to the activity.
    this.target = null;

    target.mFinish = null;
    target.mTitle = null;
    target.mSearch = null;
    target.mToolbar = null;
    target.mMapView = null;
    target.mRedCross = null;
    target.mMessageTextView = null;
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
    target.mAddPhoto = null;
    target.mHorScrollView = null;
    target.mLlCamera = null;
    target.mReportName = null;
    target.mDescriptionEdit = null;
    target.mReporterName = null;
    target.mPersonLL = null;
    target.mReportTime = null;
    target.mTimeLL = null;
    target.mStatus = null;
    target.mStatuLL = null;
    target.mCommit = null;

    // The listeners are removed because each anonymous listener captures target, and would
    // otherwise keep the activity reachable from its view.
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
