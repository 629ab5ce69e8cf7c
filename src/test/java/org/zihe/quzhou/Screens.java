/*
 * Starts activities through the package manager's intent resolution, as the system launcher does,
 * and renders an activity's whole window to a PNG file. launcher drives the one MAIN/LAUNCHER
 * activity through setup, so callers get a resumed, visible screen. snapshot needs such a laid-out
 * screen, since it sizes the bitmap from the decor view.
 */
package org.zihe.quzhou;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: start screens the way the system does, and save what a screen shows as a PNG. */
public final class Screens {
    /**
     * No instances: static helpers only.
     */
    private Screens() {}

    /** The manifest's MAIN/LAUNCHER activity, started as the home screen starts it. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launcher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Zero or several matches fail here rather than starting an arbitrary screen.
        assertTrue("one launcher activity", found.size() == 1);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        // setClassName makes the intent explicit for the resolved component while keeping the MAIN
        // action and LAUNCHER category the activity sees in getIntent. setup runs create, start,
        // post-create, resume and visible.
        return (ActivityController<Activity>) Robolectric.buildActivity(cls, main.setClassName(
                found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)).setup();
    }

    /** View.draw into a bitmap (NATIVE graphics mode), saved under target/screenshots/. */
    public static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out has a width or height of 0, and createBitmap rejects that,
        // so the activity must have been set up first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File png = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return png;
    }
}
