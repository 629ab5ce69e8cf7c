/*
 * Connects DealTaskFlowActivity's view fields and its click method to its layout, and clears both
 * again on unbind. The constructor fills nine view fields on the activity. It also puts a
 * DebouncingOnClickListener on five views (helpLayout, dealTypePic, finish, handlePicLayout and
 * submitBtn), each forwarding to target.click, which tells them apart by view id. Only those five
 * clickable views are remembered here, because unbind needs them to remove the listeners.
 */
package com.sellevik.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;

public class DealTaskFlowActivity_ViewBinding implements Unbinder {
  private DealTaskFlowActivity target;

  /**
   * References to the clicked views, kept only so unbind can remove their listeners; three of them
   * have no matching field on the activity.
   */
  private View helpLayoutView;
  private View dealTypePicView;
  private View finishView;
  private View handlePicLayoutView;
  private View submitBtnView;

  /**
   * Uses the window's decor view as the root, so every id in the activity's layout can be found.
   */
  public DealTaskFlowActivity_ViewBinding(DealTaskFlowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DealTaskFlowActivity_ViewBinding(final DealTaskFlowActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from butterknife.R; all other ids come from the app's own R class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.takePhotoLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.takePhotoLayout, "field 'takePhotoLayout'", LinearLayout.class);
    // dealTypeLayout must be a TagFlowLayout; the typed lookup fails if the layout holds a
    // different view type under that id.
    target.dealTypeLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.dealTypeLayout, "field 'dealTypeLayout'", TagFlowLayout.class);
    target.dealTypeTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.dealTypeTv, "field 'dealTypeTv'", TextView.class);
    // helpLayout is both stored on the activity and made clickable, so one lookup serves the field
    // and the listener; dealTypePic below follows the same pattern.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.helpLayout, "field 'helpLayout' and method 'click'");
    target.helpLayout = Utils.castView(view, org.zihe.quzhou.R.id.helpLayout, "field 'helpLayout'", RelativeLayout.class);
    helpLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.helperTv = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.helperTv, "field 'helperTv'", TextView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.dealTypePic, "field 'dealTypePic' and method 'click'");
    target.dealTypePic = Utils.castView(view, org.zihe.quzhou.R.id.dealTypePic, "field 'dealTypePic'", ImageView.class);
    dealTypePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.photoLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.photoLayout, "field 'photoLayout'", LinearLayout.class);
    target.dealSuggestionEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.dealSuggestionEdit, "field 'dealSuggestionEdit'", EditText.class);
    // finish, handlePicLayout and submitBtn only get listeners; the activity holds no field for
    // them.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'click'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.handlePicLayout, "method 'click'");
    handlePicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.submitBtn, "method 'click'");
    submitBtnView = view;
    // Debouncing drops rapid repeat taps, so a fast double tap on submit reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because target is cleared on the first call.
    DealTaskFlowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.takePhotoLayout = null;
    target.dealTypeLayout = null;
    target.dealTypeTv = null;
    target.helpLayout = null;
    target.helperTv = null;
    target.dealTypePic = null;
    target.photoLayout = null;
    target.dealSuggestionEdit = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the unbound activity.
    helpLayoutView.setOnClickListener(null);
    helpLayoutView = null;
    dealTypePicView.setOnClickListener(null);
    dealTypePicView = null;
    finishView.setOnClickListener(null);
    finishView = null;
    handlePicLayoutView.setOnClickListener(null);
    handlePicLayoutView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
