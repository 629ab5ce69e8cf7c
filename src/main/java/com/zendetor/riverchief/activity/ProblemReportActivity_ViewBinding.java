/*
 * Binds ProblemReportActivity's layout views into its fields and sends clicks on five views to its
 * one onViewClicked(View) handler, which distinguishes them by the view it receives. Each
 * clickable view is also stored here in a private field, the only place addPhoto's view is kept,
 * so that unbind() can detach its listener. Clicks pass through DebouncingOnClickListener, which
 * drops a repeat click arriving before the last one has been handled. unbind() nulls the
 * activity's fields, then removes all five listeners, and throws on a second call.
 */
package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class ProblemReportActivity_ViewBinding implements Unbinder {
  private ProblemReportActivity target;

  /**
   * Views holding a click listener, kept so unbind() can remove it; addPhotoClick has no
   * counterpart field on the activity.
   */
  private View finishClick;
  private View problemTypeLLClick;
  private View commitClick;
  private View problemDetailLLClick;
  private View addPhotoClick;

  public ProblemReportActivity_ViewBinding(ProblemReportActivity target) {
    // Binding against the decor view requires the content view to be set first, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it to call onViewClicked.
   */
  public ProblemReportActivity_ViewBinding(final ProblemReportActivity target, View source) {
    this.target = target;

    View view;
    // Clickable fields are looked up as a plain View and then cast, so the same reference feeds
    // both the activity field and the listener field; a missing id or wrong class throws.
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
    target.problemTypeText = Utils.findRequiredViewAsType(source, R.id.problemTypeText, "field 'problemTypeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.problemTypeLL, "field 'problemTypeLL' and method 'onViewClicked'");
    target.problemTypeLL = Utils.castView(view, R.id.problemTypeLL, "field 'problemTypeLL'", LinearLayout.class);
    problemTypeLLClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.problemDetailEt = Utils.findRequiredViewAsType(source, R.id.problemDetailEt, "field 'problemDetailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    commitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field picLayout is bound to the id ac_pic_rl; renaming the id in the layout means
    // changing it here.
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.problemDetailLL, "field 'problemDetailLL' and method 'onViewClicked'");
    target.problemDetailLL = Utils.castView(view, R.id.problemDetailLL, "field 'problemDetailLL'", LinearLayout.class);
    problemDetailLLClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.problemTitle = Utils.findRequiredViewAsType(source, R.id.problemTitle, "field 'problemTitle'", TextView.class);
    target.problemContent = Utils.findRequiredViewAsType(source, R.id.problemContent, "field 'problemContent'", TextView.class);
    // sep_view is bound as a plain View with no type check.
    target.sep_view = Utils.findRequiredView(source, R.id.sep_view, "field 'sep_view'");
    // addPhoto is bound for its click only; no activity field receives this view.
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
    ProblemReportActivity target = this.target;
    // target is nulled before any field is cleared, so a second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.title = null;
    target.setting = null;
    target.toolbar = null;
    target.problemTypeText = null;
    target.problemTypeLL = null;
    target.problemDetailEt = null;
    target.commit = null;
    target.picLayout = null;
    target.problemDetailLL = null;
    target.problemTitle = null;
    target.problemContent = null;
    target.sep_view = null;

    // Detaching each listener releases the anonymous listener and the activity it captured from
    // the view, then the held view is dropped.
    finishClick.setOnClickListener(null);
    finishClick = null;
    problemTypeLLClick.setOnClickListener(null);
    problemTypeLLClick = null;
    commitClick.setOnClickListener(null);
    commitClick = null;
    problemDetailLLClick.setOnClickListener(null);
    problemDetailLLClick = null;
    addPhotoClick.setOnClickListener(null);
    addPhotoClick = null;
  }
}
