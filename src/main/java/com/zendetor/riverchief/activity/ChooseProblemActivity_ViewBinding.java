/*
 * Binds the six views of ChooseProblemActivity's layout into the activity's fields and clears them
 * again. The constructor looks up each id under a source view and casts the result to the field's
 * type. unbind() nulls every field and works only once: it clears target first, so a second call
 * finds it null and throws.
 */
package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class ChooseProblemActivity_ViewBinding implements Unbinder {
  private ChooseProblemActivity target;

  public ChooseProblemActivity_ViewBinding(ChooseProblemActivity target) {
    // Lookups start at the window's decor view, so this constructor must run after setContentView;
    // before that the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseProblemActivity_ViewBinding(ChooseProblemActivity target, View source) {
    this.target = target;

    target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
  }

  @Override
  public void unbind() {
    ChooseProblemActivity target = this.target;
    // A null target means unbind() already ran; the exception makes a double call visible instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.title = null;
    target.setting = null;
    target.toolbar = null;
    target.expandableListView = null;
    target.commit = null;
  }
}
