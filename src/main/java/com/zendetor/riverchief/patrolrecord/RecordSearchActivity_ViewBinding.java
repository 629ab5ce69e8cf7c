/*
 * Binds a RecordSearchActivity's views to its fields and sends clicks on five views to the
 * activity's click(View) method, then undoes this on unbind. The constructor looks each view up by
 * resource ID inside a source view, which by default is the window's decor view, and casts it when
 * the field needs a specific type. The binder keeps each of the five clicked views in its own
 * field so unbind can detach their listeners. unbind nulls the target's fields and may be called
 * only once.
 */
package com.zendetor.riverchief.patrolrecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MyListView;

import org.zihe.quzhou.R;

public class RecordSearchActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the binding as already released.
   */
  private RecordSearchActivity target;

  /**
   * Each of the five view fields keeps a view that this binder gave a listener, so unbind can
   * remove it.
   */
  private View view7f080155;

  private View view7f0800e6;

  private View view7f080454;

  private View view7f08007f;

  private View view7f080060;

  /**
   * The whole window is searched, so the layout must already be set; otherwise the required
   * lookups throw.
   */
  public RecordSearchActivity_ViewBinding(RecordSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordSearchActivity_ViewBinding(final RecordSearchActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing ID throws an error whose message names the field in the
    // quoted text, and a view of the wrong type fails in the cast.
    target.searchResultsList = Utils.findRequiredViewAsType(source, R.id.search_results_list, "field 'searchResultsList'", RecyclerView.class);
    // This ID comes from the library's R class, not the app's R class.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    // A clickable view is looked up once as a plain View so that the same instance can be cast
    // into the target field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.finish, "field 'finish' and method 'click'");
    target.finish = Utils.castView(view, R.id.finish, "field 'finish'", ImageView.class);
    view7f080155 = view;
    // The debouncing listener lets a burst of rapid taps reach click only once; all five views
    // share click(View), which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'mDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dateLayout, "field 'dateLayout' and method 'click'");
    target.dateLayout = Utils.castView(view, R.id.dateLayout, "field 'dateLayout'", RelativeLayout.class);
    view7f0800e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mRightList = Utils.findRequiredViewAsType(source, R.id.rightList, "field 'mRightList'", MyListView.class);
    target.mLeftList = Utils.findRequiredViewAsType(source, R.id.leftList, "field 'mLeftList'", MyListView.class);
    target.mListLL = Utils.findRequiredViewAsType(source, R.id.listLL, "field 'mListLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.statusLayout, "field 'statusLayout' and method 'click'");
    target.statusLayout = Utils.castView(view, R.id.statusLayout, "field 'statusLayout'", LinearLayout.class);
    view7f080454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.belongLayout, "field 'belongLayout' and method 'click'");
    target.belongLayout = Utils.castView(view, R.id.belongLayout, "field 'belongLayout'", LinearLayout.class);
    view7f08007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataLayout'", RelativeLayout.class);
    target.belongTv = Utils.findRequiredViewAsType(source, R.id.belongTv, "field 'belongTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    // This view has no field on the activity, so the binder's field is its only kept reference.
    view = Utils.findRequiredView(source, R.id.allTv, "method 'click'");
    view7f080060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordSearchActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultsList = null;
    target.title = null;
    target.finish = null;
    target.mToolbar = null;
    target.mDateTv = null;
    target.dateLayout = null;
    target.mRightList = null;
    target.mLeftList = null;
    target.mListLL = null;
    target.statusLayout = null;
    target.belongLayout = null;
    target.noDataLayout = null;
    target.belongTv = null;
    target.statusTv = null;

    // Removing the listeners stops the views from holding anonymous listeners that still reference
    // the activity.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f0800e6.setOnClickListener(null);
    view7f0800e6 = null;
    view7f080454.setOnClickListener(null);
    view7f080454 = null;
    view7f08007f.setOnClickListener(null);
    view7f08007f = null;
    view7f080060.setOnClickListener(null);
    view7f080060 = null;
  }
}
