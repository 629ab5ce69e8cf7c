/*
 * Assigns FourthStepActivity's bound fields from views found under a source view and routes clicks
 * on dateTv, finish, completeBtn and lastStep to its myClick. The one-argument constructor uses
 * the activity's decor view as the source. unbind nulls the fields and removes the listeners, and
 * it may be called only once.
 */
package com.sellevik.workbench.sendsupervision;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FourthStepActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FourthStepActivity target;

  /**
   * These views are kept only so unbind can remove the click listeners set in the constructor.
   */
  private View dateTvView;

  private View finishView;

  private View completeBtnView;

  private View lastStepView;

  public FourthStepActivity_ViewBinding(FourthStepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FourthStepActivity_ViewBinding(final FourthStepActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // dateTv is both a field and a click target, so the view is looked up once, cast for the field
    // and then given a listener.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.dateTv, "field 'dateTv' and method 'myClick'");
    target.dateTv = Utils.castView(view, org.zihe.quzhou.R.id.dateTv, "field 'dateTv'", TextView.class);
    dateTvView = view;
    // The debouncing listener keeps quick repeated taps from running myClick more than once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.phoneEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.phoneEdit, "field 'phoneEdit'", EditText.class);
    target.superviseSpinner = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.superviseSpinner, "field 'superviseSpinner'", Spinner.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.contentEdit, "field 'contentEdit'", EditText.class);
    target.requireEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.requireEdit, "field 'requireEdit'", EditText.class);
    target.stepName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.stepName, "field 'stepName'", TextView.class);
    // finish, completeBtn and lastStep have no fields, so only their views are stored and their
    // listeners set.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.completeBtn, "method 'myClick'");
    completeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.lastStep, "method 'myClick'");
    lastStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FourthStepActivity target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.dateTv = null;
    target.phoneEdit = null;
    target.superviseSpinner = null;
    target.contentEdit = null;
    target.requireEdit = null;
    target.stepName = null;

    // Removing the listeners drops the views' references to the activity through myClick.
    dateTvView.setOnClickListener(null);
    dateTvView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
    lastStepView.setOnClickListener(null);
    lastStepView = null;
  }
}
