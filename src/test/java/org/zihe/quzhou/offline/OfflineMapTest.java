/*
 * Drives the offline-map screen end to end against the server replacement: the 城市列表, 下载中 and 已下载
 * tabs, downloads, pause and resume, failure and retry, cancel and delete. Records are seeded
 * through record(), and the download speed is set with rate(). The outcome is checked in three
 * places: the list rows, the stored FileInfo records (stored()), and the map file on disk
 * (mapFile()). Downloaded files are compared byte for byte with what the package url serves.
 */
package org.zihe.quzhou.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.download.FileInfo;
import com.download.activity.OfflineMapActivity;
import com.download.fragment.CityListFragment;
import com.solvavan.BaseMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.R;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** The offline map packages from the basic version's settings: list, download, pause, retry, cancel, delete. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest extends OfflineTestBase {

    /** 城市列表: the server's packages with their sizes in MB, each with the icon of its stored download state. */
    @Test
    public void cityListShowsPackagesWithTheirLocalStatus() throws Exception {
        // Each seeded record gives one city a different stored status, so every icon is checked at
        // once; 柯城区 gets no record and so shows the prepare icon.
        record("衢江区", 42, 0);
        record("常山县", 44, 1000);
        record("开化县", 45, 1000);
        // 1835008 bytes is 1.75 × 1048576, a partial byte count stored together with the status
        // that shows the finish icon.
        record("龙游县", 46, 1835008);
        record("江山市", 47, 0);
        openMaps();
        // The list loads asynchronously, so the count is awaited; six is the number of packages
        // the server lists.
        await("city rows", () -> cities().getAdapter().getCount() == 6);
        assertEquals("柯城区", text(row(cities(), "柯城区").findViewById(R.id.cityName)));
        assertEquals("2.50MB", text(row(cities(), "柯城区").findViewById(R.id.fileSize)));
        assertEquals("3.20MB", text(row(cities(), "衢江区").findViewById(R.id.fileSize)));
        assertEquals(R.mipmap.ic_download_prepare, icon("柯城区"));
        assertEquals(R.mipmap.ic_download_wait, icon("衢江区"));
        assertEquals(R.mipmap.ic_download_ing, icon("常山县"));
        assertEquals(R.mipmap.ic_download_pause, icon("开化县"));
        assertEquals(R.mipmap.ic_download_finish, icon("龙游县"));
        assertEquals(R.mipmap.ic_download_fail, icon("江山市"));
        // A finished package's download icon takes no clicks, so it cannot be queued again.
        assertFalse(row(cities(), "龙游县").findViewById(R.id.downLoad).hasOnClickListeners());
    }

    /** The list fails (no server): error toast and the empty view; 刷新 with no packages keeps it; 刷新 loads the list. */
    @Test
    public void failedOrEmptyListShowsTheEmptyViewAndRefreshLoadsIt() throws Exception {
        // The main screen is opened before the server stops, so the login still succeeds and only
        // the list request fails.
        BaseMainActivity home = home();
        StubServer.stop();
        OfflineMapActivity maps = openMaps(home);
        await("error toast", () -> ShadowToast.showedToast("获取城市列表出错"));
        View empty = CityListFragment.getInstance().getView().findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("服务端城市离线地图下载列表为空", text(empty.findViewById(R.id.text)));

        StubServer.start();
        // Emptying offlineMaps makes the next list reply succeed with no packages, so the empty
        // view is kept for a different reason.
        StubServer.data().getJSONArray("offlineMaps").clear();
        click(empty.findViewById(R.id.refresh));
        await("empty reply", () -> maps.getSupportFragmentManager().findFragmentByTag(CityListFragment.TAG) == null);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, cities().getVisibility());

        // Starting again serves the six packages once more, as the row count below shows.
        StubServer.start();
        click(empty.findViewById(R.id.refresh));
        await("city rows", () -> cities().getAdapter().getCount() == 6);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, cities().getVisibility());
    }

    /** A package's download icon queues it; 下载中 shows MB and percent; done, it moves to 已下载 and its file holds the served bytes. */
    @Test
    public void downloadShowsProgressThenTheMapIsDownloaded() throws Exception {
        // 65536 bytes per second keeps the 1.50MB download running long enough to see a partial
        // progress.
        rate(65536);
        openMaps();
        await("city rows", () -> cities().getAdapter().getCount() == 6);
        clickListRow(cities(), "常山县", R.id.downLoad);
        assertTrue(ShadowToast.showedToast("开始下载,请到‘下载中’页面查看相关下载"));
        awaitProgress("常山县");
        View row = row(downloading(), "常山县");
        assertEquals("下载中", text(row.findViewById(R.id.status)));
        // The regex accepts any amount below 1 MB out of 1.50MB, and the actual text is passed as
        // the failure message.
        assertTrue(text(row.findViewById(R.id.progress)), text(row.findViewById(R.id.progress)).matches("0\\.\\d\\dMB/1\\.50MB"));

        // With rate 0 the rest of the file is sent at once, so completion can be awaited quickly.
        rate(0);
        await("done", () -> ShadowToast.showedToast("常山县离线地图下载完成"));
        // A completed task leaves the 下载中 list and appears in 已下载.
        assertNull(findRow(downloading(), "常山县"));
        await("已下载 row", () -> findRow(downloaded(), "常山县") != null);
        assertEquals("1.50MB", text(row(downloaded(), "常山县").findViewById(R.id.fileSize)));
        await("city row finished", () -> icon("常山县") == R.mipmap.ic_download_finish);
        assertArrayEquals(bytes(served("常山县").getString("url")), Files.readAllBytes(mapFile("常山县").toPath()));
    }

    /** 暂停 stops the download with the bytes so far; 继续 goes on from there to the whole file. */
    @Test
    public void pauseThenContinueResumesTheFile() throws Exception {
        // The pause comes only after progress is seen, so the file holds some bytes but not all of
        // them.
        pauseDownload("常山县");
        await("paused", () -> "暂停中".equals(text(row(downloading(), "常山县").findViewById(R.id.status))));
        long paused = mapFile("常山县").length();
        // 1572864 is 1.5 × 1048576, the full size of the 1.50MB package, so the file is strictly
        // partial.
        assertTrue(paused > 0 && paused < 1572864);
        // The stored download location equals the file length, which is where 继续 resumes from.
        assertEquals(paused, stored("常山县").getDownloadLocation());
        assertEquals(45, stored("常山县").getDownloadStatus());

        rate(0);
        // The same pause button now reads 继续 and resumes the task when clicked.
        assertEquals("继续", text(row(downloading(), "常山县").findViewById(R.id.pause)));
        clickListRow(downloading(), "常山县", R.id.pause);
        await("done", () -> ShadowToast.showedToast("常山县离线地图下载完成"));
        assertArrayEquals(bytes(served("常山县").getString("url")), Files.readAllBytes(mapFile("常山县").toPath()));
    }

    /** A download that fails (no server) shows 下载失败 and 重试, which downloads it again. */
    @Test
    public void failedDownloadIsRetried() throws Exception {
        openMaps();
        await("city rows", () -> cities().getAdapter().getCount() == 6);
        // The server stops only after the list has loaded, so just the download request fails.
        StubServer.stop();
        clickListRow(cities(), "常山县", R.id.downLoad);
        await("failed", () -> ShadowToast.showedToast("常山县离线地图下载出错了,请重试"));
        View row = row(downloading(), "常山县");
        assertEquals("下载失败", text(row.findViewById(R.id.status)));
        assertEquals("重试", text(row.findViewById(R.id.pause)));
        await("city row failed", () -> icon("常山县") == R.mipmap.ic_download_fail);

        StubServer.start();
        rate(0);
        // 重试 is the same pause button, clicked after the server is back.
        clickListRow(downloading(), "常山县", R.id.pause);
        await("done", () -> ShadowToast.showedToast("常山县离线地图下载完成"));
        assertArrayEquals(bytes(served("常山县").getString("url")), Files.readAllBytes(mapFile("常山县").toPath()));
    }

    /** Cancelling a paused download after 是: its row, record and file are gone, and the city row can be downloaded again. */
    @Test
    public void cancelAfterConfirmingRemovesTheTaskRecordAndFile() throws Exception {
        pauseDownload("常山县");
        // The paused status reaches the database asynchronously, so it is awaited before
        // cancelling.
        await("paused", () -> stored("常山县").getDownloadStatus() == 45);

        clickListRow(downloading(), "常山县", R.id.cancelTask);
        confirm("确定取消本次下载并删除文件？");
        // All three traces of the task must go: the list row, the stored record and the partial
        // file.
        assertEquals(0, downloading().getAdapter().getCount());
        assertNull(stored("常山县"));
        assertFalse(mapFile("常山县").exists());
        assertEquals(R.mipmap.ic_download_prepare, icon("常山县"));
        assertTrue(row(cities(), "常山县").findViewById(R.id.downLoad).hasOnClickListeners());
    }

    /** 已下载 lists a finished map with its size; deleting it after 是 removes its file and record. */
    @Test
    public void deleteDownloadedMapAfterConfirming() throws Exception {
        FileInfo done = record("开化县", 46, 4194304);
        File file = mapFile("开化县");
        // The parent folder and a three-byte file are created so the delete has a real file to
        // remove.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        openMaps();
        await("已下载 row", () -> findRow(downloaded(), "开化县") != null);
        assertEquals("4.00MB", text(row(downloaded(), "开化县").findViewById(R.id.fileSize)));

        clickListRow(downloaded(), "开化县", R.id.delete);
        confirm("确定删除文件？");
        assertFalse(file.exists());
        // The record is looked up by the name it was saved under, 开化县.
        assertNull(stored(done.getName()));
        assertEquals(0, downloaded().getAdapter().getCount());
    }

    /** Unfinished downloads are resumed when a main screen opens on Wi-Fi only: on mobile data they stay paused. */
    @Test
    public void unfinishedDownloadsWaitOffWifi() throws Exception {
        record("常山县", 45, 0);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is made a connected mobile connection, not Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        home();
        // On mobile data the resume toast must not appear, the status stays 45, and no file is
        // started.
        assertFalse(ShadowToast.showedToast("当前网络状态良好,离线地图开始下载"));
        assertEquals(45, stored("常山县").getDownloadStatus());
        assertFalse(mapFile("常山县").exists());
    }

    /** Waits until the 下载中 row of a package shows bytes arrived (its progress bar past 0). */
    /** 下载 on a city row, then 暂停 once some bytes have come (the server slowed to 64 KB/s). */
    private static void pauseDownload(String name) {
        // The slow rate makes sure the pause lands before the download can finish.
        rate(65536);
        openMaps();
        await("city rows", () -> cities().getAdapter().getCount() == 6);
        clickListRow(cities(), name, R.id.downLoad);
        awaitProgress(name);
        clickListRow(downloading(), name, R.id.pause);
    }

    /**
     * The row is looked up again on each poll, because it exists only once the task has been added
     * to 下载中.
     */
    private static void awaitProgress(String name) {
        await("progress of " + name, () -> {
            View row = findRow(downloading(), name);
            return row != null && ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress() > 0;
        });
    }

    /** Answers 是 in the confirmation dialog shown last. */
    private static void confirm(String message) {
        // The message is asserted first, so the click lands on the expected dialog and not on some
        // other dialog shown last.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.findViewById(android.R.id.message)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() lets the confirmed action finish before the caller checks lists, records and
        // files.
        idle();
    }
}
