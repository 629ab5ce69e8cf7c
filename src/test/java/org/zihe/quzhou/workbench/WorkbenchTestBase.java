/*
 * Base class for tests that start from the main screen's workbench tab. bench() logs in, shows tab
 * 1 and stores the main screen in main. tile() then taps a tile on that screen, so bench() must
 * run first. confirmAlert() presses the newest alert among the dialogs shown.
 */
package org.zihe.quzhou.workbench;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;

import com.sellevik.NewMainActivity;
import com.sellevik.fragment.BenchFragment;

import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.AppTestBase;

import java.util.List;

/** The workbench tab of the full main screen, as an office user (liming) reaches it after the login. */
public abstract class WorkbenchTestBase extends AppTestBase {
    /**
     * Set only by bench(); tile() passes it on, so it is null until bench() has run.
     */
    NewMainActivity main;

    /** Logs in, starts the main screen the login opens and shows its 工作台 tab; returns the tab's view. */
    View bench(String user, String password) {
        main = mainScreen(user, password);
        showTab(main, 1);
        // The tab's view is read through BenchFragment's static instance after showTab has shown
        // it.
        return BenchFragment.instance.getView();
    }

    /** Taps a tile of one of the workbench grids and starts the screen it opens. */
    <T extends Activity> T tile(View bench, int grid, String name, Class<T> screen) {
        // The grid id must name a GridView, or the cast fails.
        return tile(main, (GridView) bench.findViewById(grid), name, screen);
    }

    /** Presses the positive button of the alert shown last (a loading dialog may have shown after it). */
    static void confirmAlert() {
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, skipping dialogs that are not alerts, such as a
        // loading dialog.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof android.app.AlertDialog) {
                ((android.app.AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                return;
            } else if (shown.get(i) instanceof androidx.appcompat.app.AlertDialog) {
                ((androidx.appcompat.app.AlertDialog) shown.get(i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // idle() lets the click's work run before the caller checks the result.
                idle();
                return;
            }
        }
        // Reached when no alert of either kind was shown.
        throw new AssertionError("no alert shown");
    }
}
