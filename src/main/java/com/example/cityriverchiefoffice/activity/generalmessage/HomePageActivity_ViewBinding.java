/*
 * Connects HomePageActivity fields and click handling to views found under one root view, and
 * disconnects them on unbind. The constructor looks up each required view by id, casts it to the
 * field type, and for the subtitle, arrow image and back button installs a debouncing listener
 * that forwards to myClick. Those three views are kept in fields so unbind can remove their
 * listeners.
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

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  /**
   * Clickable views retained only so unbind can detach their listeners.
   */
  private View view7f080149;

  private View view7f0804ae;

  private View view7f0804ad;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field.
   */
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_subtitle, "field 'subTitle' and method 'myClick'");
    target.subTitle = Utils.castView(view, R.id.toolbar_subtitle, "field 'subTitle'", TextView.class);
    view7f0804ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textView, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'myClick'");
    view7f0804ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared the first time.
    HomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.share = null;
    target.myDiagramView = null;
    target.description = null;
    target.extendImage = null;

    view7f0804ae.setOnClickListener(null);
    view7f0804ae = null;
    view7f080149.setOnClickListener(null);
    view7f080149 = null;
    view7f0804ad.setOnClickListener(null);
    view7f0804ad = null;
  }
}
