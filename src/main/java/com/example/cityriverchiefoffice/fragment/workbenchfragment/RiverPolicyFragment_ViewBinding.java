/*
 * Binds RiverPolicyFragment's listView and freshDownloadView to the riverFileList and pitt views,
 * failing if either view is missing or of the wrong type. unbind nulls both fields.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.tortavan.library.fresh.FreshDownloadView;

public class RiverPolicyFragment_ViewBinding implements Unbinder {
  private RiverPolicyFragment target;

  public RiverPolicyFragment_ViewBinding(RiverPolicyFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.riverFileList, "field 'listView'", ListView.class);
    target.freshDownloadView = Utils.findRequiredViewAsType(source, R.id.pitt, "field 'freshDownloadView'", FreshDownloadView.class);
  }

  @Override
  public void unbind() {
    RiverPolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target marks the binding as cleared, so a second unbind call throws.
    this.target = null;

    target.listView = null;
    target.freshDownloadView = null;
  }
}
