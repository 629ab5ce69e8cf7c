/*
 * Gathers the steps shared by the offline-map tests. It resets the singletons before and after
 * each test, opens the screen from the settings pane, and reaches the three tab lists through
 * their fragments' instances. It also reads the server's package list and bytes, sets the server's
 * send rate, and writes or reads download records through DbHolder. record() and stored() use the
 * same FileInfo fields that DownloadHelper's records carry, so seeded state looks like a real
 * earlier download.
 */
package org.zihe.quzhou.offline;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.download.DownloadHelper;
import com.download.FileInfo;
import com.download.activity.OfflineMapActivity;
import com.download.db.DbHolder;
import com.download.fragment.CityListFragment;
import com.download.fragment.DownLoadCityFragment;
import com.download.fragment.LocalCityFragment;
import com.solvavan.BaseMainActivity;

import org.junit.After;
import org.junit.Before;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import stubserver.StubServer;

/** Shared steps of the offline-map tests: the screen from the basic version's settings, its lists, the served bytes. */
public abstract class OfflineTestBase extends AppTestBase {

    /**
     * The tab fragments, the download helper and the file provider's roots are kept process-wide: a fresh process
     * per test has none (each test has its own storage folders).
     */
    @Before
    @After
    public void freshSingletons() throws ReflectiveOperationException {
        // These public static instances are cleared so that getInstance() builds fresh fragments
        // for the new activity.
        LocalCityFragment.instance = null;
        DownLoadCityFragment.instance = null;
        CityListFragment.instance = null;
        // DownloadHelper's instance field is reached by reflection and set to null, so the next
        // use builds a new helper.
        Field helper = DownloadHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        clearFileProviderRoots();
    }

    /** The river chief's basic main screen, opened by the login. */
    static BaseMainActivity home() {
        return mainScreen("wangjianguo", "hz123456");
    }

    /** 离线地图 in the basic main screen's settings pane. */
    static OfflineMapActivity openMaps() {
        return openMaps(home());
    }

    static OfflineMapActivity openMaps(BaseMainActivity home) {
        // The settings pane is shown first because the offline-map entry lives there.
        click(home, R.id.settingPager);
        // Earlier started activities are cleared, so follow() gets the one this click opens.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.offlineMapLL);
        return follow(home, OfflineMapActivity.class);
    }

    static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.cityList);
    }

    static ListView cities() {
        return list(CityListFragment.getInstance());
    }

    static ListView downloading() {
        return list(DownLoadCityFragment.getInstance());
    }

    static ListView downloaded() {
        return list(LocalCityFragment.getInstance());
    }

    /** The drawable resource of a city row's download icon. */
    static int icon(String name) {
        // The shadow reports which resource the drawable was created from, so it can be compared
        // with R.mipmap ids.
        return shadowOf(((ImageView) row(cities(), name).findViewById(R.id.downLoad)).getDrawable()).getCreatedFromResId();
    }

    /** The server's package entry of that name (url, name, packageVersion, Size). */
    static JSONObject served(String name) {
        // The list is fetched with the same FILE_LIST_URL the screen uses, and the packages are
        // read from its "message" array.
        JSONArray all = api().getFileList(CityListFragment.FILE_LIST_URL).toBlocking().first().getJSONArray("message");
        for (int i = 0; i < all.size(); i++) {
            if (name.equals(all.getJSONObject(i).getString("name"))) {
                return all.getJSONObject(i);
            }
        }
        // A missing package fails the test with its name, rather than surfacing later as a null.
        throw new AssertionError("no package " + name);
    }

    static byte[] bytes(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream; transferTo needs Java 9 or later.
        try (InputStream in = new URL(url).openStream()) {
            in.transferTo(out);
        }
        return out.toByteArray();
    }

    /** Bytes per second the server replacement sends packages at (0: at once). */
    static void rate(int bytesPerSecond) {
        // The rate is written into the server replacement's config, which it reads when sending
        // packages.
        StubServer.data().getJSONObject("config").put("mapPackageBytesPerSecond", bytesPerSecond);
    }

    /** The file a package is downloaded to. */
    static File mapFile(String name) {
        // For example, 常山县 maps to download/常山县.tpk under the external cache folder.
        return new File(app().getExternalCacheDir(), "download/" + name + ".tpk");
    }

    /** A download record as DownloadHelper keeps it. */
    static FileInfo record(String name, int status, long downloaded) {
        JSONObject p = served(name);
        FileInfo info = new FileInfo();
        // The url serves as the record's id as well as its download url.
        info.setId(p.getString("url"));
        info.setDownloadUrl(p.getString("url"));
        info.setName(name);
        info.setPackageVersion(p.getIntValue("packageVersion"));
        info.setFilePath(mapFile(name).getAbsolutePath());
        // Size is given in MB and converted to bytes, so 1.5 becomes 1572864; the int cast drops
        // any fraction.
        info.setSize((int) (p.getDoubleValue("Size") * 1024 * 1024));
        info.setDownloadLocation(downloaded);
        info.setDownloadStatus(status);
        // The record is saved through DbHolder, the store the screen's records are read from.
        new DbHolder(app()).saveFile(info);
        return info;
    }

    /**
     * The records are scanned in order and the first one with the name is returned; null means no
     * record, which is what the cancel and delete tests assert.
     */
    static FileInfo stored(String name) {
        for (FileInfo info : new DbHolder(app()).getAllFile()) {
            if (name.equals(info.getName())) {
                return info;
            }
        }
        return null;
    }
}
