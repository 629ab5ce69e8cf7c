/*
 * Wires a DealOnLineActivity to its layout. The constructor finds five views by id and assigns
 * them to the activity's fields. It then gives the finish, addPhoto and submitBtn views debounced
 * click listeners that all forward to the activity's myClick. Those three views are kept in fields
 * so unbind can detach their listeners, and unbind may run only once.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.nex3z.flowlayout.FlowLayout;

public class DealOnLineActivity_ViewBinding implements Unbinder {
  private DealOnLineActivity target;

  private View view7f080155;

  private View view7f080052;

  private View view7f080466;

  /**
   * Searches from the window's decor view, so the activity must have set its content view first,
   * or the required lookups fail for the missing ids.
   */
  public DealOnLineActivity_ViewBinding(DealOnLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DealOnLineActivity_ViewBinding(final DealOnLineActivity target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
    target.organizationEdit = Utils.findRequiredViewAsType(source, R.id.organizationEdit, "field 'organizationEdit'", EditText.class);
    target.descriptionEdit = Utils.findRequiredViewAsType(source, R.id.descriptionEdit, "field 'descriptionEdit'", EditText.class);
    // Clickable views are looked up without a cast because only their listener is needed. The
    // description string is the text used in the error when the id is absent.
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPhoto, "method 'myClick'");
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submitBtn, "method 'myClick'");
    view7f080466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DealOnLineActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.title = null;
    target.picLayout = null;
    target.organizationEdit = null;
    target.descriptionEdit = null;

    // Detaching each listener drops the reference that the anonymous listener holds to the
    // captured activity.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
    view7f080466.setOnClickListener(null);
    view7f080466 = null;
  }
}
