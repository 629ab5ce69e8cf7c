/*
 * Fills PatrolRiversActivity's eight view fields from its layout and clears them on unbind(). The
 * ids and field types are the same ones bound for ModifyPatrolRiversActivity. No listeners are
 * registered, so unbind() only has fields to null.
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

public class PatrolRiversActivity_ViewBinding implements Unbinder {
  private PatrolRiversActivity target;

  public PatrolRiversActivity_ViewBinding(PatrolRiversActivity target) {
    // The one-argument form resolves views under the window's decor view; calling it before the
    // content view is set makes the first required lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public PatrolRiversActivity_ViewBinding(PatrolRiversActivity target, View source) {
    this.target = target;

    // Required lookups: a missing id or a mismatched widget class throws, leaving the later fields
    // unassigned.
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
    PatrolRiversActivity target = this.target;
    // A null target means unbind() already ran; the exception makes the double call visible rather
    // than silent.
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
