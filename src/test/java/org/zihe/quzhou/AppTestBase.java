package org.zihe.quzhou;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.OkHttpUtils;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.WYObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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

    @Before
    public void startServer() throws ReflectiveOperationException {
        StubServer.start();
        // The file provider keeps the roots (the test's own data folders) it read first for the process.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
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

    /** Logs a seed account in through the launcher's login form (LoginActivity stores the keys). */
    public static void login(String name, String password) {
        try {
            assertNotNull("login of " + name, Session.login(name, password));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static ServiceAPI api() {
        return RetrofitUtil.getRetrofit().create(ServiceAPI.class);
    }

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
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen the given one asked for (for a result or not), with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().equals(expected.getName()));
        return start(expected, next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper (Rx replies arrive there) until the condition holds, at most 10 s. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            AssertionError failed = null;
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError e) {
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

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        idle();
    }

    /** Clicks a to-do row (its "layout" view) of a ListView, laid out or not, as a user's tap on it does. */
    public static void clickListRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row).contains(label)) {
                row.findViewById(org.zihe.quzhou.R.id.layout).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Clicks a to-do row of a RecyclerView, laid out or not. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void clickRecyclerRow(RecyclerView list, String label) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (text(holder.itemView).contains(label)) {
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
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        assertNotNull("no list in the dialog", list);
        return list;
    }

    /** Clicks the row of a list whose text (String row or text of its views) contains the label. */
    public static void clickRow(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (text(row).contains(label)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    public static String text(View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                sb.append(text(list.getAdapter().getView(i, null, (ViewGroup) list))).append('|');
            }
            return sb.toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i))).append('|');
            }
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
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

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Adds one photo as a user does: the add-photo view, 相册 in the bottom dialog, an image from the picker. */
    public static void addPhoto(Activity activity, int addPhotoId) throws Exception {
        click(activity, addPhotoId);
        clickRow(dialogList(), "相册");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        File png = new File(app().getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
    }

    // ---- the store ----------------------------------------------------------------------------------

    public static JSONObject item(String list, String idKey, String id) {
        JSONArray all = StubServer.data().getJSONArray(list);
        for (int i = 0; i < all.size(); i++) {
            if (id.equals(all.getJSONObject(i).getString(idKey))) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + list + " " + id);
    }
}
