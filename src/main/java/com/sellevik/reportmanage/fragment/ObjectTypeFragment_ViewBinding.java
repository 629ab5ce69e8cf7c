/*
 * Assigns ObjectTypeFragment's bound fields from views in the inflated layout and sends refresh
 * clicks to onViewClicked through a debouncing listener. The constructor does every lookup and
 * fails if a required view is missing or has the wrong type. unbind clears the fields and the
 * listener and may run only once.
 */
package com.sellevik.reportmanage.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ObjectTypeFragment_ViewBinding implements Unbinder {
  private ObjectTypeFragment target;

  /**
   * Keeps the refresh view so unbind can detach its click listener.
   */
  private View view7f080363;

  @UiThread
  public ObjectTypeFragment_ViewBinding(final ObjectTypeFragment target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listView, "field 'mListView'", ListView.class);
    target.mImage = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.image, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.refresh, "field 'mRefresh' and method 'onViewClicked'");
    target.mRefresh = Utils.castView(view, org.zihe.quzhou.R.id.refresh, "field 'mRefresh'", Button.class);
    view7f080363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.emptyView, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ObjectTypeFragment target = this.target;
    // A second unbind call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mListView = null;
    target.mImage = null;
    target.mRefresh = null;
    target.mEmptyView = null;

    // Removing the listener drops the view's reference to the fragment.
    view7f080363.setOnClickListener(null);
    view7f080363 = null;
  }
}
