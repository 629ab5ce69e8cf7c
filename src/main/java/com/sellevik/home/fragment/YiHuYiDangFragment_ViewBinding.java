/*
 * Connects YiHuYiDangFragment to its inflated layout. The constructor looks up every annotated id
 * under the given root, stores each view in the fragment's matching field, and routes clicks on
 * the two photo views to the fragment's click method. unbind undoes this by clearing those fields
 * and removing the two listeners, and it may run only once per binding.
 */
package com.sellevik.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MyListView;

import org.zihe.quzhou.R;

/**
 * Holds the target and the two clickable views so that unbind can detach what the constructor
 * attached.
 */
public class YiHuYiDangFragment_ViewBinding implements Unbinder {
  private YiHuYiDangFragment target;

  /**
   * The riverMasterPhoto view, kept only so unbind can remove its listener.
   */
  private View view7f0803a5;

  /**
   * The riverPhoto view, kept for the same reason.
   */
  private View view7f0803aa;

  /**
   * Each lookup throws if the id is missing from source or the view has another type; the quoted
   * text names the field in that error. source is the root view the fragment passed to
   * ButterKnife.bind.
   */
  public YiHuYiDangFragment_ViewBinding(final YiHuYiDangFragment target, View source) {
    this.target = target;

    View view;
    target.sectionListView = Utils.findRequiredViewAsType(source, R.id.sectionListView, "field 'sectionListView'", MyListView.class);
    target.sewageOutfallListView = Utils.findRequiredViewAsType(source, R.id.sewageOutfallListView, "field 'sewageOutfallListView'", MyListView.class);
    target.masterName = Utils.findRequiredViewAsType(source, R.id.masterName, "field 'masterName'", TextView.class);
    target.masterLevel = Utils.findRequiredViewAsType(source, R.id.masterLevel, "field 'masterLevel'", TextView.class);
    target.masterUnit = Utils.findRequiredViewAsType(source, R.id.masterUnit, "field 'masterUnit'", TextView.class);
    target.masterPosition = Utils.findRequiredViewAsType(source, R.id.masterPosition, "field 'masterPosition'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    target.contactUnit = Utils.findRequiredViewAsType(source, R.id.contactUnit, "field 'contactUnit'", TextView.class);
    target.warnName = Utils.findRequiredViewAsType(source, R.id.warnName, "field 'warnName'", TextView.class);
    target.warnMobile = Utils.findRequiredViewAsType(source, R.id.warnMobile, "field 'warnMobile'", TextView.class);
    target.surfaceArea = Utils.findRequiredViewAsType(source, R.id.surfaceArea, "field 'surfaceArea'", TextView.class);
    target.basinName = Utils.findRequiredViewAsType(source, R.id.basinName, "field 'basinName'", TextView.class);
    target.riverName = Utils.findRequiredViewAsType(source, R.id.riverName, "field 'riverName'", TextView.class);
    target.adminName = Utils.findRequiredViewAsType(source, R.id.adminDivName, "field 'adminName'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
    target.riverMasterTv = Utils.findRequiredViewAsType(source, R.id.riverMasterTv, "field 'riverMasterTv'", TextView.class);
    // Looked up untyped first because the same view is needed both for the cast field and as the
    // owner of the click listener.
    view = Utils.findRequiredView(source, R.id.riverMasterPhoto, "field 'riverMasterPhoto' and method 'click'");
    target.riverMasterPhoto = Utils.castView(view, R.id.riverMasterPhoto, "field 'riverMasterPhoto'", ImageView.class);
    view7f0803a5 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // dispatched, then passes the clicked view to click, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.riverPhoto, "field 'riverPhoto' and method 'click'");
    target.riverPhoto = Utils.castView(view, R.id.riverPhoto, "field 'riverPhoto'", ImageView.class);
    view7f0803aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.noSewage = Utils.findRequiredViewAsType(source, R.id.noSewage, "field 'noSewage'", TextView.class);
    target.noSection = Utils.findRequiredViewAsType(source, R.id.noSection, "field 'noSection'", TextView.class);
    target.renovatingTarget = Utils.findRequiredViewAsType(source, R.id.renovatingTarget, "field 'renovatingTarget'", TextView.class);
    target.governanceMeasures = Utils.findRequiredViewAsType(source, R.id.governanceMeasures, "field 'governanceMeasures'", TextView.class);
    target.problem = Utils.findRequiredViewAsType(source, R.id.problem, "field 'problem'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
  }

  @Override
  public void unbind() {
    YiHuYiDangFragment target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment stops referring to the views.
    target.sectionListView = null;
    target.sewageOutfallListView = null;
    target.masterName = null;
    target.masterLevel = null;
    target.masterUnit = null;
    target.masterPosition = null;
    target.mobile = null;
    target.contactUnit = null;
    target.warnName = null;
    target.warnMobile = null;
    target.surfaceArea = null;
    target.basinName = null;
    target.riverName = null;
    target.adminName = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.riverMasterTv = null;
    target.riverMasterPhoto = null;
    target.riverPhoto = null;
    target.noSewage = null;
    target.noSection = null;
    target.renovatingTarget = null;
    target.governanceMeasures = null;
    target.problem = null;
    target.tv10 = null;

    // The listeners capture the fragment, so removing them stops the views from keeping it
    // reachable.
    view7f0803a5.setOnClickListener(null);
    view7f0803a5 = null;
    view7f0803aa.setOnClickListener(null);
    view7f0803aa = null;
  }
}
