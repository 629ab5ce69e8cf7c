/*
 * Connects HomeFragment's annotated fields to views in its layout and sends clicks from six views
 * to MyClick. The constructor looks up each view by id and fails with an error naming the field
 * when a required view is missing or of the wrong type. It also keeps each clicked view so its
 * listener can be removed later. unbind undoes this once: it nulls the fragment's view fields,
 * detaches all six listeners, and throws if it is called again.
 */
package com.sellevik.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MyListView;

import org.zihe.quzhou.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private HomeFragment target;

  /**
   * Each clicked view is held in a field so unbind can detach its listener.
   */
  private View view7f08014a;

  private View view7f08005f;

  private View view7f080243;

  private View view7f08038f;

  private View view7f08039b;

  private View view7f080517;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mapTv = Utils.findRequiredViewAsType(source, R.id.mapTv, "field 'mapTv'", TextView.class);
    target.mapImg = Utils.findRequiredViewAsType(source, R.id.mapImg, "field 'mapImg'", ImageView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.cityName, "field 'cityName'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.myAttentionListView = Utils.findRequiredViewAsType(source, R.id.myAttentionListView, "field 'myAttentionListView'", ListView.class);
    target.myAttentionCount = Utils.findRequiredViewAsType(source, R.id.myAttentionCount, "field 'myAttentionCount'", TextView.class);
    target.toDoCount = Utils.findRequiredViewAsType(source, R.id.toDoCount, "field 'toDoCount'", TextView.class);
    target.toDoListView = Utils.findRequiredViewAsType(source, R.id.toDoListView, "field 'toDoListView'", MyListView.class);
    // extendOrHide is both a bound field and a click source, so it is looked up once and then cast
    // to ImageView.
    view = Utils.findRequiredView(source, R.id.extendOrHide, "field 'extendOrHideImg' and method 'MyClick'");
    target.extendOrHideImg = Utils.castView(view, R.id.extendOrHide, "field 'extendOrHideImg'", ImageView.class);
    view7f08014a = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap does not call MyClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.all, "method 'MyClick'");
    view7f08005f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mapLayout, "method 'MyClick'");
    view7f080243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riverChiefLayout, "method 'MyClick'");
    view7f08038f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riverLayout, "method 'MyClick'");
    view7f08039b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waterQualityLayout, "method 'MyClick'");
    view7f080517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.MyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call fails at once instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapTv = null;
    target.mapImg = null;
    target.cityName = null;
    target.editText = null;
    target.myAttentionListView = null;
    target.myAttentionCount = null;
    target.toDoCount = null;
    target.toDoListView = null;
    target.extendOrHideImg = null;
    target.refreshLayout = null;

    // Removing the listeners means these views no longer hold the fragment through MyClick.
    view7f08014a.setOnClickListener(null);
    view7f08014a = null;
    view7f08005f.setOnClickListener(null);
    view7f08005f = null;
    view7f080243.setOnClickListener(null);
    view7f080243 = null;
    view7f08038f.setOnClickListener(null);
    view7f08038f = null;
    view7f08039b.setOnClickListener(null);
    view7f08039b = null;
    view7f080517.setOnClickListener(null);
    view7f080517 = null;
  }
}
