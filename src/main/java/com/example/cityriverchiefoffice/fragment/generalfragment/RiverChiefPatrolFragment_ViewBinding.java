/*
 * Binds the four MyDiagramView fields and riverTextView of RiverChiefPatrolFragment by id from its
 * inflated layout, and sets them back to null in unbind. It attaches no listeners, because the
 * fragment wires its own diagram selection listeners after binding.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class RiverChiefPatrolFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind. A second unbind call therefore finds null here and throws instead
   * of clearing the fields twice.
   */
  private RiverChiefPatrolFragment target;

  public RiverChiefPatrolFragment_ViewBinding(RiverChiefPatrolFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the layout with a matching type, so a missing or
    // mistyped view stops binding at once.
    target.myDiagramViewSHI = Utils.findRequiredViewAsType(source, R.id.myDiagramSHI, "field 'myDiagramViewSHI'", MyDiagramView.class);
    target.myDiagramViewXIAN = Utils.findRequiredViewAsType(source, R.id.myDiagramXIAN, "field 'myDiagramViewXIAN'", MyDiagramView.class);
    target.myDiagramViewXIANG = Utils.findRequiredViewAsType(source, R.id.myDiagramXIANG, "field 'myDiagramViewXIANG'", MyDiagramView.class);
    target.myDiagramViewCUN = Utils.findRequiredViewAsType(source, R.id.myDiagramCUN, "field 'myDiagramViewCUN'", MyDiagramView.class);
    target.riverTextView = Utils.findRequiredViewAsType(source, R.id.riverTextView, "field 'riverTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    RiverChiefPatrolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDiagramViewSHI = null;
    target.myDiagramViewXIAN = null;
    target.myDiagramViewXIANG = null;
    target.myDiagramViewCUN = null;
    target.riverTextView = null;
  }
}
