/*
 * Connects MySuperviseFragment to its layout. The constructor finds the grid view by id and stores
 * it in the fragment's gridView field, and unbind clears that field again.
 */
package com.zendetor.riverchief.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class MySuperviseFragment_ViewBinding implements Unbinder {
  private MySuperviseFragment target;

  public MySuperviseFragment_ViewBinding(MySuperviseFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.superviseGridView, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    MySuperviseFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
  }
}
