/*
 * Connects each annotated field of the water-quality fragment to its view in the inflated layout,
 * and routes taps on topName to the fragment's click method. The constructor looks up every view
 * by id in source; each lookup is a required one, so a missing or wrongly typed view fails
 * immediately. unbind reverses this by nulling the fields and removing the listener, and it may
 * run only once per binding.
 */
package com.sellevik.home.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class SectionWaterQualityFragment_ViewBinding implements Unbinder {
  private SectionWaterQualityFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View viewTopName;

  public SectionWaterQualityFragment_ViewBinding(final SectionWaterQualityFragment target,
      View source) {
    this.target = target;

    View view;
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.noDataTv, "field 'noDataTv'", TextView.class);
    target.contentScroll = Utils.findRequiredViewAsType(source, R.id.contentScroll, "field 'contentScroll'", ScrollView.class);
    // topName is looked up once and used for both the field and the click handler. The description
    // names both, so a lookup failure reports both uses.
    view = Utils.findRequiredView(source, R.id.topName, "field 'topName' and method 'click'");
    target.topName = Utils.castView(view, R.id.topName, "field 'topName'", TextView.class);
    viewTopName = view;
    // ButterKnife's debouncing listener drops rapid repeat taps. Each accepted tap calls
    // target.click, which shows the picker dialog if one exists.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.sectionName = Utils.findRequiredViewAsType(source, R.id.sectionName, "field 'sectionName'", TextView.class);
    target.sectionType = Utils.findRequiredViewAsType(source, R.id.sectionType, "field 'sectionType'", TextView.class);
    target.basin = Utils.findRequiredViewAsType(source, R.id.basin, "field 'basin'", TextView.class);
    target.admin = Utils.findRequiredViewAsType(source, R.id.admin, "field 'admin'", TextView.class);
    target.targetQuality = Utils.findRequiredViewAsType(source, R.id.targetQuality, "field 'targetQuality'", TextView.class);
    target.newQuality = Utils.findRequiredViewAsType(source, R.id.newQuality, "field 'newQuality'", TextView.class);
    target.currentStatus = Utils.findRequiredViewAsType(source, R.id.currentStatus, "field 'currentStatus'", TextView.class);
    target.cause = Utils.findRequiredViewAsType(source, R.id.cause, "field 'cause'", TextView.class);
    target.historyCount = Utils.findRequiredViewAsType(source, R.id.historyCount, "field 'historyCount'", TextView.class);
  }

  @Override
  public void unbind() {
    SectionWaterQualityFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataTv = null;
    target.contentScroll = null;
    target.topName = null;
    target.sectionName = null;
    target.sectionType = null;
    target.basin = null;
    target.admin = null;
    target.targetQuality = null;
    target.newQuality = null;
    target.currentStatus = null;
    target.cause = null;
    target.historyCount = null;

    // Removing the listener stops the view from keeping a reference to the fragment through the
    // anonymous listener.
    viewTopName.setOnClickListener(null);
    viewTopName = null;
  }
}
