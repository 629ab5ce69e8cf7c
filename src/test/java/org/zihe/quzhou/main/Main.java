/*
 * Static helpers shared by the main-screen tests. They start the activity that a login or a tap
 * names, and they click and idle the main looper. openNext opens each screen a tile starts and
 * checks that it does not crash. The other helpers compute expected values straight from the stub
 * server's seed store: filtered lists, a person's rivers, the to-do total and the weather line.
 * Assertions therefore compare the UI with the same data the server sends, not with fixed numbers.
 */
package org.zihe.quzhou.main;

import static org.zihe.quzhou.AppTestBase.api;
import static org.zihe.quzhou.AppTestBase.idle;
import static org.zihe.quzhou.AppTestBase.loginToMain;
import static org.zihe.quzhou.AppTestBase.next;
import static org.zihe.quzhou.AppTestBase.parts;
import static org.zihe.quzhou.AppTestBase.press;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Helpers of the main-screen tests. */
final class Main {
    private Main() {}

    /** Logs a seed account in and starts the main screen the login opens, as the system would. */
    static <T extends Activity> ActivityController<T> login(String user, String password) throws Exception {
        return start(loginToMain(user, password));
    }

    /** Starts the activity an Intent names (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // The class is loaded by the name the Intent carries, and T is chosen by the caller. A
        // wrong T only fails with a ClassCastException where the caller uses the result.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in order, with the Intent as
        // the activity's own.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Idles the main looper for a while (replies that should not come, e.g. a repeated request). */
    static void settle() throws Exception {
        // 25 rounds of idle and a 20 ms sleep give replies from other threads about half a second
        // to be posted and then run on the main looper.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    /** A click as the user makes it: what is pending runs first, ButterKnife's click guard is re-armed. */
    static void click(View view) {
        idle();
        press(view);
    }

    /**
     * Creates the screen the activity started last, as the system would, lets its replies arrive and closes it again;
     * returns its class name (null when nothing was started). A crash of the screen fails the test.
     */
    static String openNext(Activity activity, Object tile) throws Exception {
        // null means the tap started nothing. Callers collect that null and assert against it.
        Intent next = next(activity);
        if (next == null) {
            return null;
        }
        try {
            // The screen is created, given time for its replies, then paused, stopped and
            // destroyed, so it is released before the next tile is tried.
            ActivityController<Activity> screen = start(next);
            settle();
            screen.pause().stop().destroy();
        } catch (RuntimeException e) {
            // The wrapped error names the tile and the target class and keeps the crash as its
            // cause.
            throw new AssertionError(tile + " → " + next.getComponent().getClassName(), e);
        }
        return next.getComponent().getClassName();
    }

    /** Entries of a store list whose key equals value. */
    static List<JSONObject> where(String list, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : StubServer.data().getJSONArray(list)) {
            // The comparison is value.equals on the stored field, so the field must have the same
            // type as value. A missing key reads as null and never matches.
            if (value.equals(((JSONObject) o).get(key))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** The distinct rivers a person is chief of (riverMasters posts). */
    static List<String> rivers(String personId) {
        List<String> out = new ArrayList<>();
        for (JSONObject post : where("riverMasters", "Person_ID", personId)) {
            // A person may hold several posts on one river, so each River_ID is kept once, in
            // order of first appearance.
            if (!out.contains(post.getString("River_ID"))) {
                out.add(post.getString("River_ID"));
            }
        }
        return out;
    }

    /** The number of the logged-in user's open to-dos, as the to-do list asks the server for them. */
    static int todoTotal(Context context) {
        // Reads the token and person id stored in the context at login, so a login must come
        // first. toBlocking().first() blocks until the reply arrives.
        return api().getOfficeProblemTodo((String) WYObject.getObject(context, AppConfig.TOKEN),
                parts("userID", (String) WYObject.getObject(context, AppConfig.PERSONID))).toBlocking().first().getIntValue("total");
    }

    /** Today's weather as the header shows it: the seed city whose code is the longest prefix of the user's. */
    static String weather(String adbc) {
        JSONObject best = null;
        for (Object o : StubServer.data().getJSONArray("weather")) {
            String code = ((JSONObject) o).getString("City_Code");
            // The longest matching code wins. With entries 3308 and 330802 and a user code of
            // 330802001, both are prefixes and 330802 is chosen.
            if (adbc.startsWith(code) && (best == null || code.length() > best.getString("City_Code").length())) {
                best = (JSONObject) o;
            }
        }
        // Needs at least one city code that is a prefix of adbc, since best is still null
        // otherwise. Only the first entry of Days is used.
        JSONObject day = best.getJSONArray("Days").getJSONObject(0);
        return day.getString("WeatherDesc") + " " + day.getString("LowTemperature") + " ~ " + day.getString("HighTemperature") + " °C";
    }
}
