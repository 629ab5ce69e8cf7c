package com.zendetor.riverchief.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cityriverchiefoffice.application.widget.MyListView;

public class ToDoSuperviseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here means the bindings are already cleared.
   */
  private ToDoSuperviseActivity target;

  /**
   * The submit button, kept only so unbind can remove its click listener.
   */
  private View view7f080466;

  /**
   * Same role for the view found by the finish id; view7f080052 does the same for addPhoto.
   */
  private View view7f080155;

  private View view7f080052;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  public ToDoSuperviseActivity_ViewBinding(ToDoSuperviseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToDoSuperviseActivity_ViewBinding(ToDoSuperviseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view has another type; the
    // quoted text names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.fileName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.fileName, "field 'fileName'", TextView.class);
    target.dueTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.dueTime, "field 'dueTime'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.createTime, "field 'createTime'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.phone, "field 'phone'", TextView.class);
    target.organizationName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.organizationName, "field 'organizationName'", TextView.class);
    target.sendName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sendName, "field 'sendName'", TextView.class);
    target.listContent = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listContent, "field 'listContent'", TextView.class);
    target.listRequest = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.listRequest, "field 'listRequest'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
    target.flowListView = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.flowListView, "field 'flowListView'", MyListView.class);
    // The submit button is both a field and a click source, so it is found once, then cast, then
    // given a listener.
    View view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.submitBtn, "field 'submitBtn' and method 'myClick'");
    target.submitBtn = Utils.castView(view, org.zihe.quzhou.R.id.submitBtn, "field 'submitBtn'", Button.class);
    view7f080466 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs myClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    target.noDealLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.noDealLayout, "field 'noDealLayout'", LinearLayout.class);
    target.picLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.ac_pic_rl, "field 'picLayout'", LinearLayout.class);
    target.situationEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.situationEdit, "field 'situationEdit'", EditText.class);
    target.opinionEdit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.opinionEdit, "field 'opinionEdit'", EditText.class);
    // finish and addPhoto have no field and share myClick with submit, so myClick must tell the
    // three apart by the view it receives.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    view7f080155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.addPhoto, "method 'myClick'");
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ToDoSuperviseActivity target = this.target;
    // A second call fails fast here instead of clearing the activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.fileName = null;
    target.dueTime = null;
    target.createTime = null;
    target.phone = null;
    target.organizationName = null;
    target.sendName = null;
    target.listContent = null;
    target.listRequest = null;
    target.imageLayout = null;
    target.flowListView = null;
    target.submitBtn = null;
    target.noDealLayout = null;
    target.picLayout = null;
    target.situationEdit = null;
    target.opinionEdit = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener holds through target.
    view7f080466.setOnClickListener(null);
    view7f080466 = null;
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
  }
}
