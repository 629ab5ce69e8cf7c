/*
 * Binds AddressBookActivity's views and button clicks by resource id, and undoes that binding. The
 * constructor looks up each view, fails if one is missing, stores it in the activity's field, and
 * attaches debounced click listeners that forward to the activity's click method. unbind clears
 * those fields and listeners, and it can succeed only once.
 */
package com.sellevik.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddressBookActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets this to null, which marks the bindings as cleared.
   */
  private AddressBookActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f080155;

  private View view7f0802f4;

  private View view7f080232;

  public AddressBookActivity_ViewBinding(AddressBookActivity target) {
    // Binds against the activity's decor view, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddressBookActivity_ViewBinding(final AddressBookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is absent or of another type. The string names the
    // field in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.searchEdit, "field 'searchEdit'", EditText.class);
    target.organizationDesLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.organizationDesLayout, "field 'organizationDesLayout'", RelativeLayout.class);
    target.locationTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.locationTv, "field 'locationTv'", TextView.class);
    target.zipCodeTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.zipCodeTv, "field 'zipCodeTv'", TextView.class);
    target.faxTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.faxTv, "field 'faxTv'", TextView.class);
    target.officeNumberTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.officeNumberTv, "field 'officeNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    view7f080155 = view;
    // The debouncing listener ignores rapid repeat taps before calling the activity's click
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.phoneImg, "method 'click'");
    view7f0802f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.locationImg, "method 'click'");
    view7f080232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressBookActivity target = this.target;
    // A second unbind throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
    target.noDataLayout = null;
    target.searchEdit = null;
    target.organizationDesLayout = null;
    target.locationTv = null;
    target.zipCodeTv = null;
    target.faxTv = null;
    target.officeNumberTv = null;

    // Detaching the listeners removes their references to the activity, whose field was already
    // released above.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f0802f4.setOnClickListener(null);
    view7f0802f4 = null;
    view7f080232.setOnClickListener(null);
    view7f080232 = null;
  }
}
