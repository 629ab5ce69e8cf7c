/*
 * Binds an OnlineHandleActivity's views to its fields and routes taps on the finish, handleTypeLL,
 * unitLL, commit and addPhoto views to its one onViewClicked handler. The constructor finds each
 * view by resource id under a source view, fails if any is missing or of the wrong type, and keeps
 * the clickable views. unbind undoes this by clearing the activity's fields and removing those
 * listeners. It works only once per binding.
 */
package com.zendetor.riverchief.patrolrecord;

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

public class OnlineHandleActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. The check in unbind relies on this to reject a
   * second call.
   */
  private OnlineHandleActivity target;

  /**
   * The five clickable views are kept only so unbind can remove their listeners. They are assigned
   * in the constructor in the same order unbind clears them.
   */
  private View view2131624106;

  private View view2131624120;

  private View view2131624122;

  private View view2131624126;

  private View view2131624110;

  public OnlineHandleActivity_ViewBinding(OnlineHandleActivity target) {
    // Searches from the window's decor view, so every bound id must be in the activity's own view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public OnlineHandleActivity_ViewBinding(final OnlineHandleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'onViewClicked'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    view2131624106 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches
    // onViewClicked once. All five listeners share that handler, which must tell the views apart
    // by the view passed in.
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
    view2131624120 = view;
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
    view2131624122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Kept as a plain View because no narrower type is requested.
    target.unitLLSp = Utils.findRequiredView(source, R.id.unitLLSp, "field 'unitLLSp'");
    target.handleSuggestion = Utils.findRequiredViewAsType(source, R.id.handleSuggestion, "field 'handleSuggestion'", EditText.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    view2131624126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.orgTv = Utils.findRequiredViewAsType(source, R.id.orgTv, "field 'orgTv'", TextView.class);
    target.ll_camera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    // addPhoto gets only a click listener and no activity field, so unbind reaches it only through
    // view2131624110.
    view = Utils.findRequiredView(source, R.id.addPhoto, "method 'onViewClicked'");
    view2131624110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnlineHandleActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the activity no longer refers to these views.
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

    // Removing the listeners drops the anonymous listeners, each of which holds the activity.
    view2131624106.setOnClickListener(null);
    view2131624106 = null;
    view2131624120.setOnClickListener(null);
    view2131624120 = null;
    view2131624122.setOnClickListener(null);
    view2131624122 = null;
    view2131624126.setOnClickListener(null);
    view2131624126 = null;
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
  }
}
