/*
 * Connects SuperviseDetailsActivity's annotated fields and its click handler to the layout. The
 * one-argument constructor uses the window's decor view as the search root. The two-argument
 * constructor looks up each id, casts it to TextView or LinearLayout, and throws if a view is
 * missing. It also wires the finish view to target.click. unbind nulls every view field and
 * detaches the listener; a second call throws IllegalStateException.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;

public class SuperviseDetailsActivity_ViewBinding implements Unbinder {
  private SuperviseDetailsActivity target;

  /**
   * Kept so unbind can remove the click listener from the finish view.
   */
  private View view7f080155;

  public SuperviseDetailsActivity_ViewBinding(SuperviseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuperviseDetailsActivity_ViewBinding(final SuperviseDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.listNumber = Utils.findRequiredViewAsType(source, R.id.listNumber, "field 'listNumber'", TextView.class);
    target.organizationName = Utils.findRequiredViewAsType(source, R.id.organizationName, "field 'organizationName'", TextView.class);
    target.List_Type_Name = Utils.findRequiredViewAsType(source, R.id.List_Type_Name, "field 'List_Type_Name'", TextView.class);
    target.PersonName = Utils.findRequiredViewAsType(source, R.id.PersonName, "field 'PersonName'", TextView.class);
    target.ContactNumber = Utils.findRequiredViewAsType(source, R.id.ContactNumber, "field 'ContactNumber'", TextView.class);
    target.dueTime = Utils.findRequiredViewAsType(source, R.id.dueTime, "field 'dueTime'", TextView.class);
    target.ListContent = Utils.findRequiredViewAsType(source, R.id.ListContent, "field 'ListContent'", TextView.class);
    target.ListRequest = Utils.findRequiredViewAsType(source, R.id.ListRequest, "field 'ListRequest'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.showPicLayout, "field 'picLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'click'");
    view7f080155 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before it calls target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  public void unbind() {
    SuperviseDetailsActivity target = this.target;
    // Clearing target marks the binding as released, so a repeated unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listNumber = null;
    target.organizationName = null;
    target.List_Type_Name = null;
    target.PersonName = null;
    target.ContactNumber = null;
    target.dueTime = null;
    target.ListContent = null;
    target.ListRequest = null;
    target.title = null;
    target.picLayout = null;

    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
