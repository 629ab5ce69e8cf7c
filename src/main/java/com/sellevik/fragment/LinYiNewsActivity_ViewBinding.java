/*
 * Binds each annotated view field of LinYiNewsActivity by id, searching either the window's decor
 * view or a given root and failing if a required view is missing. It also wires clicks on the
 * finish view to click(). unbind nulls every field and detaches the listener, and can run only
 * once.
 */
package com.sellevik.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LinYiNewsActivity_ViewBinding implements Unbinder {
  private LinYiNewsActivity target;

  private View finishView;

  /**
   * Uses the window's decor view as the root to search.
   */
  public LinYiNewsActivity_ViewBinding(LinYiNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LinYiNewsActivity_ViewBinding(final LinYiNewsActivity target, View source) {
    this.target = target;

    // The title and scrollView ids come from library R classes here, matching the activity's
    // annotations; the other ids are the app's own.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.contentTitleTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.contentTitleTv, "field 'contentTitleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.timeTv, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.contentTv, "field 'contentTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.ll_dot_group = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.ll_dot_group, "field 'll_dot_group'", LinearLayout.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.imgLayout, "field 'imgLayout'", RelativeLayout.class);
    target.imgTitleTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.imgTitleTv, "field 'imgTitleTv'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.webView, "field 'webView'", WebView.class);
    View view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    finishView = view;
    // The debouncing listener ignores clicks that follow too closely on an earlier one, so a quick
    // double tap calls click() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    LinYiNewsActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.contentTitleTv = null;
    target.timeTv = null;
    target.contentTv = null;
    target.scrollView = null;
    target.viewPager = null;
    target.ll_dot_group = null;
    target.imgLayout = null;
    target.imgTitleTv = null;
    target.webView = null;

    finishView.setOnClickListener(null);
    finishView = null;
  }
}
