/*
 * Connects RiverChiefSuperviseActivity's @BindView fields and its @OnClick method to views inside
 * a root view, and undoes this in unbind. The one-argument constructor uses the window's decor
 * view as that root. The two-argument one finds each required view, casts it to the field's type
 * and gives the three click views a DebouncingOnClickListener that calls myClick. unbind nulls the
 * fields, removes the listeners and throws if it is called a second time.
 */
package com.sellevik.workbench;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class RiverChiefSuperviseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks a binding that has already been released.
   */
  private RiverChiefSuperviseActivity target;

  /**
   * The three views that receive click listeners are kept so unbind can remove those listeners.
   */
  private View view7f080466;
  private View view7f080052;
  private View view7f080155;

  public RiverChiefSuperviseActivity_ViewBinding(RiverChiefSuperviseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RiverChiefSuperviseActivity_ViewBinding(final RiverChiefSuperviseActivity target,
      View source) {
    this.target = target;

    View view;
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.createTime, "field 'createTime'", TextView.class);
    target.superviewType = Utils.findRequiredViewAsType(source, R.id.superviseType, "field 'superviewType'", TextView.class);
    target.superviseContent = Utils.findRequiredViewAsType(source, R.id.superviseContent, "field 'superviseContent'", TextView.class);
    target.dueTime = Utils.findRequiredViewAsType(source, R.id.dueTime, "field 'dueTime'", TextView.class);
    target.riverName = Utils.findRequiredViewAsType(source, R.id.riverName, "field 'riverName'", TextView.class);
    // submitBtn is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'myClick'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    view7f080466 = view;
    // The debouncing listener forwards the click to myClick, which chooses its action by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.showPicLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'showPicLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addPhoto, "field 'addPhoto' and method 'myClick'");
    target.addPhoto = Utils.castView(view, R.id.addPhoto, "field 'addPhoto'", LinearLayout.class);
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.situationEdit = Utils.findRequiredViewAsType(source, R.id.situationEdit, "field 'situationEdit'", EditText.class);
    target.handleLayout = Utils.findRequiredViewAsType(source, R.id.handleLayout, "field 'handleLayout'", LinearLayout.class);
    target.handleTime = Utils.findRequiredViewAsType(source, R.id.handleTime, "field 'handleTime'", TextView.class);
    target.handlePersonLayout = Utils.findRequiredViewAsType(source, R.id.handlePersonLayout, "field 'handlePersonLayout'", LinearLayout.class);
    target.handlePerson = Utils.findRequiredViewAsType(source, R.id.handlePerson, "field 'handlePerson'", TextView.class);
    target.handleContent = Utils.findRequiredViewAsType(source, R.id.handleContent, "field 'handleContent'", TextView.class);
    // The finish view only triggers myClick and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RiverChiefSuperviseActivity target = this.target;
    // A second unbind throws IllegalStateException instead of running on a released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.title = null;
    target.createTime = null;
    target.superviewType = null;
    target.superviseContent = null;
    target.dueTime = null;
    target.riverName = null;
    target.submitBtn = null;
    target.showPicLayout = null;
    target.addPhoto = null;
    target.situationEdit = null;
    target.handleLayout = null;
    target.handleTime = null;
    target.handlePersonLayout = null;
    target.handlePerson = null;
    target.handleContent = null;

    // Removing the listeners drops their references to the activity after the fields are cleared.
    view7f080466.setOnClickListener(null);
    view7f080466 = null;
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
