/*
 * Binds PatrolRecordFragment's two view fields. The constructor looks up each required view by id
 * in the inflated layout and assigns it to the fragment. unbind nulls both fields and forgets the
 * target, so a second unbind throws IllegalStateException.
 */
package com.sellevik.home.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class PatrolRecordFragment_ViewBinding implements Unbinder {
  private PatrolRecordFragment target;

  public PatrolRecordFragment_ViewBinding(PatrolRecordFragment target, View source) {
    this.target = target;

    target.patrolRecordView = Utils.findRequiredViewAsType(source, R.id.patrolRecordView, "field 'patrolRecordView'", RecyclerView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.noDataTv, "field 'noDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PatrolRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patrolRecordView = null;
    target.noDataTv = null;
  }
}
