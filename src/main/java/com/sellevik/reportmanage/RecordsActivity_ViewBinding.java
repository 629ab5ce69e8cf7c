/*
 * Binds RecordsActivity's annotated fields to views found under a root view, casting each to its
 * declared type. The finish and refresh views also get debounced click listeners, and both call
 * target.onViewClicked. unbind may run once: it nulls the eight fields and removes the two
 * listeners, which is why those two views are also held here.
 */
package com.sellevik.reportmanage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class RecordsActivity_ViewBinding implements Unbinder {
  private RecordsActivity target;

  private View view7f080155;

  private View view7f080363;

  /**
   * Searches the whole window through its decor view. The activity's content view must already be
   * set, or the required lookups throw.
   */
  public RecordsActivity_ViewBinding(RecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordsActivity_ViewBinding(final RecordsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onViewClicked'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", ImageView.class);
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDescLL = Utils.findRequiredViewAsType(source, R.id.descLL, "field 'mDescLL'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mImage = Utils.findRequiredViewAsType(source, com.wang.avi.R.id.image, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onViewClicked'");
    target.mRefresh = Utils.castView(view, R.id.refresh, "field 'mRefresh'", Button.class);
    view7f080363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecordsActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinish = null;
    target.mTitle = null;
    target.mToolbar = null;
    target.mDescLL = null;
    target.mListView = null;
    target.mImage = null;
    target.mRefresh = null;
    target.mEmptyView = null;

    // Removing the listeners drops the views' captured references to the activity.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f080363.setOnClickListener(null);
    view7f080363 = null;
  }
}
