/*
 * Tests the basic main screen a river chief reaches after logging in: header texts, sign-in,
 * avatar upload, the settings page's actions, tiles and menu items, and an offline map download
 * that resumes on Wi-Fi. Every test starts with openAsChief, which logs in through Main and keeps
 * the controller, the activity and the person's store row. It then waits until the managed-river
 * count appears. Effects are checked both on screen and in StubServer.data() or the local DBFlow
 * tables. Tests that seed state the screen reads at startup do so before calling openAsChief.
 */
package org.zihe.quzhou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.download.FileInfo;
import com.download.activity.OfflineMapActivity;
import com.download.db.DbHolder;
import com.example.cityriverchiefoffice.activity.LoginActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.sellevik.reportmanage.ReportHomeActivity;
import com.sellevik.todo.TodoActivity;
import com.sellevik.workbench.NoticeWorkActivity;
import com.sellevik.workbench.WorkRecordActivity;
import com.solvavan.BaseMainActivity;
import com.solvavan.ModifyPasswordActivity;
import com.zendetor.riverchief.activity.ModifyPatrolRiversActivity;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.RiverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.ToastShadow;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import stubserver.StubServer;

/** The basic main screen (基层版), as a river chief reaches it: logged in through the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ToastShadow.class)
public class BaseMainActivityTest extends AppTestBase {
    /**
     * Set by openAsChief. me is the person row as read at login, so tests that change the person
     * read it again with person.
     */
    ActivityController<BaseMainActivity> controller;
    BaseMainActivity activity;
    JSONObject me;

    /** wangjianguo, a river chief without an office role, lands on the basic version; waits for the counts. */
    private void openAsChief() throws Exception {
        controller = Main.login("wangjianguo", "hz123456");
        activity = controller.get();
        me = person("wangjianguo");
        final TextView river = activity.findViewById(R.id.userRiver);
        // The expected count is computed from the store's river assignment for this person, so it
        // follows whatever rivers the chief holds.
        await("counts shown", () -> river.getText().toString().equals("管理河道 " + Main.rivers(me.getString("Person_ID")).size()));
    }

    private static String today() {
        // Fixing the zone at GMT+8 makes the date independent of the machine's zone. At 23:30 UTC,
        // for example, the machine's local date may still be the earlier day while this already
        // returns the next one.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    @Test
    public void headerShowsUserDatesWeatherAndCounts() throws Exception {
        openAsChief();
        assertEquals("王建国", text(activity, R.id.userName));
        assertEquals(me.getString("Position"), text(activity, R.id.userPosition));
        assertEquals(me.getString("Mobile"), text(activity, R.id.userPhone));
        // Month and day are unpadded, and the weekday uses 天 for Sunday, as in 3月5日 星期三.
        assertTrue(text(activity, R.id.date).matches("\\d{1,2}月\\d{1,2}日 星期[一二三四五六天]"));
        // Only the shape is checked: a one-character label before 年, two characters before 年 in
        // parentheses, then any text.
        assertTrue(text(activity, R.id.count_year).matches(".年\\(..年\\).+"));
        await("weather shown", () -> text(activity, R.id.weather).equals(Main.weather(me.getString("Admin_Div_Code"))));
        assertEquals("当前版本:" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName + " 基层版",
                text(activity, R.id.version));
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(4, grid.getAdapter().getCount());
        TextView todoBadge = grid.getAdapter().getView(1, null, grid).findViewById(R.id.num);
        int todos = Main.todoTotal(activity);
        assertEquals(todos == 0 ? View.GONE : View.VISIBLE, todoBadge.getVisibility());
        if (todos > 0) {
            assertEquals(String.valueOf(todos), todoBadge.getText().toString());
        }
    }

    @Test
    public void signInIsRecordedOnceADay() throws Exception {
        openAsChief();
        Button signIn = activity.findViewById(R.id.signInButton);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals("签到", signIn.getText().toString());
        Main.click(signIn);
        await("signed in", () -> signIn.getText().toString().equals("已签到"));
        // After an accepted sign-in the button stays disabled as 已签到. The store then holds exactly
        // one sign-in for the person, dated today in GMT+8.
        assertFalse(signIn.isEnabled());
        List<JSONObject> signIns = Main.where("signIns", "Person_ID", me.getString("Person_ID"));
        assertEquals(1, signIns.size());
        assertTrue(signIns.get(0).getString("Sign_Time").startsWith(today()));
    }

    /** A sign-in the server refuses (already signed in today elsewhere) is reported once and not sent again. */
    @Test
    public void refusedSignInIsReportedOnceAndButtonIsFreeAgain() throws Exception {
        openAsChief();
        // A sign-in dated today at 08:00:00 for the same person is already stored, so the server
        // refuses the next one.
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("Sign_ID", UUID.randomUUID().toString());
        elsewhere.put("Person_ID", me.getString("Person_ID"));
        elsewhere.put("Sign_Time", today() + " 08:00:00");
        StubServer.data().getJSONArray("signIns").add(elsewhere);
        Button signIn = activity.findViewById(R.id.signInButton);
        // The toast count is taken before the click so the test can show that exactly one toast
        // followed it.
        int toasts = ShadowToast.shownToastCount();
        Main.click(signIn);
        await("refusal shown", () -> ShadowToast.showedToast("签到失败今日已签到"));
        // settle runs queued work, so a repeated report or resend would already have happened
        // before the count is compared.
        Main.settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("签到", signIn.getText().toString());
        assertTrue(signIn.isEnabled());
        // Only the seeded row is stored; the refused sign-in added nothing.
        assertEquals(1, Main.where("signIns", "Person_ID", me.getString("Person_ID")).size());
    }

    @Test
    public void avatarFromAlbumIsUploadedAndBecomesThePersonsPicture() throws Exception {
        openAsChief();
        Main.click(activity.findViewById(R.id.userAvatar));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.listView);
        assertEquals("相册", choices.getAdapter().getItem(1));
        // Position 1 is the album choice; clicking it starts an ACTION_GET_CONTENT pick for a
        // result.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick is answered with RESULT_OK and a file URI of a PNG, which starts the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("avatar.png"))));
        await("upload reported", () -> ShadowToast.showedToast("头像上传成功!"));
        // The person is read again because the upload sets Person_Pic after me was taken. The file
        // row with that GuidName must name this chief as uploader.
        String guid = person("wangjianguo").getString("Person_Pic");
        assertNotNull(guid);
        assertEquals(me.getString("Person_ID"), Main.where("files", "GuidName", guid).get(0).getString("Uploader_ID"));
    }

    @Test
    public void passwordChangeEndsThisScreen() throws Exception {
        openAsChief();
        Main.click(activity.findViewById(R.id.settingPager));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingLayout).getVisibility());
        Main.click(activity.findViewById(R.id.modifyPassLL));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ModifyPasswordActivity.class.getName(), started.intent.getComponent().getClassName());
        // The password screen is started for a result with request code 100.
        assertEquals(100, started.requestCode);
        // The password screen is built from the captured intent, and its result is handed back to
        // the main screen with receiveResult. Without that call the main screen never sees the
        // result.
        ModifyPasswordActivity modify = Main.<ModifyPasswordActivity>start(started.intent).get();
        ModifyPasswordTest.fill(modify, "hz123456", "river2025", "river2025");
        Main.click(modify.findViewById(R.id.commit));
        await("password changed", modify::isFinishing);
        assertEquals("river2025", person("wangjianguo").getString("Password"));
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        shadowOf(activity).receiveResult(started.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        Main.settle();
        // A successful change that returns RESULT_OK makes the main screen finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshCacheStoresTheUsersRiversAndLists() throws Exception {
        openAsChief();
        Main.click(activity.findViewById(R.id.settingPager));
        Main.click(activity.findViewById(R.id.refreshCache));
        Main.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        await("refresh reported", () -> ShadowToast.showedToast("更新成功"));
        List<String> rivers = Main.rivers(me.getString("Person_ID"));
        // Polls until the local RiverInfo table holds as many rows as the chief has rivers, then
        // checks that every stored id is one of them.
        await("rivers stored", () -> new Select().from(RiverInfo.class).queryList().size() == rivers.size());
        for (RiverInfo river : new Select().from(RiverInfo.class).queryList()) {
            assertTrue(rivers.contains(river.River_ID));
        }
        // The cached problem list must have one entry per problemItems row in the store.
        assertEquals(StubServer.data().getJSONArray("problemItems").size(), ((List<?>) WYObject.getObject(activity, AppConfig.PROBLEMS)).size());
        // Each of these cache keys must hold a value after the refresh. The key is the assertion
        // message, so a failure names it.
        for (String key : new String[]{AppConfig.HANDLESTYLE, AppConfig.parentRiverMaster, AppConfig.childRiverMaster,
                AppConfig.riverOrganization, AppConfig.siblingRiverMaster, AppConfig.siblingOrganization, AppConfig.PLOTINFO}) {
            assertNotNull(key, WYObject.getObject(activity, key));
        }
    }

    @Test
    public void clearOfflineDataDeletesRecordsAndResetsPatrolState() throws Exception {
        openAsChief();
        // A patrolling river and a patrol record are seeded locally so that clearing has something
        // to reset and delete.
        RiverInfo river = new RiverInfo();
        river.River_ID = Main.rivers(me.getString("Person_ID")).get(0);
        river.isPatrol = true;
        river.save();
        PatrolRecord record = new PatrolRecord();
        record.recordCode = UUID.randomUUID();
        record.creatorId = me.getString("Person_ID");
        record.save();
        Main.click(activity.findViewById(R.id.settingPager));
        Main.click(activity.findViewById(R.id.deleteCache));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("清除本地离线数据", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        Main.click(dialog.findViewById(R.id.confirm));
        // These checks run right after the confirm click with no await, so the clearing must
        // finish inside the click.
        assertTrue(new Select().from(PatrolRecord.class).queryList().isEmpty());
        // The river row itself stays; only its isPatrol flag goes back to false.
        assertFalse(new Select().from(RiverInfo.class).queryList().get(0).isPatrol);
    }

    @Test
    public void switchVersionIsRefusedWithoutAnOfficeRole() throws Exception {
        openAsChief();
        Main.click(activity.findViewById(R.id.settingPager));
        Main.click(activity.findViewById(R.id.switchVersion));
        assertTrue(ShadowToast.showedToast("您没有切换版本的权限!"));
        // The refusal starts no other screen and leaves this one open.
        assertNull(next(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndOfflineRiversAndOpensLogin() throws Exception {
        openAsChief();
        // A locally stored river lets the test show that logout deletes offline rivers.
        RiverInfo river = new RiverInfo();
        river.River_ID = Main.rivers(me.getString("Person_ID")).get(0);
        river.save();
        Main.click(activity.findViewById(R.id.settingPager));
        Main.click(activity.findViewById(R.id.logout));
        // Logout empties the USERINFO preferences and the stored token, deletes local rivers,
        // starts LoginActivity and finishes this screen.
        assertTrue(activity.getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE).getAll().isEmpty());
        assertNull(WYObject.getObject(activity, AppConfig.TOKEN));
        assertTrue(new Select().from(RiverInfo.class).queryList().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitClosesTheScreen() throws Exception {
        openAsChief();
        Main.click(activity.findViewById(R.id.settingPager));
        Main.click(activity.findViewById(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tilesAndMenuItemsOpenTheirScreens() throws Exception {
        openAsChief();
        GridView grid = activity.findViewById(R.id.gridView);
        // These are parallel arrays: the tile at grid position i must be labelled names[i] and
        // open screens[i].
        Class<?>[] screens = {ModifyPatrolRiversActivity.class, TodoActivity.class, WorkRecordActivity.class, NoticeWorkActivity.class};
        String[] names = {"开始巡河", "待办事项", "工作记录", "通知公告"};
        for (int i = 0; i < screens.length; i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.name)).getText().toString());
            Main.click(tile.findViewById(R.id.item));
            assertEquals(screens[i].getName(), Main.openNext(activity, names[i]));
        }
        Main.click(activity.findViewById(R.id.userReportMange));
        assertEquals(ReportHomeActivity.class.getName(), Main.openNext(activity, "上报管理"));
        Main.click(activity.findViewById(R.id.settingPager));
        Main.click(activity.findViewById(R.id.offlineMapLL));
        assertEquals(OfflineMapActivity.class.getName(), Main.openNext(activity, "离线地图"));
    }

    /** An offline map left unfinished resumes when the screen opens on Wi-Fi, and is downloaded to its file. */
    @Test
    public void unfinishedOfflineMapIsDownloadedOnWifi() throws Exception {
        byte[] map = new byte[200000];
        // The byte cast makes the content repeat every 256 bytes, so map[300] is 44. The exact
        // comparison at the end then catches any byte written at the wrong position.
        for (int i = 0; i < map.length; i++) {
            map[i] = (byte) i;
        }
        String guid = UUID.randomUUID().toString();
        JSONObject served = new JSONObject();
        served.put("GuidName", guid);
        served.put("Relative_URL", "UploadFiles/" + guid + ".tpk");
        served.put("Bytes", map);
        StubServer.data().getJSONArray("files").add(served);
        Context app = RuntimeEnvironment.getApplication();
        FileInfo waiting = new FileInfo();
        // The download id and URL are the configured file prefix plus the served row's
        // Relative_URL.
        waiting.setId(StubServer.data().getJSONObject("config").getString("fileUrlPrefix") + "UploadFiles/" + guid + ".tpk");
        waiting.setDownloadUrl(waiting.getId());
        waiting.setName("柯城区");
        waiting.setFilePath(new File(app.getExternalCacheDir(), "download/柯城区.tpk").getAbsolutePath());
        waiting.setDownloadStatus(42);
        waiting.setPackageVersion(1);
        // The record is saved before the screen opens, so it is already in the database when the
        // screen starts.
        new DbHolder(app).saveFile(waiting);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow reports a connected Wi-Fi network before the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        openAsChief();
        assertTrue(ShadowToast.showedToast("当前网络状态良好,离线地图开始下载"));
        // Polls until the database lists exactly one finished file.
        await("download finished", () -> new DbHolder(app).getAllFinishFile().size() == 1);
        FileInfo done = new DbHolder(app).getAllFinishFile().get(0);
        // Size and download location both equal 200000, so the download reached the end. The
        // file's bytes must match the served bytes exactly.
        assertEquals(map.length, done.getSize());
        assertEquals(map.length, done.getDownloadLocation());
        assertTrue(java.util.Arrays.equals(map, Files.readAllBytes(new File(waiting.getFilePath()).toPath())));
    }
}
