/*
 * Connects SystemSetFragment's views to it. The constructor looks up the three TextView fields and
 * gives eight views a click listener that forwards to myClick. unbind reverses this by nulling
 * those fields and removing every listener. The exit view is both a bound field and a click
 * source. unbind works once; a second call throws.
 */
package com.sellevik.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class SystemSetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already cleared.
   */
  private SystemSetFragment target;

  /**
   * Each of these fields keeps one clicked view so unbind can later remove its listener.
   */
  private View view2131231978;

  private View view2131231861;

  private View view2131231588;

  private View view2131230879;

  private View view2131231406;

  private View view2131231042;

  private View view2131231286;

  private View view2131230977;

  public SystemSetFragment_ViewBinding(final SystemSetFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or is not a TextView,
    // naming the field in the message.
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.switchVersionTv = Utils.findRequiredViewAsType(source, R.id.switchVersionTv, "field 'switchVersionTv'", TextView.class);
    View view;
    // Looked up once and then used both for the exit field and for its click listener.
    view = Utils.findRequiredView(source, R.id.exit, "field 'exit' and method 'myClick'");
    target.exit = Utils.castView(view, R.id.exit, "field 'exit'", TextView.class);
    view2131231042 = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a fast double tap
    // calls myClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateVersion, "method 'myClick'");
    view2131231978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchVersion, "method 'myClick'");
    view2131231861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshCache, "method 'myClick'");
    view2131231588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changePwd, "method 'myClick'");
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.offlineMapLL, "method 'myClick'");
    view2131231406 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'myClick'");
    view2131231286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deleteCache, "method 'myClick'");
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemSetFragment target = this.target;
    // Guards against a second unbind call after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.version = null;
    target.switchVersionTv = null;
    target.exit = null;

    // Removing each listener drops its reference to the fragment, so the views no longer keep it
    // reachable.
    view2131231042.setOnClickListener(null);
    view2131231042 = null;
    view2131231978.setOnClickListener(null);
    view2131231978 = null;
    view2131231861.setOnClickListener(null);
    view2131231861 = null;
    view2131231588.setOnClickListener(null);
    view2131231588 = null;
    view2131230879.setOnClickListener(null);
    view2131230879 = null;
    view2131231406.setOnClickListener(null);
    view2131231406 = null;
    view2131231286.setOnClickListener(null);
    view2131231286 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
  }
}
