/*
 * Connects the views in BaseMainActivity's layout to the activity's fields, and connects thirteen
 * of them to its single click handler. It can also undo all of this. The constructor looks up each
 * view by id under a root view and casts it to the field's declared type. For each clickable view
 * it also keeps a private reference in one of the view7f… fields. Those references exist only so
 * that unbind can later remove the listeners. unbind clears the activity's fields as well and may
 * run only once.
 */
package com.solvavan;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

/**
 * A null target marks the binding as already released, which unbind checks before doing anything.
 */
public class BaseMainActivity_ViewBinding implements Unbinder {
  private BaseMainActivity target;

  /**
   * Each of these thirteen fields keeps one clickable view found in the constructor, for example
   * view7f0804ed for the userAvatar view and view7f080101 for the deleteCache view. They exist
   * only so that unbind can detach each view's listener.
   */
  private View view7f0804ed;

  private View view7f080426;

  private View view7f0804ea;

  private View view7f080475;

  private View view7f080142;

  private View view7f08019a;

  private View view7f08040f;

  private View view7f08025e;

  private View view7f0802ae;

  private View view7f080364;

  private View view7f0804f2;

  private View view7f080236;

  private View view7f080101;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity's content view must already be set, or the required lookups fail.
   */
  public BaseMainActivity_ViewBinding(BaseMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required lookup throws if its id is missing under source, and a cast throws if the view is
   * not the field's type. The quoted description is what such an error names, so a layout change
   * breaks binding at once instead of leaving a null field.
   */
  public BaseMainActivity_ViewBinding(final BaseMainActivity target, View source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a listener, because the same
    // object is looked up, cast, kept and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.userAvatar, "field 'userAvatar' and method 'onViewClicked'");
    target.userAvatar = Utils.castView(view, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    view7f0804ed = view;
    // All listeners forward the clicked view to the same target.onViewClicked, so that view
    // argument is the only thing that tells the sources apart. The debouncing base class ignores
    // further clicks until the current one has been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures the final target parameter, so the view keeps the
        // activity reachable until unbind removes the listener.
        target.onViewClicked(p0);
      }
    });
    // Display-only views are just looked up and typed. They get no listener, so they need no kept
    // reference.
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.userPhone, "field 'userPhone'", TextView.class);
    target.userRiver = Utils.findRequiredViewAsType(source, R.id.userRiver, "field 'userRiver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signInButton, "field 'signInButton' and method 'onViewClicked'");
    target.signInButton = Utils.castView(view, R.id.signInButton, "field 'signInButton'", Button.class);
    view7f080426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", RelativeLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.updateVersion, "field 'updateVersion' and method 'onViewClicked'");
    target.updateVersion = Utils.castView(view, R.id.updateVersion, "field 'updateVersion'", Button.class);
    view7f0804ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchVersion, "field 'switchVersion' and method 'onViewClicked'");
    target.switchVersion = Utils.castView(view, R.id.switchVersion, "field 'switchVersion'", LinearLayout.class);
    view7f080475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'onViewClicked'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", TextView.class);
    view7f080142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingLayout = Utils.findRequiredViewAsType(source, R.id.settingLayout, "field 'settingLayout'", ScrollView.class);
    target.homeIcon = Utils.findRequiredViewAsType(source, R.id.homeIcon, "field 'homeIcon'", ImageView.class);
    target.homeText = Utils.findRequiredViewAsType(source, R.id.homeText, "field 'homeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.homePager, "field 'homePager' and method 'onViewClicked'");
    target.homePager = Utils.castView(view, R.id.homePager, "field 'homePager'", LinearLayout.class);
    view7f08019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingIcon = Utils.findRequiredViewAsType(source, R.id.settingIcon, "field 'settingIcon'", ImageView.class);
    target.settingText = Utils.findRequiredViewAsType(source, R.id.settingText, "field 'settingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settingPager, "field 'settingPager' and method 'onViewClicked'");
    target.settingPager = Utils.castView(view, R.id.settingPager, "field 'settingPager'", LinearLayout.class);
    view7f08040f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.switchLL = Utils.findRequiredViewAsType(source, R.id.switchLL, "field 'switchLL'", LinearLayout.class);
    target.homeLL = Utils.findRequiredViewAsType(source, R.id.homeLL, "field 'homeLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.modifyPassLL, "field 'modifyPassLL' and method 'onViewClicked'");
    target.modifyPassLL = Utils.castView(view, R.id.modifyPassLL, "field 'modifyPassLL'", LinearLayout.class);
    view7f08025e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offlineMapLL, "field 'offlineMapLL' and method 'onViewClicked'");
    target.offlineMapLL = Utils.castView(view, R.id.offlineMapLL, "field 'offlineMapLL'", LinearLayout.class);
    view7f0802ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshCache, "field 'refreshCache' and method 'onViewClicked'");
    target.refreshCache = Utils.castView(view, R.id.refreshCache, "field 'refreshCache'", LinearLayout.class);
    view7f080364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userReportMange, "field 'userReportMange' and method 'onViewClicked'");
    target.userReportMange = Utils.castView(view, R.id.userReportMange, "field 'userReportMange'", TextView.class);
    view7f0804f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.count_year = Utils.findRequiredViewAsType(source, R.id.count_year, "field 'count_year'", TextView.class);
    target.userPosition = Utils.findRequiredViewAsType(source, R.id.userPosition, "field 'userPosition'", TextView.class);
    // The userType field is filled from the riverChiefFlag id, not from an id of its own name. A
    // rename on either side must keep this pairing.
    target.userType = Utils.findRequiredViewAsType(source, R.id.riverChiefFlag, "field 'userType'", TextView.class);
    target.userType2 = Utils.findRequiredViewAsType(source, R.id.userType2, "field 'userType2'", TextView.class);
    // logout and deleteCache have no activity field. Their views are held only in view7f080236 and
    // view7f080101, and only for listener removal.
    view = Utils.findRequiredView(source, R.id.logout, "method 'onViewClicked'");
    view7f080236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteCache, "method 'onViewClicked'");
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and cleared before any other work, so a second call sees null and throws
    // instead of clearing twice.
    BaseMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from keeping the layout's views
    // reachable after release.
    target.userAvatar = null;
    target.userName = null;
    target.userPhone = null;
    target.userRiver = null;
    target.signInButton = null;
    target.date = null;
    target.headView = null;
    target.version = null;
    target.updateVersion = null;
    target.switchVersion = null;
    target.exit = null;
    target.settingLayout = null;
    target.homeIcon = null;
    target.homeText = null;
    target.homePager = null;
    target.settingIcon = null;
    target.settingText = null;
    target.settingPager = null;
    target.switchLL = null;
    target.homeLL = null;
    target.modifyPassLL = null;
    target.offlineMapLL = null;
    target.refreshCache = null;
    target.gridView = null;
    target.weather = null;
    target.userReportMange = null;
    target.count_year = null;
    target.userPosition = null;
    target.userType = null;
    target.userType2 = null;

    // Removing each listener breaks the path from the view, through the listener, back to the
    // activity; the kept reference is then dropped too. These calls rely on the constructor having
    // completed, which set every kept field.
    view7f0804ed.setOnClickListener(null);
    view7f0804ed = null;
    view7f080426.setOnClickListener(null);
    view7f080426 = null;
    view7f0804ea.setOnClickListener(null);
    view7f0804ea = null;
    view7f080475.setOnClickListener(null);
    view7f080475 = null;
    view7f080142.setOnClickListener(null);
    view7f080142 = null;
    view7f08019a.setOnClickListener(null);
    view7f08019a = null;
    view7f08040f.setOnClickListener(null);
    view7f08040f = null;
    view7f08025e.setOnClickListener(null);
    view7f08025e = null;
    view7f0802ae.setOnClickListener(null);
    view7f0802ae = null;
    view7f080364.setOnClickListener(null);
    view7f080364 = null;
    view7f0804f2.setOnClickListener(null);
    view7f0804f2 = null;
    view7f080236.setOnClickListener(null);
    view7f080236 = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
