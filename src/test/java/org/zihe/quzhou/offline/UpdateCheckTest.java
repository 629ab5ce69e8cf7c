/*
 * Tests the app's update check against release data held by the server replacement. The silent
 * check runs when the main screen opens, and a manual check runs from 检查更新 in the settings pane.
 * Its outcome shows up as a toast, a dialog offering the release, or, after 立即更新, a saved apk and
 * an installer intent. The releases array and server state are changed between clicks to produce
 * each outcome.
 */
package org.zihe.quzhou.offline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.solvavan.BaseMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** The update check, silent when a main screen opens and from 检查更新 in the settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends OfflineTestBase {

    /** The current version: the start check shows nothing, 检查更新 says so; a reply with errors, no server: their toasts. */
    @Test
    public void checkSaysUpToDateOrWhyItFailed() throws Exception {
        BaseMainActivity home = home();
        // updateChecks counts the checks the server has answered; the start check must be answered
        // before asserting that nothing was shown.
        await("start check answered", () -> StubServer.data().getJSONArray("updateChecks").size() == 1);
        // idle() lets the app handle the reply, so the absence of a dialog or toast means the
        // silent check showed none.
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(ShadowToast.showedToast("该版本已经是最新版本"));

        click(home, R.id.settingPager);
        click(home, R.id.updateVersion);
        await("up to date", () -> ShadowToast.showedToast("该版本已经是最新版本"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With no releases the check's reply carries errors, which produces 检查更新失败.
        StubServer.data().getJSONArray("releases").clear();
        click(home, R.id.updateVersion);
        await("errors", () -> ShadowToast.showedToast("检查更新失败"));

        // With no server the request itself fails, which produces a different toast, 获取更新失败!.
        StubServer.stop();
        click(home, R.id.updateVersion);
        await("no server", () -> ShadowToast.showedToast("获取更新失败!"));
    }

    /** A newer release: the dialog shows its version, size and changes; 立即更新 saves the apk and opens the installer. */
    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        JSONObject release = new JSONObject();
        release.put("appId", "YOUR_APP_ID");
        release.put("apiToken", "YOUR_API_TOKEN");
        release.put("name", "河长助手");
        release.put("version", "2");
        // versionShort is what the dialog shows as 最新版本.
        release.put("versionShort", "1.1");
        release.put("changelog", "修复离线地图下载");
        // 2621440 bytes is 2.5 × 1048576, shown as 2.5MB.
        release.put("fsize", 2621440);
        StubServer.data().getJSONArray("releases").add(release);
        BaseMainActivity home = home();
        await("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("有新版本发布了！", shown.getTitle().toString());
        assertEquals("最新版本：1.1\n新版本大小：2.5MB\n\n更新内容：\n修复离线地图下载", shown.getMessage().toString());

        // Started activities are cleared, so the one read next is the installer opened by the
        // positive button.
        shadowOf(home).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent[] installer = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled, because a captured local
        // cannot be reassigned.
        await("installer", () -> (installer[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The apk is named after the release's name, 河长助手, under checkupdatelib in external
        // storage.
        File apk = new File(Environment.getExternalStorageDirectory(), "checkupdatelib/河长助手.apk");
        assertEquals("河长助手.apk", installer[0].getData().getLastPathSegment());
        // The saved apk must equal the bytes served at the reply's install_url.
        assertArrayEquals(bytes(installUrl()), Files.readAllBytes(apk.toPath()));
    }

    /** install_url of the latest release, as the check's reply gives it. */
    private static String installUrl() throws Exception {
        // The raw reply from AppConfig.UPDATAURL is decoded as UTF-8 and parsed to read its
        // install_url.
        return JSONObject.parseObject(new String(bytes(AppConfig.UPDATAURL), StandardCharsets.UTF_8)).getString("install_url");
    }
}
