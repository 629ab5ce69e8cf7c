/*
 * Binds SpecialQueriesActivity's list, flow layout and name field by ID. It routes clicks on the
 * finish and search views, through debounced listeners, to the activity's myClick. unbind clears
 * those fields and detaches both listeners, and may run only once.
 */
package com.sellevik.generalmessage;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout.FlowLayout;

import org.zihe.quzhou.R;

public class SpecialQueriesActivity_ViewBinding implements Unbinder {
  private SpecialQueriesActivity target;

  private View view7f080155;

  private View view7f0803d0;

  public SpecialQueriesActivity_ViewBinding(SpecialQueriesActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SpecialQueriesActivity_ViewBinding(final SpecialQueriesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is absent or the view has another type, so a layout without one
    // of these views fails when binding.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'nameEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'myClick'");
    view7f0803d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpecialQueriesActivity target = this.target;
    // Guards against a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.flowLayout = null;
    target.nameEdit = null;

    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f0803d0.setOnClickListener(null);
    view7f0803d0 = null;
  }
}
