/*
 * Binds ChiefPatrolActivity's view fields to views looked up in a root view, and makes five of
 * those views forward their clicks to the activity's onViewClicked. The constructor fills the
 * activity's fields and also keeps its own reference to each clickable view. unbind then nulls
 * every bound field and detaches the five listeners. It may run only once, because the first call
 * clears the stored target and a second call throws.
 */
package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.android.map.MapView;

import org.zihe.quzhou.R;

public class ChiefPatrolActivity_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the activity; it becomes null after the first unbind, which is
   * how a repeated unbind is detected.
   */
  private ChiefPatrolActivity target;

  /**
   * This and the next four fields hold the clickable views themselves, so their listeners can
   * still be removed in unbind after the activity's typed fields have been nulled.
   */
  private View view7f080231;

  private View view7f080448;

  private View view7f080091;

  private View view7f0802dd;

  private View view7f080145;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's content can be
   * found.
   */
  public ChiefPatrolActivity_ViewBinding(ChiefPatrolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChiefPatrolActivity_ViewBinding(final ChiefPatrolActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source; the quoted string names
    // the field in that error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    // Each clickable view is looked up once and then cast, stored and given a listener; its
    // description names both the field and the method, so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.locationButton, "field 'locationButton' and method 'onViewClicked'");
    target.locationButton = Utils.castView(view, R.id.locationButton, "field 'locationButton'", LinearLayout.class);
    view7f080231 = view;
    // The debouncing listener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked, which has to tell the views apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startPatrol, "field 'startPatrol' and method 'onViewClicked'");
    target.startPatrol = Utils.castView(view, R.id.startPatrol, "field 'startPatrol'", Button.class);
    view7f080448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    view7f080091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that have no listener are bound with a single lookup-and-cast.
    target.operatorButtonLL = Utils.findRequiredViewAsType(source, R.id.operatorButtonLL, "field 'operatorButtonLL'", LinearLayout.class);
    target.patrolTime = Utils.findRequiredViewAsType(source, R.id.patrolTime, "field 'patrolTime'", TextView.class);
    target.patrolLength = Utils.findRequiredViewAsType(source, R.id.patrolLength, "field 'patrolLength'", TextView.class);
    target.patrolProbelmNum = Utils.findRequiredViewAsType(source, R.id.patrolProbelmNum, "field 'patrolProbelmNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.patrolProblemLL, "field 'patrolProblemLL' and method 'onViewClicked'");
    target.patrolProblemLL = Utils.castView(view, R.id.patrolProblemLL, "field 'patrolProblemLL'", LinearLayout.class);
    view7f0802dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.patrolRecordLL = Utils.findRequiredViewAsType(source, R.id.patrolRecordLL, "field 'patrolRecordLL'", LinearLayout.class);
    target.problemListView = Utils.findRequiredViewAsType(source, R.id.problemListView, "field 'problemListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.exits, "field 'exits' and method 'onViewClicked'");
    target.exits = Utils.castView(view, R.id.exits, "field 'exits'", Button.class);
    view7f080145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.confirmNoProblemTv = Utils.findRequiredViewAsType(source, R.id.confirmNoProblemTv, "field 'confirmNoProblemTv'", TextView.class);
    target.satelliteMap = Utils.findRequiredViewAsType(source, R.id.satelliteMap, "field 'satelliteMap'", LinearLayout.class);
    target.streetMap = Utils.findRequiredViewAsType(source, R.id.streetMap, "field 'streetMap'", LinearLayout.class);
    // The id is spelled GpsStatusTv while the field is gpsStatusTv; both must stay as written.
    target.gpsStatusTv = Utils.findRequiredViewAsType(source, R.id.GpsStatusTv, "field 'gpsStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChiefPatrolActivity target = this.target;
    // Guards against a second unbind, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, activity code that reads these fields gets null.
    target.mMapView = null;
    target.locationButton = null;
    target.startPatrol = null;
    target.cancel = null;
    target.operatorButtonLL = null;
    target.patrolTime = null;
    target.patrolLength = null;
    target.patrolProbelmNum = null;
    target.patrolProblemLL = null;
    target.patrolRecordLL = null;
    target.problemListView = null;
    target.exits = null;
    target.confirmNoProblemTv = null;
    target.satelliteMap = null;
    target.streetMap = null;
    target.gpsStatusTv = null;

    // Listeners are removed through the stored views, because the activity's fields were nulled
    // just above.
    view7f080231.setOnClickListener(null);
    view7f080231 = null;
    view7f080448.setOnClickListener(null);
    view7f080448 = null;
    view7f080091.setOnClickListener(null);
    view7f080091 = null;
    view7f0802dd.setOnClickListener(null);
    view7f0802dd = null;
    view7f080145.setOnClickListener(null);
    view7f080145 = null;
  }
}
