/*
 * Fills NoticeWorkDetailActivity's view fields and its click handler by looking each view up in a
 * source view, and undoes all of it in unbind. The one-argument constructor uses the window's
 * decor view as the source. Each required lookup fails with an exception if the id is absent or
 * the view has another type. Clicks on the finish view reach target.myClick through a debouncing
 * listener. unbind works once only.
 */
package com.sellevik.workbench;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.util.CustomWebView;
import com.tortavan.library.fresh.FreshDownloadView;

public class NoticeWorkDetailActivity_ViewBinding implements Unbinder {
  private NoticeWorkDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View finishView;

  public NoticeWorkDetailActivity_ViewBinding(NoticeWorkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeWorkDetailActivity_ViewBinding(final NoticeWorkDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // The title and time ids come from the imported butterknife.R class, while the other ids use
    // the app's fully qualified R class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.articleTitle = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.articleTitle, "field 'articleTitle'", TextView.class);
    target.articleType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.articleType, "field 'articleType'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.author, "field 'author'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.articleContent = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.articleContent, "field 'articleContent'", TextView.class);
    target.fileListView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.fileListView, "field 'fileListView'", MyListView.class);
    target.freshDownloadView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.pitt, "field 'freshDownloadView'", FreshDownloadView.class);
    target.articleWebView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.articleWebView, "field 'articleWebView'", CustomWebView.class);
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    finishView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession before passing one to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NoticeWorkDetailActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the activity is no longer referenced even while the fields below
    // are reset.
    this.target = null;

    target.title = null;
    target.articleTitle = null;
    target.articleType = null;
    target.author = null;
    target.time = null;
    target.articleContent = null;
    target.fileListView = null;
    target.freshDownloadView = null;
    target.articleWebView = null;

    // Removes the listener before dropping the reference, so the view no longer calls into the
    // activity.
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
