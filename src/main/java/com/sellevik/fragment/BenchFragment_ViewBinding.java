/*
 * Connects BenchFragment's grid and layout fields to views in the inflated layout by id and type,
 * and later clears them again. The constructor does every lookup. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has another type, and uses the quoted
 * field description in its message.
 */
package com.sellevik.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class BenchFragment_ViewBinding implements Unbinder {
  private BenchFragment target;

  public BenchFragment_ViewBinding(BenchFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.lowerLayout = Utils.findRequiredViewAsType(source, R.id.lowerLayout, "field 'lowerLayout'", LinearLayout.class);
    target.superviseLayout = Utils.findRequiredViewAsType(source, R.id.superviseLayout, "field 'superviseLayout'", LinearLayout.class);
    target.myWorkLayout = Utils.findRequiredViewAsType(source, R.id.myWorkLayot, "field 'myWorkLayout'", LinearLayout.class);
    target.superviseGridView = Utils.findRequiredViewAsType(source, R.id.superviseGridView, "field 'superviseGridView'", GridView.class);
    target.myWorkGridView = Utils.findRequiredViewAsType(source, R.id.myWorkGridView, "field 'myWorkGridView'", GridView.class);
    target.lowerGridView = Utils.findRequiredViewAsType(source, R.id.lowerGridView, "field 'lowerGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    BenchFragment target = this.target;
    // The target is nulled before the fields, so a second unbind hits this check and throws; each
    // binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.lowerLayout = null;
    target.superviseLayout = null;
    target.myWorkLayout = null;
    target.superviseGridView = null;
    target.myWorkGridView = null;
    target.lowerGridView = null;
  }
}
