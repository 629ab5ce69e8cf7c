/*
 * One static list shared by the whole process: addActivity and removeActivity keep it in step with
 * the screens, and finishAllActivity closes every listed screen and then empties the list.
 */
package com.sellevik.workbench.sendsupervision;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a multi-screen flow (the supervision wizard, the task-flow handling chain) so
 * the last one can close them all at once when the flow is submitted.
 */
public class ActivityController {
    /**
     * Holds strong references, so a screen stays referenced until it is removed or the list is
     * cleared. Adding the same screen twice lists it twice.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every kept screen that is still open and forgets them all. */
    public static void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
