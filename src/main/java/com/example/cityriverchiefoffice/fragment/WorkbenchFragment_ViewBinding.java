/*
 * Binds WorkbenchFragment to its layout. The constructor assigns the three MyGridView fields from
 * source, and each lookup throws IllegalStateException if its id is missing or the view is not a
 * MyGridView. unbind nulls all three fields and throws if called again, since target is cleared
 * first.
 */
package com.example.cityriverchiefoffice.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyGridView;

public class WorkbenchFragment_ViewBinding implements Unbinder {
  private WorkbenchFragment target;

  public WorkbenchFragment_ViewBinding(WorkbenchFragment target, View source) {
    this.target = target;

    target.queryGridView = Utils.findRequiredViewAsType(source, R.id.queryGrid, "field 'queryGridView'", MyGridView.class);
    target.statisticsGrid = Utils.findRequiredViewAsType(source, R.id.statisticsGrid, "field 'statisticsGrid'", MyGridView.class);
    target.dealGrid = Utils.findRequiredViewAsType(source, R.id.dealGrid, "field 'dealGrid'", MyGridView.class);
  }

  @Override
  public void unbind() {
    WorkbenchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryGridView = null;
    target.statisticsGrid = null;
    target.dealGrid = null;
  }
}
