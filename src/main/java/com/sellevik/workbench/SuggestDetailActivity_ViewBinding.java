/*
 * Binds a SuggestDetailActivity's view fields to views found by id under a root view, and sends
 * debounced clicks on the submit button, the add-photo layout and the finish view to the
 * activity's myClick. The constructor fills the fields, so it must run before the activity uses
 * them. The three View fields keep the clickable views so that unbind can detach their listeners.
 * unbind nulls every bound field and can run only once.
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

public class SuggestDetailActivity_ViewBinding implements Unbinder {
  private SuggestDetailActivity target;

  private View view2131231846;

  private View view2131230802;

  private View view2131231061;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs.
   */
  public SuggestDetailActivity_ViewBinding(SuggestDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuggestDetailActivity_ViewBinding(final SuggestDetailActivity target, View source) {
    this.target = target;

    View view;
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.suggestName = Utils.findRequiredViewAsType(source, R.id.suggestName, "field 'suggestName'", TextView.class);
    target.suggestTime = Utils.findRequiredViewAsType(source, R.id.suggestTime, "field 'suggestTime'", TextView.class);
    target.contractPhone = Utils.findRequiredViewAsType(source, R.id.contractPhone, "field 'contractPhone'", TextView.class);
    target.suggestContent = Utils.findRequiredViewAsType(source, R.id.suggestContent, "field 'suggestContent'", TextView.class);
    // The submit view is found once as a plain View. It is cast into the field and also kept for
    // the listener. The description string names both the field and the method for the error
    // raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'myClick'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    view2131231846 = view;
    // Each listener captures the final target, so clicks reach the same activity instance that was
    // bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.riverName = Utils.findRequiredViewAsType(source, R.id.riverName, "field 'riverName'", TextView.class);
    target.opinionEdit = Utils.findRequiredViewAsType(source, R.id.opinionEdit, "field 'opinionEdit'", EditText.class);
    target.replyTime = Utils.findRequiredViewAsType(source, R.id.replyTime, "field 'replyTime'", TextView.class);
    target.replayName = Utils.findRequiredViewAsType(source, R.id.replayName, "field 'replayName'", TextView.class);
    target.replayLinearlayout = Utils.findRequiredViewAsType(source, R.id.replayLinearlayout, "field 'replayLinearlayout'", LinearLayout.class);
    target.handleContent = Utils.findRequiredViewAsType(source, R.id.handleContent, "field 'handleContent'", TextView.class);
    target.showPicLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'showPicLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addPhoto, "field 'addPhoto' and method 'myClick'");
    target.addPhoto = Utils.castView(view, R.id.addPhoto, "field 'addPhoto'", LinearLayout.class);
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    // The finish view only gets a click handler, and no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.finish, "method 'myClick'");
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local first, so that nulling this.target marks the bindings as cleared while the
    // fields can still be reset. A second unbind finds null and throws.
    SuggestDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.title = null;
    target.suggestName = null;
    target.suggestTime = null;
    target.contractPhone = null;
    target.suggestContent = null;
    target.submitBtn = null;
    target.riverName = null;
    target.opinionEdit = null;
    target.replyTime = null;
    target.replayName = null;
    target.replayLinearlayout = null;
    target.handleContent = null;
    target.showPicLayout = null;
    target.addPhoto = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners that capture it.
    view2131231846.setOnClickListener(null);
    view2131231846 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
  }
}
