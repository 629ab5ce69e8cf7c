package com.sellevik.todo;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.zihe.quzhou.R;

public class TodoActivity_ViewBinding implements Unbinder {
  private TodoActivity target;

  /**
   * Kept so unbind can remove the listener set on the finish view.
   */
  private View view2131231061;

  public TodoActivity_ViewBinding(TodoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TodoActivity_ViewBinding(final TodoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the view to exist with the given type; the text names the field in the
    // error raised when it does not.
    target.rg_todo_home = Utils.findRequiredViewAsType(source, R.id.rg_todo_home, "field 'rg_todo_home'", RadioGroup.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.todoRadio = Utils.findRequiredViewAsType(source, R.id.todoRadio, "field 'todoRadio'", RadioButton.class);
    target.finishRadio = Utils.findRequiredViewAsType(source, R.id.finishRadio, "field 'finishRadio'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.finish, "method 'onClick'");
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TodoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a repeated unbind fail at the check above.
    this.target = null;

    target.rg_todo_home = null;
    target.titleTv = null;
    target.viewPager = null;
    target.todoRadio = null;
    target.finishRadio = null;

    view2131231061.setOnClickListener(null);
    view2131231061 = null;
  }
}
