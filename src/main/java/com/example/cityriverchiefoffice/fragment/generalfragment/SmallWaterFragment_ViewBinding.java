/*
 * Binds SmallWaterFragment's four views from the inflated layout and sends taps on the extend
 * image to its myClick. unbind undoes both steps and may be called only once.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;

public class SmallWaterFragment_ViewBinding implements Unbinder {
  private SmallWaterFragment target;

  private View view7f080149;

  public SmallWaterFragment_ViewBinding(final SmallWaterFragment target, View source) {
    this.target = target;

    View view;
    target.myDiagramView = Utils.findRequiredViewAsType(source, R.id.myDiagram, "field 'myDiagramView'", MyDiagramView.class);
    target.smallTextView = Utils.findRequiredViewAsType(source, R.id.smallTextView, "field 'smallTextView'", TextView.class);
    target.flaglayout = Utils.findRequiredViewAsType(source, R.id.flaglayout, "field 'flaglayout'", RelativeLayout.class);
    // The extend image is looked up once as a plain view, so the same reference is both cast into
    // the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.extendImage, "field 'extendImage' and method 'myClick'");
    target.extendImage = Utils.castView(view, R.id.extendImage, "field 'extendImage'", ImageView.class);
    view7f080149 = view;
    // The debouncing listener filters out rapid repeated taps before they reach myClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    SmallWaterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myDiagramView = null;
    target.smallTextView = null;
    target.flaglayout = null;
    target.extendImage = null;

    view7f080149.setOnClickListener(null);
    view7f080149 = null;
  }
}
