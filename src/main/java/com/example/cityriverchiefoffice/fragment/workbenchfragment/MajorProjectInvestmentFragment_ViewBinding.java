/*
 * Connects the fields of MajorProjectInvestmentFragment to views in the inflated layout, and sends
 * clicks on the arrow image to myClick through a debouncing listener; unbind reverses all of this.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class MajorProjectInvestmentFragment_ViewBinding implements Unbinder {
  private MajorProjectInvestmentFragment target;

  /**
   * Keeps the arrow view so that unbind can remove its click listener.
   */
  private View view2131231049;

  public MajorProjectInvestmentFragment_ViewBinding(final MajorProjectInvestmentFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view2131231049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    MajorProjectInvestmentFragment target = this.target;
    // target is cleared on the first call, so a second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDiagramView = null;
    target.description = null;
    target.extendImage = null;

    view2131231049.setOnClickListener(null);
    view2131231049 = null;
  }
}
