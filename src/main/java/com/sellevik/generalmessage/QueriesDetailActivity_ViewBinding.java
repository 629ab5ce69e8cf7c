/*
 * Connects QueriesDetailActivity's fields to its layout. The constructor finds the title, the
 * three panel layouts and twenty-five more text views inside source and assigns them. It then
 * attaches a debounced click listener to the finish view, which calls the activity's no-argument
 * myClick. unbind nulls every field, detaches that one listener, and refuses a second call.
 */
package com.sellevik.generalmessage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QueriesDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null afterwards marks the binding as already
   * released.
   */
  private QueriesDetailActivity target;

  /**
   * Only the finish view is kept, because it is the only view here that gets a listener that
   * unbind must remove.
   */
  private View view7f080155;

  /**
   * Uses the decor view so any id in the activity's window can be found; setContentView must
   * already have run, or the required lookups throw.
   */
  public QueriesDetailActivity_ViewBinding(QueriesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QueriesDetailActivity_ViewBinding(final QueriesDetailActivity target, View source) {
    // If any lookup below throws, the constructor fails before returning an Unbinder, so fields
    // assigned before the failure stay set on the activity.
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of another class throws now, and the quoted
    // field text appears in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // All three panel layouts are bound, even though only one is shown at a time, because onCreate
    // sets the visibility of each of them.
    target.sectionLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sectionLayout, "field 'sectionLayout'", LinearLayout.class);
    target.sewageLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sewageLayout, "field 'sewageLayout'", LinearLayout.class);
    target.intakeLayout = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.intakeLayout, "field 'intakeLayout'", LinearLayout.class);
    // These thirteen views make up the river-section panel that setSectionData fills.
    target.sectionName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sectionName, "field 'sectionName'", TextView.class);
    target.riverSectionName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.riverSectionName, "field 'riverSectionName'", TextView.class);
    target.waterQuality = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.waterQuality, "field 'waterQuality'", TextView.class);
    target.sectionType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sectionType, "field 'sectionType'", TextView.class);
    target.adminName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.adminName, "field 'adminName'", TextView.class);
    target.dutyPerson = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.dutyPerson, "field 'dutyPerson'", TextView.class);
    target.stationName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.stationName, "field 'stationName'", TextView.class);
    target.isEnable = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.isEnable, "field 'isEnable'", TextView.class);
    target.index = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.index, "field 'index'", TextView.class);
    target.functionName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.functionName, "field 'functionName'", TextView.class);
    target.isNationImportment = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.isNationImportment, "field 'isNationImportment'", TextView.class);
    target.isTaiLakeImportment = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.isTaiLakeImportment, "field 'isTaiLakeImportment'", TextView.class);
    target.isProviceAssess = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.isProviceAssess, "field 'isProviceAssess'", TextView.class);
    // These six views make up the sewage panel that setSewageData fills.
    target.sewageName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sewageName, "field 'sewageName'", TextView.class);
    target.riverSewageName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.riverSewageName, "field 'riverSewageName'", TextView.class);
    target.sewageTypeName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.sewageTypeName, "field 'sewageTypeName'", TextView.class);
    target.pollutionType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.pollutionType, "field 'pollutionType'", TextView.class);
    target.manageDepartment = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.manageDepartment, "field 'manageDepartment'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.phone, "field 'phone'", TextView.class);
    // These six views make up the intake panel that setIntakeData fills.
    target.intakeName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.intakeName, "field 'intakeName'", TextView.class);
    target.intakeRiverName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.intakeRiverName, "field 'intakeRiverName'", TextView.class);
    target.intakeType = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.intakeType, "field 'intakeType'", TextView.class);
    target.dailyIntake = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.dailyIntake, "field 'dailyIntake'", TextView.class);
    target.scaleName = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.scaleName, "field 'scaleName'", TextView.class);
    target.intakeUnit = Utils.findRequiredViewAsType(source, org.zihe.quzhou.R.id.intakeUnit, "field 'intakeUnit'", TextView.class);
    // finish is a click target only, so it is not cast or assigned to the activity.
    view = Utils.findRequiredView(source, org.zihe.quzhou.R.id.finish, "method 'myClick'");
    view7f080155 = view;
    // The debounced listener drops clicks that arrive before it re-enables, so a fast double tap
    // usually calls finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no argument, so the clicked view p0 is not passed on.
        target.myClick();
      }
    });
  }

  @Override
  public void unbind() {
    QueriesDetailActivity target = this.target;
    // A repeated unbind fails here with a clear message, not later on the already-nulled view
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops holding the activity even while the fields below are
    // being nulled.
    this.target = null;

    // After this the activity's view fields are null, so any code using them after unbind would
    // throw.
    target.title = null;
    target.sectionLayout = null;
    target.sewageLayout = null;
    target.intakeLayout = null;
    target.sectionName = null;
    target.riverSectionName = null;
    target.waterQuality = null;
    target.sectionType = null;
    target.adminName = null;
    target.dutyPerson = null;
    target.stationName = null;
    target.isEnable = null;
    target.index = null;
    target.functionName = null;
    target.isNationImportment = null;
    target.isTaiLakeImportment = null;
    target.isProviceAssess = null;
    target.sewageName = null;
    target.riverSewageName = null;
    target.sewageTypeName = null;
    target.pollutionType = null;
    target.manageDepartment = null;
    target.phone = null;
    target.intakeName = null;
    target.intakeRiverName = null;
    target.intakeType = null;
    target.dailyIntake = null;
    target.scaleName = null;
    target.intakeUnit = null;

    // The anonymous listener captured target, so removing it leaves the finish view with no
    // reference to the activity.
    view7f080155.setOnClickListener(null);
    view7f080155 = null;
  }
}
