/*
 * Connects MyTaskFragment to its layout. The constructor finds the grid view by id and stores it
 * in taskGridView, and unbind clears that field again.
 */
package com.zendetor.riverchief.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class MyTaskFragment_ViewBinding implements Unbinder {
  private MyTaskFragment target;

  public MyTaskFragment_ViewBinding(MyTaskFragment target, View source) {
    this.target = target;

    target.taskGridView = Utils.findRequiredViewAsType(source, R.id.taskGridView, "field 'taskGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    MyTaskFragment target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskGridView = null;
  }
}
