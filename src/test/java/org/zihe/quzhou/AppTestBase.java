/*
 * Base for Robolectric screen tests run with ToastShadow. Before each test it starts the
 * StubServer and empties FileProvider's cached roots; after each test it stops the server and
 * evicts the app client's pooled connections. Static helpers then drive screens the way a user
 * does: they log in through Session, start activities and follow the intents those fire, idle the
 * main looper so Rx replies land, and find rows by their bound text. The store helpers read the
 * StubServer's data, or call the app's own ServiceAPI against it, to check what a flow changed.
 */
package org.zihe.quzhou;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.retrofit.OkHttpUtils;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.nex3z.flowlayout.FlowLayout;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.SystemSetFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared steps of the screen tests: the server replacement, a logged-in account, waiting, clicking, the store. */
@Config(shadows = ToastShadow.class)
public abstract class AppTestBase {
    public static final String WANG = "E768405C-5546-4B53-9573-2D3D109911A3";
    public static final String LIMING = "0DB2D007-7DE3-4DA4-93E0-7494D9D05167";
    public static final String LIUYANG = "FBC6D5A9-8F94-423F-9B4D-6ABF80525409";
    public static final String ZHAOLEI = "66B8B78D-8884-4A3D-8AD7-644CAA3A9368";
    /** Water_Area_Type of a river, a lake, a reservoir. */
    public static final String RIVER = "0333499C-87F3-4000-A95D-FE6425FF78E3";
    public static final String LAKE = "BAA26C01-380C-45FB-A165-FABEE7AEA255";
    public static final String RESERVOIR = "276C74B7-0175-449D-BAC4-E5D4D6D8DB5E";
    /** The handling type 自行处理. */
    public static final String SELF_HANDLE = "600B165B-7DD9-4BD0-9EEC-E0E7590A45AE";
    /** 柯城区河长制办公室. */
    public static final String KECHENG_OFFICE = "BF7F8621-DDA7-4EA2-A82C-763B63AD90CE";

    @Before
    public void startServer() {
        StubServer.start();
        // Cleared for each test, so getUriForFile reads the roots of this test's data folders and
        // not those of an earlier one.
        clearFileProviderRoots();
    }

    @After
    public void stopServer() {
        StubServer.stop();
        // The app's one client keeps connections alive across tests; their local ports come from the ephemeral
        // range, which holds the server's 38057 and 52006, and would keep a later test's server from binding them.
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The file provider keeps the roots (the test's own data folders) it read first for the process. */
    public static void clearFileProviderRoots() {
        try {
            // Reaches the provider's private static path cache by reflection; if the field is
            // missing, the test fails at once.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a seed account in through the launcher's login form (LoginActivity stores the keys). */
    public static void login(String name, String password) {
        try {
            // A null intent means the login opened no screen, and is reported as a failed login.
            assertNotNull("login of " + name, Session.login(name, password));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The tab fragments of the full main screen are process-wide singletons: a fresh process per test has none. */
    public static void resetTabs() {
        HomeFragment.instance = null;
        BenchFragment.instance = null;
        GeneralFragment.instance = null;
        SystemSetFragment.instance = null;
    }

    /** Logs a seed account in through the launcher's login form; returns the intent of the main screen it starts. */
    public static Intent loginToMain(String user, String password) {
        // Cleared first, so the main screen builds its tabs for this account rather than reusing
        // them from an earlier test.
        resetTabs();
        try {
            Intent intent = Session.login(user, password);
            assertNotNull("login of " + user + " opened a screen", intent);
            return intent;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a seed account in and starts the main screen the login opens, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T mainScreen(String user, String password) {
        Intent intent = loginToMain(user, password);
        try {
            // The class comes from the intent's component, so the test does not need to know which
            // main screen the login picked.
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static ServiceAPI api() {
        // A new proxy over the app's own Retrofit from RetrofitUtil, so test calls reach the same
        // server as the screens do.
        return RetrofitUtil.getRetrofit().create(ServiceAPI.class);
    }

    /**
     * Takes name and value pairs: parts("userID", id) gives one JSON part named userID. An odd
     * count throws ArrayIndexOutOfBoundsException on the last name.
     */
    public static List<okhttp3.MultipartBody.Part> parts(String... nameValues) {
        List<Map<String, Object>> files = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", nameValues[i]);
            map.put("FileBody", nameValues[i + 1]);
            files.add(map);
        }
        return RetrofitUtil.filesToMultipartBodyParts(files);
    }

    // ---- screens ------------------------------------------------------------------------------------

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible; the idle that follows lets the
        // work they posted run.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen an activity started, the system's permission requests left out; null when none. */
    public static Intent next(Activity activity) {
        // Each call takes intents off the shadow's queue, so a second call returns the screen
        // started after this one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** The intent of the screen an activity started (for a result or not), asserted to be of the class. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent next = next(from);
        assertNotNull("nothing started from " + from, next);
        // Compares class names exactly, so a subclass of the expected class does not pass.
        assertTrue("started " + next.getComponent().getClassName() + ", expected " + expected.getName(),
                next.getComponent().getClassName().equals(expected.getName()));
        return next;
    }

    /** Starts the screen the given one asked for (for a result or not), with its intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The new screen gets the very intent, extras and all, that the first screen started it
        // with.
        return start(expected, started(from, expected));
    }

    /** Shows a page (首页 0, 工作台 1, 综合信息 2, 系统设置 3) of the full main screen. */
    public static void showTab(Activity main, int index) {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Idled so the work the page change posts has run before the caller looks.
        idle();
    }

    /** Taps the tile of a grid that holds the label and starts the screen it opens. */
    public static <T extends Activity> T tile(Activity from, AdapterView<?> grid, String label, Class<T> screen) {
        // Re-armed first, because an earlier click in the test may still hold ButterKnife's guard.
        rearmClicks();
        clickRow(grid, label);
        return follow(from, screen);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper (Rx replies arrive there) until the condition holds, at most 10 s. Once it holds, a server
     * reply still storing its changes ends first, so that what it stores stands whole.
     */
    public static void await(String what, BooleanSupplier condition) {
        // Measured in wall-clock time because the replies come from background threads that the
        // paused main looper does not drive; the loop sleeps 20 ms between idles.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            AssertionError failed = null;
            try {
                if (condition.getAsBoolean()) {
                    // The empty synchronized block waits until any handler holding StubServer.LOCK
                    // releases it, and returns at once when none holds it.
                    synchronized (StubServer.LOCK) {
                        return;
                    }
                }
            } catch (AssertionError e) {
                // An assertion thrown inside the condition counts as not yet. The last one becomes
                // the cause of the timeout error, so the report shows why the condition never
                // held.
                failed = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what, failed);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        // Idled so the handlers the click posts, and replies already queued, run before the caller
        // asserts.
        idle();
    }

    public static void click(Activity activity, int id) {
        // Searches from the window's decor view, so ids anywhere in the window are found, not only
        // those in the content view.
        click(activity.getWindow().getDecorView(), id);
    }

    /** Taps a view of a screen, a popup or a row. */
    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        click(v);
    }

    /** ButterKnife ignores clicks until a runnable its last click posted has run: re-arms its click guard. */
    public static void rearmClicks() {
        try {
            Session.rearmClicks();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A click on a ButterKnife-bound view as a user makes it (the click guard re-armed first). */
    public static void press(View view) {
        rearmClicks();
        click(view);
    }

    public static void press(Activity activity, int id) {
        rearmClicks();
        click(activity, id);
    }

    /** The row of a list whose text holds the label, bound as the list binds it; null when there is none. */
    public static View findRow(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh, without a recycled view, exactly as the adapter binds it.
            // It is not the row on screen, so clicks on it act only through listeners the adapter
            // set.
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (text(row).contains(label)) {
                return row;
            }
        }
        return null;
    }

    /** The row of a list whose text holds the label, bound as the list binds it. */
    public static View row(AdapterView<?> list, String label) {
        View row = findRow(list, label);
        if (row == null) {
            // The message lists every row's text, each followed by |, to show what the list held.
            throw new AssertionError("no row " + label + " in " + text(list));
        }
        return row;
    }

    /** Clicks a to-do row (its "layout" view) of a ListView, laid out or not, as a user's tap on it does. */
    public static void clickListRow(AdapterView<?> list, String label) {
        clickListRow(list, label, R.id.layout);
    }

    /** Clicks the click target (by id) of the row whose text holds the label. */
    public static void clickListRow(AdapterView<?> list, String label, int id) {
        // The click goes to the target view inside the row, so it reaches the listeners the
        // adapter set on that view, not the list's item listener.
        row(list, label).findViewById(id).performClick();
        idle();
    }

    /** Clicks a to-do row of a RecyclerView, laid out or not. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void clickRecyclerRow(RecyclerView list, String label) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder for each row, bound as the adapter binds it, so the list need not be
            // laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (text(holder.itemView).contains(label)) {
                // Clicks the item view directly, which reaches the listeners the adapter attached
                // while binding.
                holder.itemView.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The list of the dialog shown last. */
    public static ListView dialogList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue("dialog not showing", dialog.isShowing());
        // The first ListView found depth-first in the dialog's window.
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        assertNotNull("no list in the dialog", list);
        return list;
    }

    /** The popup a tap just opened. */
    public static PopupWindow popup() {
        // The latest popup the application shadow recorded; if no newer popup opened, one from
        // earlier in the test is returned.
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        assertNotNull("a popup", popup);
        return popup;
    }

    /** Clicks the row of a list whose text (String row or text of its views) contains the label. */
    public static void clickRow(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (text(row).contains(label)) {
                // Goes through the list's item click listener, with the row's index as both
                // position and id.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Ticks the check box (R.id.checkTv) of a flow layout's entry with this text. */
    public static void tick(FlowLayout boxes, String label) {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            // Every child must hold a checkTv, or getText on the null lookup throws. Every entry
            // whose text equals the label is clicked, so duplicate entries all toggle.
            CheckedTextView box = boxes.getChildAt(i).findViewById(R.id.checkTv);
            if (box.getText().toString().equals(label)) {
                box.performClick();
            }
        }
        idle();
    }

    /** The rows of a list without its loading footer. */
    public static int count(ListView list) {
        // Footers count among the adapter's rows, so they are taken off: 10 rows and a loading
        // footer give 11 - 1 = 10. Headers are not taken off.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The texts of a list's rows, in order. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row's text is the joined text of its views; a row holding a name and a date
            // gives "name|date|".
            out.add(text(list.getAdapter().getView(i, null, (ViewGroup) list)));
        }
        return out;
    }

    /** The texts of a RecyclerView's rows, as its adapter binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(text(holder.itemView));
        }
        return out;
    }

    /** A pull-up at the end of the list, as a finger drags the last row upwards and lets go. */
    public static void pullUp(View layout, ListView list) {
        // Scrolls to the last row first, so the layout sees the list at its end when the drag
        // begins.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // Down at y 400, a move to y 200, and up there: a 200-pixel upward drag over 40 ms, sent
        // to the layout so that its own touch handling sees the gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 200, 0));
        idle();
    }

    /** A pull-down refresh: what SwipeRefreshLayout calls when the finger lets go past its distance. */
    public static void pullDown(SwipeRefreshLayout layout) {
        // The listener is read from SwipeRefreshLayout's private field, because the gesture itself
        // is not replayed; if the field is renamed, the test fails.
        SwipeRefreshLayout.OnRefreshListener listener = field(layout, SwipeRefreshLayout.class, "mListener");
        // Set first, so the screen finds the layout refreshing, as after a real pull, and can turn
        // it off when its reply arrives.
        layout.setRefreshing(true);
        listener.onRefresh();
        idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(View v) {
        // A TextView, buttons and edit boxes included, gives its text alone, with no trailing |.
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        // A list with an adapter contributes every adapter row, bound fresh, not only the children
        // on screen.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                sb.append(text(list.getAdapter().getView(i, null, (ViewGroup) list))).append('|');
            }
            return sb.toString();
        }
        // Other groups join the texts of their children, each followed by |; views of any other
        // kind add nothing.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first with the root itself checked first, so the first match in child
        // order wins; returns null when nothing matches.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A private field of a screen or view (map layers and the like, which no view shows). */
    public static <V> V field(Object owner, String name) {
        // Looks only in the owner's own class, not in its superclasses; an inherited field needs
        // the three-argument form.
        return field(owner, owner.getClass(), name);
    }

    /** A private field, declared by the class, of an owner. */
    @SuppressWarnings("unchecked")
    public static <V> V field(Object owner, Class<?> declaring, String name) {
        try {
            // getDeclaredField finds a field of any access, but only one declared by that exact
            // class.
            Field f = declaring.getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A small PNG in the app's cache, as a picked photo. */
    public static File png(String name) throws Exception {
        File png = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 ARGB bitmap compressed losslessly; PNG ignores the quality argument.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Adds one photo as a user does: the add-photo view, 相册 in the bottom dialog, an image from the picker. */
    public static void addPhoto(Activity activity, int addPhotoId) throws Exception {
        click(activity, addPhotoId);
        clickRow(dialogList(), "相册");
        // The picker intent comes from the shadow's queue of for-result starts and is answered
        // with the file's uri, as a picker app would reply.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        // The nano time keeps file names apart when one test adds several photos.
        File png = png("photo" + System.nanoTime() + ".png");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    // ---- location -----------------------------------------------------------------------------------

    /** Grants the permissions (location and any the screens need besides) and turns location and GPS on. */
    public static void gpsOn(String... permissions) {
        // Granted on the application, so every screen in the test holds them.
        shadowOf((Application) app()).grantPermissions(permissions);
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Turns on both the location switch and the GPS provider, so a screen that checks either
        // one finds it on.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A GPS fix now. */
    public static void gpsFix(double longitude, double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        // The location carries an accuracy and is dated now on both the wall clock and the
        // elapsed-realtime clock.
        location.setAccuracy(5);
        location.setTime(new Date().getTime());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Delivered to the listeners registered with the shadow manager, then idled so the work
        // they post runs.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    // ---- the store ----------------------------------------------------------------------------------

    public static JSONObject item(String list, String idKey, String id) {
        // Reads the server's current store, so changes made by requests earlier in the test are
        // visible; the first entry whose id key matches wins.
        JSONArray all = StubServer.data().getJSONArray(list);
        for (int i = 0; i < all.size(); i++) {
            if (id.equals(all.getJSONObject(i).getString(idKey))) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + list + " " + id);
    }

    /** The seed water body by name. */
    public static JSONObject river(String name) {
        return item("rivers", "River_Name", name);
    }

    /** The seed person with this login name, as the server replacement now holds it. */
    public static JSONObject person(String loginName) {
        return item("persons", "Login_Name", loginName);
    }

    /** The steps of a workflow item (problem, order, task, ...). */
    public static List<JSONObject> steps(JSONObject item) {
        return item.getJSONArray("Steps").toJavaList(JSONObject.class);
    }

    public static JSONObject lastStep(JSONObject item) {
        List<JSONObject> steps = steps(item);
        // Needs at least one step; an empty list throws IndexOutOfBoundsException.
        return steps.get(steps.size() - 1);
    }

    /** The to-do rows the server now gives an account. */
    public static JSONArray todo(String personId) {
        // Calls the app's own to-do endpoint with the account's token and blocks for the first
        // reply, so it checks what the server returns, not what a screen shows.
        return api().getOfficeProblemTodo(StubServer.token(personId), parts("userID", personId)).toBlocking().first().getJSONArray("rows");
    }

    public static boolean inTodo(String personId, String itemId) {
        for (Object row : todo(personId)) {
            // Matches on Problem_ID only, so a row counts only when it carries that key with the
            // given id.
            if (itemId.equals(((JSONObject) row).getString("Problem_ID"))) {
                return true;
            }
        }
        return false;
    }
}
