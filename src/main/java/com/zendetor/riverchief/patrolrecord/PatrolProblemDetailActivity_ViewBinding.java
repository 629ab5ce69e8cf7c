/*
 * Connects each view field of PatrolProblemDetailActivity to its view by resource ID. The
 * one-argument constructor uses the window's decor view as the search root. The two-argument
 * constructor finds each required view, checks its type and assigns it to the field. unbind sets
 * the target and every bound field to null.
 */
package com.zendetor.riverchief.patrolrecord;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.ResizeExpandableListView;
import com.example.cityriverchiefoffice.application.widget.stepview.MyVerticalStepView;

import org.zihe.quzhou.R;

public class PatrolProblemDetailActivity_ViewBinding implements Unbinder {
  private PatrolProblemDetailActivity target;

  public PatrolProblemDetailActivity_ViewBinding(PatrolProblemDetailActivity target) {
    // Searches the whole window, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PatrolProblemDetailActivity_ViewBinding(PatrolProblemDetailActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails with an error that names the field given in the
    // description string.
    target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.riverTime = Utils.findRequiredViewAsType(source, R.id.river_time, "field 'riverTime'", TextView.class);
    target.problemTypeList = Utils.findRequiredViewAsType(source, R.id.problemTypeList, "field 'problemTypeList'", ResizeExpandableListView.class);
    target.problemDetail = Utils.findRequiredViewAsType(source, R.id.problemDetail, "field 'problemDetail'", TextView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
    target.stepView = Utils.findRequiredViewAsType(source, R.id.stepView, "field 'stepView'", MyVerticalStepView.class);
    target.noImage = Utils.findRequiredViewAsType(source, R.id.noImage, "field 'noImage'", TextView.class);
    target.noStep = Utils.findRequiredViewAsType(source, R.id.noStep, "field 'noStep'", TextView.class);
    target.noDesc = Utils.findRequiredViewAsType(source, R.id.noDesc, "field 'noDesc'", TextView.class);
    target.handleProblem = Utils.findRequiredViewAsType(source, R.id.handleProblem, "field 'handleProblem'", Button.class);
  }

  @Override
  public void unbind() {
    PatrolProblemDetailActivity target = this.target;
    // A second unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finish = null;
    target.title = null;
    target.toolbar = null;
    target.riverTime = null;
    target.problemTypeList = null;
    target.problemDetail = null;
    target.picLayout = null;
    target.stepView = null;
    target.noImage = null;
    target.noStep = null;
    target.noDesc = null;
    target.handleProblem = null;
  }
}
