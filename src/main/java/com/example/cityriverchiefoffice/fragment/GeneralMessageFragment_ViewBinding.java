/*
 * Binds GeneralMessageFragment to its layout. The constructor assigns the grid and the close image
 * from source, throwing IllegalStateException if either id is missing or of another type. unbind
 * nulls both fields and throws if it was already called.
 */
package com.example.cityriverchiefoffice.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class GeneralMessageFragment_ViewBinding implements Unbinder {
  private GeneralMessageFragment target;

  public GeneralMessageFragment_ViewBinding(GeneralMessageFragment target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.messageGridView, "field 'gridView'", GridView.class);
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finishImg, "field 'finishImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    GeneralMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.finishImg = null;
  }
}
