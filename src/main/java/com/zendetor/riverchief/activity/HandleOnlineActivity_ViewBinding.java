/*
 * Binds HandleOnlineActivity's layout views into its fields and routes five clickable views to its
 * single onViewClicked(View) handler, which tells them apart by the view passed in. Each clickable
 * view is also kept in a private field here so unbind() can detach its listener later. Clicks pass
 * through ButterKnife's DebouncingOnClickListener, which drops a repeat click that arrives while
 * the previous one is still being handled. unbind() nulls the activity's fields, then removes the
 * listeners, and throws if called a second time.
 */
package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class HandleOnlineActivity_ViewBinding implements Unbinder {
  private HandleOnlineActivity target;

  /**
   * Views that carry a click listener, held only so unbind() can remove it; addPhotoClick has no
   * matching field on the activity.
   */
  private View finishClick;
  private View handleTypeLLClick;
  private View unitLLClick;
  private View commitClick;
  private View addPhotoClick;

  public HandleOnlineActivity_ViewBinding(HandleOnlineActivity target) {
    // Lookups start at the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it and forwards the clicked
   * view to target.onViewClicked.
   */
  public HandleOnlineActivity_ViewBinding(final HandleOnlineActivity target, View source) {
    this.target = target;

    View view;
    // Clickable fields are first found as a plain View and then cast, so one reference is both
    // stored on the activity and kept for listener removal; a missing id or wrong widget class
    // throws here and stops the binding.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    finishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.handleTypeText = Utils.findRequiredViewAsType(source, R.id.handleTypeText, "field 'handleTypeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.handleTypeLL, "field 'handleTypeLL' and method 'onViewClicked'");
    target.handleTypeLL = Utils.castView(view, R.id.handleTypeLL, "field 'handleTypeLL'", LinearLayout.class);
    handleTypeLLClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.handleTypeGv = Utils.findRequiredViewAsType(source, R.id.handleTypeGv, "field 'handleTypeGv'", GridView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unitText, "field 'unitText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unitLL, "field 'unitLL' and method 'onViewClicked'");
    target.unitLL = Utils.castView(view, R.id.unitLL, "field 'unitLL'", LinearLayout.class);
    unitLLClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // unitLLSp is stored as a plain View, so no type check is made for it.
    target.unitLLSp = Utils.findRequiredView(source, R.id.unitLLSp, "field 'unitLLSp'");
    target.handleSuggestion = Utils.findRequiredViewAsType(source, R.id.handleSuggestion, "field 'handleSuggestion'", EditText.class);
    // The field name picLayout differs from its id ac_pic_rl; a rename in the layout has to change
    // this id, not the field.
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    commitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orgTv = Utils.findRequiredViewAsType(source, R.id.orgTv, "field 'orgTv'", TextView.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    // addPhoto is bound only for its click, so its view is never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.addPhoto, "method 'onViewClicked'");
    addPhotoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HandleOnlineActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.title = null;
    target.setting = null;
    target.toolbar = null;
    target.handleTypeText = null;
    target.handleTypeLL = null;
    target.handleTypeGv = null;
    target.unitText = null;
    target.unitLL = null;
    target.unitLLSp = null;
    target.handleSuggestion = null;
    target.picLayout = null;
    target.commit = null;
    target.orgTv = null;
    target.ll_camera = null;

    // Removing each listener drops the anonymous listener, and with it the activity reference it
    // captured, from the view; these views come from this object's own fields, which are nulled
    // right after.
    finishClick.setOnClickListener(null);
    finishClick = null;
    handleTypeLLClick.setOnClickListener(null);
    handleTypeLLClick = null;
    unitLLClick.setOnClickListener(null);
    unitLLClick = null;
    commitClick.setOnClickListener(null);
    commitClick = null;
    addPhotoClick.setOnClickListener(null);
    addPhotoClick = null;
  }
}
