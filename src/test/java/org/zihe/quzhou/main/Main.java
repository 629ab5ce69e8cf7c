package org.zihe.quzhou.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.SystemSetFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.zihe.quzhou.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Helpers of the main-screen tests. */
final class Main {
    private Main() {}

    /** Logs a seed account in and starts the main screen the login opens, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> login(String user, String password) throws Exception {
        // The tab fragments are process-wide singletons: a fresh process per test has none.
        HomeFragment.instance = null;
        BenchFragment.instance = null;
        GeneralFragment.instance = null;
        SystemSetFragment.instance = null;
        Intent intent = Session.login(user, password);
        assertNotNull("login opened a screen", intent);
        return start(intent);
    }

    /** Starts the activity an Intent names (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void until(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for: " + what);
    }

    /** Idles the main looper for a while (replies that should not come, e.g. a repeated request). */
    static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A click as the user makes it (ButterKnife's click guard is re-armed by idling). */
    static void click(View view) throws Exception {
        Session.rearmClicks();
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started (the system's permission requests left out); null when none. */
    static Intent next(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Creates the screen the activity started last, as the system would, lets its replies arrive and closes it again;
     * returns its class name (null when nothing was started). A crash of the screen fails the test.
     */
    static String openNext(Activity activity, Object tile) throws Exception {
        Intent next = next(activity);
        if (next == null) {
            return null;
        }
        try {
            ActivityController<Activity> screen = start(next);
            settle();
            screen.pause().stop().destroy();
        } catch (RuntimeException e) {
            throw new AssertionError(tile + " → " + next.getComponent().getClassName(), e);
        }
        return next.getComponent().getClassName();
    }

    /** The seed person with this login name, as the server replacement now holds it. */
    static JSONObject person(String loginName) {
        for (Object p : StubServer.data().getJSONArray("persons")) {
            if (loginName.equals(((JSONObject) p).getString("Login_Name"))) {
                return (JSONObject) p;
            }
        }
        throw new IllegalArgumentException(loginName);
    }

    /** Entries of a store list whose key equals value. */
    static List<JSONObject> where(String list, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : StubServer.data().getJSONArray(list)) {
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
            if (!out.contains(post.getString("River_ID"))) {
                out.add(post.getString("River_ID"));
            }
        }
        return out;
    }

    /** The number of the logged-in user's open to-dos, as the to-do list asks the server for them. */
    static int todoTotal(Context context) {
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> userId = new HashMap<>();
        userId.put("FileType", "json");
        userId.put("FileName", "userID");
        userId.put("FileBody", WYObject.getObject(context, AppConfig.PERSONID));
        files.add(userId);
        return RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getOfficeProblemTodo((String) WYObject.getObject(context, AppConfig.TOKEN), RetrofitUtil.filesToMultipartBodyParts(files))
                .toBlocking().first().getIntValue("total");
    }

    /** Today's weather as the header shows it: the seed city whose code is the longest prefix of the user's. */
    static String weather(String adbc) {
        JSONObject best = null;
        for (Object o : StubServer.data().getJSONArray("weather")) {
            String code = ((JSONObject) o).getString("City_Code");
            if (adbc.startsWith(code) && (best == null || code.length() > best.getString("City_Code").length())) {
                best = (JSONObject) o;
            }
        }
        JSONObject day = best.getJSONArray("Days").getJSONObject(0);
        return day.getString("WeatherDesc") + " " + day.getString("LowTemperature") + " ~ " + day.getString("HighTemperature") + " °C";
    }

    /** A small PNG in the app's cache, as a picked photo. */
    static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E6FD9);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
