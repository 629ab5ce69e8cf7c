/*
 * Connects SendBillActivity's fields to views in its layout and sends taps on eight views to the
 * activity's single click(View) method, then undoes all of that in unbind. The one-argument
 * constructor searches from the window's decor view, so it must run after the activity's content
 * view is set. The two-argument constructor does every lookup in order and throws if a required id
 * is missing. Each clickable view is kept in a field here so that unbind can detach its listener
 * after the activity's own fields are nulled, and unbind may run only once.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.wx.wheelview.widget.WheelView;

public class SendBillActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null in unbind; null here means the bindings are already
   * cleared, which unbind checks first.
   */
  private SendBillActivity target;

  /**
   * Hold the clickable views so unbind can remove their listeners; finish, submit and addPhoto are
   * kept only here because the activity has no field for them.
   */
  private View unitEditView,typeTextView,personEditView,dateTextView,settingView,
      finishView,submitView,addPhotoView;

  public SendBillActivity_ViewBinding(SendBillActivity target) {
    // Searches from the decor view, so every id must exist in the content the activity has set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SendBillActivity_ViewBinding(final SendBillActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The view is found once and used both for the field cast and for the listener, so the field
    // and the tap target are the same object.
    view = Utils.findRequiredView(source, R.id.unitEdit, "field 'unitEdit' and method 'click'");
    target.unitEdit = Utils.castView(view, R.id.unitEdit, "field 'unitEdit'", TextView.class);
    unitEditView = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a quick double tap reaches click once; each listener passes the tapped view so
    // click can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The id typeText is bound to the field textType; the description strings use the field name,
    // and that name is what a failed lookup reports.
    view = Utils.findRequiredView(source, R.id.typeText, "field 'textType' and method 'click'");
    target.textType = Utils
        .castView(view, R.id.typeText, "field 'textType'", TextView.class);
    typeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personEdit, "field 'personEdit' and method 'click'");
    target.personEdit = Utils
        .castView(view, R.id.personEdit, "field 'personEdit'", TextView.class);
    personEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // phoneEdit, contentEdit and requirEdit get no listener; only views routed to click receive
    // taps through this class.
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phoneEdit, "field 'phoneEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dateText, "field 'dateText' and method 'click'");
    target.dateText = Utils.castView(view, R.id.dateText, "field 'dateText'", TextView.class);
    dateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'contentEdit'", EditText.class);
    target.requirEdit = Utils.findRequiredViewAsType(source, R.id.requirEdit, "field 'requirEdit'", EditText.class);
    target.organizationLayout = Utils.findRequiredViewAsType(source, R.id.organizationLayout, "field 'organizationLayout'", RelativeLayout.class);
    target.OrganizationName = Utils.findRequiredViewAsType(source, R.id.OrganizationName, "field 'OrganizationName'", EditText.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'click'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageView.class);
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.unitLayout = Utils.findRequiredViewAsType(source, R.id.unitLayout, "field 'unitLayout'", RelativeLayout.class);
    // Both wheel views are required lookups, so the layout must contain them even when the
    // activity hides them.
    target.mainWheelView = Utils.findRequiredViewAsType(source, R.id.main_wheelview, "field 'mainWheelView'", WheelView.class);
    target.subWheelView = Utils.findRequiredViewAsType(source, R.id.sub_wheelview, "field 'subWheelView'", WheelView.class);
    target.adminLayout = Utils.findRequiredViewAsType(source, R.id.adminLayout, "field 'adminLayout'", LinearLayout.class);
    // No activity field is set for finish, submit or addPhoto; the view is found only so that it
    // can be routed to click.
    view = Utils.findRequiredView(source, R.id.finish, "method 'click'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addPhoto, "method 'click'");
    addPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field to a local and then clearing it means a second call sees null and throws
    // instead of touching the views again.
    SendBillActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's references lets the views be released with the layout; after this the
    // activity must not read these fields.
    target.title = null;
    target.unitEdit = null;
    target.textType = null;
    target.personEdit = null;
    target.phoneEdit = null;
    target.dateText = null;
    target.contentEdit = null;
    target.requirEdit = null;
    target.organizationLayout = null;
    target.OrganizationName = null;
    target.picLayout = null;
    target.setting = null;
    target.unitLayout = null;
    target.mainWheelView = null;
    target.subWheelView = null;
    target.adminLayout = null;

    // Uses the view fields saved during binding, which are all set only once the constructor has
    // run to the end.
    unitEditView.setOnClickListener(null);
    unitEditView = null;
    typeTextView.setOnClickListener(null);
    typeTextView = null;
    personEditView.setOnClickListener(null);
    personEditView = null;
    dateTextView.setOnClickListener(null);
    dateTextView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
  }
}
