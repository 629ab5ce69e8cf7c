/*
 * Harness shared by the patrol tests. Each test starts StubServer and logs in through Session, and
 * every screen and service it opens is tracked so that @After can tear them down. follow opens the
 * screen another one started and remembers the caller and the request; back later uses these to
 * destroy the child, destroy its bound service and deliver its result to the caller. The map
 * screen gets SavePointsService created first, with its binder registered, so the activity's own
 * bind connects to it. Other helpers poll the main looper, tap views and dialog rows, write JPEG
 * files for the camera and album flows, drive a problem report, and look up local records and the
 * server's patrols.
 */
package org.zihe.quzhou.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.zihe.quzhou.AppTestBase.clearFileProviderRoots;
import static org.zihe.quzhou.AppTestBase.dialogList;
import static org.zihe.quzhou.AppTestBase.gpsOn;
import static org.zihe.quzhou.AppTestBase.idle;
import static org.zihe.quzhou.AppTestBase.river;
import static org.zihe.quzhou.AppTestBase.text;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.service.SavePointsService;
import com.example.cityriverchiefoffice.util.WYObject;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zendetor.riverchief.activity.ChiefPatrolActivity;
import com.zendetor.riverchief.activity.ChooseProblemActivity;
import com.zendetor.riverchief.activity.ModifyPatrolRiversActivity;
import com.zendetor.riverchief.activity.ProblemReportActivity;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.RiverInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.zihe.quzhou.R;
import org.zihe.quzhou.Session;
import org.zihe.quzhou.ToastShadow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * The patrol screens as the program joins them: the river chief wangjianguo logged in through the login
 * screen, the server replacement running, Robolectric's location manager and activity results standing
 * in for GPS, camera and album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastShadow.class)
public abstract class PatrolTestBase {
    /** 石室溪 (wangjianguo is its 乡级 chief; a 村级 chief below, no chief above) and 衢江 (市级, 县级 above). */
    static final String SHISHIXI = "石室溪";
    static final String QUJIANG = "衢江";

    Application app;
    /**
     * The logged-in person's ID, read after login; the tests match server patrols and records
     * against it.
     */
    String personId;
    /**
     * Every controller in opening order, so teardown can destroy the newest first.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * For each screen opened by follow, its caller activity and the IntentForResult that started
     * it; back reads both.
     */
    private final Map<ActivityController<?>, Object[]> callers = new HashMap<>();
    /**
     * Map screens mapped to their SavePointsService, so back destroys the service along with the
     * screen.
     */
    private final Map<ActivityController<?>, ServiceController<?>> bound = new HashMap<>();

    private TimeZone zone;

    @Before
    public void startServerAndLogIn() {
        // A phone in Quzhou: the app's times and the server's days in the same zone.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // The server must be running before Session.login below.
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        gpsOn(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            // A checked exception from login is rethrown as an AssertionError, so setup fails as
            // an assertion.
            assertNotNull("logged in", Session.login("wangjianguo", "hz123456"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Stored under AppConfig.PERSONID by the login above.
        personId = (String) WYObject.getObject(app, AppConfig.PERSONID);
    }

    @After
    public void closeScreensAndStopServer() {
        // Newest first, so child screens are destroyed before the screens that opened them.
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                // Controllers that back already destroyed throw here, and the exception is
                // ignored.
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        // Only services that back has not already destroyed and removed remain in this list.
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        StubServer.stop();
        // Restoring the zone keeps later test classes from inheriting Asia/Shanghai.
        TimeZone.setDefault(zone);
    }

    // ---- waiting ----------------------------------------------------------------------------------------

    /** Runs the main looper until the condition holds (network replies and background saves; at most 15 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is 15 s in nanoseconds (15_000_000_000 ns).
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Pending work runs before each check, so a condition already met after one pass
            // returns without sleeping.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition met on the last pass
            // still succeeds.
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A 20 ms pause lets background threads (network, database, service) make progress
                // between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A tap: ButterKnife's debouncing listener needs the main looper run between taps. */
    static void click(View view) {
        // performClick returns false when no click listener is attached, which fails the test
        // here.
        assertTrue("clickable " + view, view.performClick());
        idle();
    }

    // ---- screens ----------------------------------------------------------------------------------------

    <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        idle();
        return controller;
    }

    /** Opens the screen another one just started (checking which), remembering who asked and how. */
    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        // This consumes the next started intent, so a later started() sees the one after it.
        ShadowActivity.IntentForResult next = started(from);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        // The map must go through openPatrolMap so that its service is bound; other screens open
        // plainly.
        ActivityController<T> controller = cls == ChiefPatrolActivity.class
                ? (ActivityController<T>) openPatrolMap(next.intent) : open(cls, next.intent);
        callers.put(controller, new Object[]{from, next});
        return controller;
    }

    /** A screen that finished: its result handed back to the screen that started it for one. */
    void back(ActivityController<?> child) {
        Activity activity = child.get();
        // Precondition: the child called finish. The child must also have come from follow, or
        // callers holds nothing for it.
        assertTrue(activity.getClass().getSimpleName() + " finished", activity.isFinishing());
        Object[] caller = callers.get(child);
        ShadowActivity.IntentForResult request = (ShadowActivity.IntentForResult) caller[1];
        // Result code and data are read before destroying the activity.
        int code = shadowOf(activity).getResultCode();
        Intent data = shadowOf(activity).getResultIntent();
        child.pause().stop().destroy();
        if (bound.containsKey(child)) {
            ServiceController<?> service = bound.remove(child);
            services.remove(service);
            service.destroy();
        }
        // A negative requestCode means a plain startActivity, so no result is delivered.
        if (request.requestCode >= 0) {
            // This calls the caller's onActivityResult with the original request's code, the
            // child's result code and its data.
            shadowOf((Activity) caller[0]).receiveResult(request.intent, code, data);
        }
        idle();
    }

    /** The patrol list as the basic screen's 开始巡河 tile starts it (no extras); online it refreshes first. */
    ActivityController<ModifyPatrolRiversActivity> openRiverList() {
        ActivityController<ModifyPatrolRiversActivity> list = open(ModifyPatrolRiversActivity.class,
                new Intent(app, ModifyPatrolRiversActivity.class));
        // The list must be visible and at least one RiverInfo row saved locally before the tests
        // read rows.
        waitFor("the river list", () -> list.get().findViewById(R.id.riverListView).getVisibility() == View.VISIBLE
                && !new Select().from(RiverInfo.class).queryList().isEmpty());
        return list;
    }

    /** The row of a river in the patrol list, as the list's adapter draws it. */
    static View riverRow(Activity list, String riverName) {
        ListView listView = list.findViewById(R.id.riverListView);
        ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (riverName.equals(((RiverInfo) adapter.getItem(i)).River_Name)) {
                // A null convertView builds a fresh row from the adapter's current data, and its
                // buttons carry the adapter's listeners.
                return adapter.getView(i, null, listView);
            }
        }
        throw new AssertionError("no row for " + riverName);
    }

    /** The next screen a screen started, with its request. */
    static ShadowActivity.IntentForResult started(Activity from) {
        // Returns null when nothing further was started, which fails the assertion.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("a started screen", next);
        return next;
    }

    /** Taps 开始/继续 on a river and opens the patrol map it starts. */
    ActivityController<ChiefPatrolActivity> patrol(Activity list, String riverName) {
        click(riverRow(list, riverName).findViewById(R.id.patrolButton));
        return follow(list, ChiefPatrolActivity.class);
    }

    /**
     * The map as started, with SavePointsService bound the way the system binds it (the service created
     * and given the same intent; its binder handed to the screen's connection).
     */
    ActivityController<ChiefPatrolActivity> openPatrolMap(Intent intent) {
        // The service gets the same extras as the screen, such as recordCode and riverID.
        Intent serviceIntent = new Intent(app, SavePointsService.class).putExtras(intent.getExtras());
        // Only create() runs; onBind is called directly below.
        ServiceController<SavePointsService> service = Robolectric.buildService(SavePointsService.class, serviceIntent).create();
        services.add(service);
        IBinder binder = service.get().onBind(serviceIntent);
        // Registered before the activity opens, so its bindService during setup receives this
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SavePointsService.class), binder);
        ActivityController<ChiefPatrolActivity> map = open(ChiefPatrolActivity.class, intent);
        // Recorded so back can destroy this service together with the map.
        bound.put(map, service);
        return map;
    }

    /** The latest dialog's list (the choosers): taps the row with that label. */
    static void chooseInDialog(String label) {
        ListView listView = dialogList();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Rows are compared by their String.valueOf form, and the first matching row is
            // tapped.
            if (label.equals(String.valueOf(listView.getAdapter().getItem(i)))) {
                chooseInDialog(i);
                return;
            }
        }
        throw new AssertionError("no choice " + label);
    }

    /** The latest dialog's list: taps a row by position. */
    static void chooseInDialog(int position) {
        ListView listView = dialogList();
        // performItemClick is given the position as both position and id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        idle();
    }

    // ---- camera, album -----------------------------------------------------------------------------------

    /** A small JPEG image file (a plain generated picture), as a camera or the album holds one. */
    File photo(String name) throws Exception {
        File dir = new File(app.getCacheDir(), "album");
        // mkdirs returning false when the folder already exists is harmless, because the file is
        // simply created inside it.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            writeJpeg(out);
        }
        return file;
    }

    private static void writeJpeg(OutputStream out) throws Exception {
        // A 64 by 48 RGB image keeps the file small.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // Red is x * 4 (0 to 252), green is y * 5 (0 to 235) and blue is 0x60, so no
                // channel overflows into its neighbour; pixel (63, 47) is red 252, green 235.
                image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x60);
            }
        }
        ImageIO.write(image, "jpg", out);
    }

    /** 添加照片 → 相册: the album hands back the picked files. */
    static void pickPhotos(Activity screen, File... files) {
        click(screen.findViewById(R.id.addPhoto));
        chooseInDialog("相册");
        ShadowActivity.IntentForResult picker = started(screen);
        // The album request must be ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Intent result = new Intent();
        // At least one file is required, because files[0] becomes the clip's first item.
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        result.setClipData(clip);
        // The picked files come back as ClipData, so several photos arrive in one result.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** 添加照片 → 相机: the camera writes its picture where the app asked (the file behind the provider's uri). */
    static void takePhoto(Activity screen) throws Exception {
        // The phone's storage stays where the app first found it (AppConfig keeps that path), and the file
        // provider reads its roots afresh.
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.saveDirectory).getParentFile().toPath());
        // This runs after the storage directory is set, so the provider's roots are rebuilt under
        // that directory.
        clearFileProviderRoots();
        click(screen.findViewById(R.id.addPhoto));
        chooseInDialog("相机");
        ShadowActivity.IntentForResult camera = started(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // EXTRA_OUTPUT is the uri the app expects the camera to write to.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider's "external" root is the external storage directory (res/xml/file_paths.xml).
        assertEquals("external", output.getPathSegments().get(0));
        // Stripping "/external/" leaves the path relative to external storage; for example,
        // "/external/x/p.jpg" becomes x/p.jpg under that directory.
        File picture = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (OutputStream out = new FileOutputStream(picture)) {
            writeJpeg(out);
        }
        // The camera's result carries no data; the app reads the file it named itself.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

    // ---- problems -----------------------------------------------------------------------------------------

    /** 问题上报 on the map: the report screen it starts (for result 100). */
    ActivityController<ProblemReportActivity> reportScreen(ActivityController<ChiefPatrolActivity> map) {
        // The startPatrol button on the map opens the problem report screen for a result.
        click(map.get().findViewById(R.id.startPatrol));
        return follow(map.get(), ProblemReportActivity.class);
    }

    /** The item picker (ChooseProblemActivity): taps the item, then 确定. */
    void chooseItem(Activity report, String itemName) {
        // The detail chooser is used when it is showing; otherwise the type chooser is used.
        View chooser = report.findViewById(R.id.problemDetailLL).getVisibility() == View.VISIBLE
                ? report.findViewById(R.id.problemDetailLL) : report.findViewById(R.id.problemTypeLL);
        click(chooser);
        ActivityController<ChooseProblemActivity> choose = follow(report, ChooseProblemActivity.class);
        ExpandableListView list = choose.get().findViewById(R.id.expandableListView);
        int flat = -1;
        // The outer loop stops once a match is found, so the first group that holds the item wins.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount() && flat < 0; g++) {
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                if (itemName.equals(((java.util.Map<?, ?>) list.getExpandableListAdapter().getChild(g, c)).get("Item_Name"))) {
                    // performItemClick needs the flat position, which counts group rows as well as
                    // the children of expanded groups.
                    flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                }
            }
        }
        assertTrue("item " + itemName + " offered", flat >= 0);
        // No view is passed, only the flat position as both position and id.
        list.performItemClick(null, flat, flat);
        idle();
        assertEquals("确定", text(choose.get().getWindow().getDecorView(), R.id.commit));
        click(choose.get().findViewById(R.id.commit));
        // back hands the chosen item back to the report screen.
        back(choose);
    }

    /** The report's description, then 保存 and an answer to 是否当场处理 (是 / 否). */
    static void commitReport(Activity report, String description, String handleOnSpot) {
        ((TextView) report.findViewById(R.id.problemDetailEt)).setText(description);
        click(report.findViewById(R.id.commit));
        // A null answer skips the 是否当场处理 dialog.
        if (handleOnSpot != null) {
            chooseInDialog(handleOnSpot);
        }
    }

    /** A problem reported from the map without handling it on the spot (answer 否), back on the map. */
    void reportProblem(ActivityController<ChiefPatrolActivity> map, String item, String description, File... photos) {
        // The order is fixed: open the report, choose the item, add photos, commit with 否, then
        // return the result to the map.
        ActivityController<ProblemReportActivity> report = reportScreen(map);
        chooseItem(report.get(), item);
        pickPhotos(report.get(), photos);
        commitReport(report.get(), description, "否");
        back(report);
    }

    /** The local record of the river's patrol. */
    static PatrolRecord recordOf(String riverName) {
        // For each local record, all rivers are loaded and the one with the record's River_ID is
        // found; the first record whose river has this name is returned, or null when none has.
        for (PatrolRecord record : new Select().from(PatrolRecord.class).queryList()) {
            RiverInfo river = new Select().from(RiverInfo.class).queryList().stream()
                    .filter(r -> r.River_ID.equals(record.getRiverInfo().River_ID)).findFirst().orElse(null);
            if (river != null && riverName.equals(river.River_Name)) {
                return record;
            }
        }
        return null;
    }

    /** The patrols the server holds of a person (the seed holds other chiefs' patrols), a copy taken while it may add one. */
    static List<JSONObject> patrolsOf(String personId) {
        List<JSONObject> out = new ArrayList<>();
        // toArray takes a snapshot, so patrols the server adds during the loop do not disturb it.
        for (Object p : StubServer.data().getJSONArray("patrols").toArray()) {
            if (personId.equals(((JSONObject) p).getString("Person_ID"))) {
                out.add((JSONObject) p);
            }
        }
        return out;
    }

    /** A point on the river's outline (the seed's Plot), so the geocoder names that river. */
    static double[] onRiver(String name, int vertex) {
        // The first path of the river's Plot; each vertex is an [x, y] pair, read as longitude
        // then latitude.
        com.alibaba.fastjson.JSONArray path = river(name).getJSONObject("Plot").getJSONArray("paths").getJSONArray(0);
        return new double[]{path.getJSONArray(vertex).getDoubleValue(0), path.getJSONArray(vertex).getDoubleValue(1)};
    }

    void offline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
