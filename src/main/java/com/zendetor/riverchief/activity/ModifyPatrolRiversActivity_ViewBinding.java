/*
 * Binds eight views of ModifyPatrolRiversActivity's layout into the activity's fields, among them
 * a river ListView, an emptyView and a patrol duration text. No click listeners are attached, so
 * the constructor only assigns fields and unbind() only nulls the same eight. unbind() throws on a
 * second call because it clears target first.
 */
package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class ModifyPatrolRiversActivity_ViewBinding implements Unbinder {
  private ModifyPatrolRiversActivity target;

  public ModifyPatrolRiversActivity_ViewBinding(ModifyPatrolRiversActivity target) {
    // Lookups start at the window's decor view, which holds the content only after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPatrolRiversActivity_ViewBinding(ModifyPatrolRiversActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent under source or the view is not of the requested
    // class, so the layout must contain all eight ids.
    target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.refreshCache = Utils.findRequiredViewAsType(source, R.id.refreshCache, "field 'refreshCache'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.patrolDurtionText = Utils.findRequiredViewAsType(source, R.id.patrolDurtionText, "field 'patrolDurtionText'", TextView.class);
    target.riverListView = Utils.findRequiredViewAsType(source, R.id.riverListView, "field 'riverListView'", ListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ModifyPatrolRiversActivity target = this.target;
    // A repeated unbind() fails here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.title = null;
    target.refreshCache = null;
    target.delete = null;
    target.toolbar = null;
    target.patrolDurtionText = null;
    target.riverListView = null;
    target.emptyView = null;
  }
}
