/*
 * Connects RiverChiefManagerActivity to its layout. The constructor looks up the four annotated
 * views by id, assigns them to the activity's fields, and attaches click listeners to extendImage
 * and toolbar_back. Both listeners call myClick. unbind releases those fields and listeners and
 * may run only once.
 */
package com.example.cityriverchiefoffice.activity.generalmessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class RiverChiefManagerActivity_ViewBinding implements Unbinder {
  private RiverChiefManagerActivity target;

  private View extendImageView;
  private View backView;

  public RiverChiefManagerActivity_ViewBinding(RiverChiefManagerActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RiverChiefManagerActivity_ViewBinding(final RiverChiefManagerActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is absent or the view has the wrong
    // type.
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    extendImageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding a click to myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'myClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RiverChiefManagerActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.myDiagramView = null;
    target.extendImage = null;

    extendImageView.setOnClickListener(null);
    extendImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
