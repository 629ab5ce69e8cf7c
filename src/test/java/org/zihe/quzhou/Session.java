/*
 * Drives a real login through the launcher's form and reports which screen the app opens next.
 * login first re-arms ButterKnife's click guard, so a runnable left pending by an earlier test
 * cannot swallow the click. It then types into the fields, clears stale started intents and polls
 * the main looper until a start appears or ten seconds pass.
 */
package org.zihe.quzhou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** Test helper: logs a seed account in through the launcher (the server replacement must be running). */
public final class Session {
    private Session() {}

    /**
     * Starts the launcher, fills in the login form, clicks 登录 and idles until the login screen starts the next
     * activity; returns that activity's Intent (null when none starts within 10 s, e.g. a refused login).
     */
    public static Intent login(String user, String password) throws Exception {
        rearmClicks();
        ActivityController<Activity> controller = Screens.launcher();
        Activity login = controller.get();
        ((EditText) login.findViewById(R.id.userName)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // Runs whatever the text changes posted to the main looper before the click happens.
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents are kept in one list for all activities: drop those of earlier screens (e.g. a photo
        // picker), or the wait below would take one for the login's and return before the login is stored.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.loginBtn).performClick();
        Intent next = null;
        // Polls in wall-clock time with short sleeps so work on other threads can progress. Each
        // pass runs the main looper's queue and then checks for a started intent.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(20);
            }
        }
        return next;
    }

    /**
     * ButterKnife ignores clicks until a runnable its last click posted has run; a test that ended before idling
     * the main looper left that runnable unrun (for the rest of the run): this re-arms the click guard.
     */
    public static void rearmClicks() throws ReflectiveOperationException {
        // The flag is static, so setting it on null changes it for every listener in the process;
        // if the field were renamed, this would throw NoSuchFieldException.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
