/*
 * Tests NewMainActivity, the tabbed main screen, against the stub server. It covers the header,
 * the river chief's automatic sign-in, the avatar upload, the four tabs and their module grids,
 * and the settings actions. It also covers the switch to BaseMainActivity and back, and that every
 * tile and card opens a screen that runs. open logs in and waits until the header shows the
 * person's phone and weather, the sign that the first replies have arrived. page selects a tab and
 * reads the view of that page's fragment through its class's static instance.
 */
package org.zihe.quzhou.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.LoginActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.sellevik.NewMainActivity;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.SystemSetFragment;
import com.solvavan.BaseMainActivity;
import com.solvavan.ModifyPasswordActivity;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.RiverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.ToastShadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** The full main screen (tabs), as office users and chiefs with an office role reach it after login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ToastShadow.class)
public class NewMainActivityTest extends AppTestBase {
    /**
     * Kept so a test can drive the lifecycle, for example destroying this screen before the basic
     * one starts.
     */
    ActivityController<NewMainActivity> controller;
    NewMainActivity activity;

    private void open(String user, String password) throws Exception {
        controller = Main.login(user, password);
        activity = controller.get();
        // The awaited phone and weather come from the account's seed record, the same data the
        // server sends.
        final JSONObject me = person(user);
        await("counts and weather shown", () -> text(activity.findViewById(R.id.userPhone)).equals(me.getString("Mobile"))
                && text(activity.findViewById(R.id.weather)).equals(Main.weather(me.getString("Admin_Div_Code"))));
    }

    /** Selects a tab's page and returns the view of its fragment. */
    private View page(int index) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index);
        // setCurrentItem only asks the pager to move, so settle gives the fragment time to be
        // created and to load before its view is read.
        Main.settle();
        // The array order matches the tab order. Each static instance is read after settling, so
        // its page must have been created by then.
        Fragment[] fragments = {HomeFragment.instance, BenchFragment.instance, GeneralFragment.instance, SystemSetFragment.instance};
        return fragments[index].getView();
    }

    /**
     * Collects the adapter's items in order; for the module grids these are the tile names.
     */
    private static List<Object> items(GridView grid) {
        List<Object> out = new ArrayList<>();
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    /** Names of the module tree's children of a tab (the seed's modules; liming's role holds them all). */
    private static List<Object> modules(String tab, String... except) {
        // Takes the first module with the tab's name and lists its direct children in seed order,
        // leaving out the ids given in except.
        String parent = Main.where("modules", "name", tab).get(0).getString("id");
        List<Object> out = new ArrayList<>();
        for (JSONObject m : Main.where("modules", "parent", parent)) {
            if (!Arrays.asList(except).contains(m.getString("id"))) {
                out.add(m.getString("name"));
            }
        }
        return out;
    }

    @Test
    public void headerOfAnOfficeUser() throws Exception {
        open("liming", "bgs123456");
        JSONObject me = person("liming");
        assertEquals("李明", text(activity.findViewById(R.id.userName)));
        assertEquals(me.getString("Position"), text(activity.findViewById(R.id.userPosition)));
        // The date must read as month 月 day 日 星期 weekday, with one or two digits each, so the test
        // does not depend on today's date.
        assertTrue(text(activity.findViewById(R.id.date)).matches("\\d{1,2}月\\d{1,2}日 星期[一二三四五六天]"));
        assertTrue(text(activity.findViewById(R.id.count_year)).matches(".年\\(..年\\).+"));
        int rivers = 0;
        // Every seed river whose division code starts with the user's code counts, so rivers of
        // sub-divisions count too.
        for (Object river : StubServer.data().getJSONArray("rivers")) {
            rivers += ((JSONObject) river).getString("Admin_Div_Code").startsWith(me.getString("Admin_Div_Code")) ? 1 : 0;
        }
        assertEquals("管理河道 " + rivers, text(activity.findViewById(R.id.userRiver)));
        // An office account sees neither the sign-in button nor the user type.
        assertEquals(View.GONE, activity.findViewById(R.id.signInButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.userType).getVisibility());
    }

    @Test
    public void riverChiefIsSignedInWhenTheScreenOpens() throws Exception {
        open("liuyang", "hz123456");
        Button signIn = activity.findViewById(R.id.signInButton);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // The sign-in happens without a click once the screen opens. After the round trip, exactly
        // one signIns entry must exist for the person.
        await("signed in", () -> signIn.getText().toString().equals("已签到"));
        assertEquals(1, Main.where("signIns", "Person_ID", person("liuyang").getString("Person_ID")).size());
    }

    @Test
    public void avatarFromAlbumIsUploaded() throws Exception {
        open("liming", "bgs123456");
        Main.click(activity.findViewById(R.id.userAvatar));
        // The avatar click opens a dialog with a list of sources. Item 1 is the one that starts a
        // picker for a result.
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // The picker itself never runs. The pending request is answered with RESULT_OK and the
        // file URI of a test PNG.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("avatar.png"))));
        await("upload reported", () -> ShadowToast.showedToast("头像上传成功!"));
        // The seed person record gains a Person_Pic once the upload is handled.
        assertNotNull(person("liming").getString("Person_Pic"));
    }

    @Test
    public void tabsHostHomeWorkbenchGeneralAndSettings() throws Exception {
        open("liming", "bgs123456");
        JSONObject me = person("liming");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"首页", "工作台", "综合信息", "系统设置"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(tabs.getTabAt(i).getCustomView().findViewById(R.id.title)));
        }
        View home = page(0);
        // The header is hidden on the home page and visible again from the workbench onward.
        assertEquals(View.GONE, activity.findViewById(R.id.headView).getVisibility());
        assertEquals("衢州市", text(home.findViewById(R.id.cityName)));
        // The to-do count is compared with the total the server gives for the user, and the
        // attention count with the person's seed concerns.
        await("home lists shown", () -> text(home.findViewById(R.id.toDoCount)).equals(String.valueOf(Main.todoTotal(activity)))
                && text(home.findViewById(R.id.myAttentionCount)).equals(String.valueOf(Main.where("concerns", "Person_ID", me.getString("Person_ID")).size())));
        View bench = page(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.headView).getVisibility());
        // The bench grid must equal the workbench's children with three module ids left out. The
        // other two bench grids are fixed lists.
        assertEquals(modules("工作台", "A593EB18-B80E-4677-8816-5F1139F44BBA", "A416FDEE-FAF8-47CE-815A-BFB8A28A518D",
                "FAA9246E-8E34-4C57-948D-8114AF7BEA81"), items(bench.findViewById(R.id.gridView)));
        assertEquals(Arrays.asList("督导下达", "督导跟踪", "督导记录"), items(bench.findViewById(R.id.superviseGridView)));
        assertEquals(Arrays.asList("巡查记录", "问题记录"), items(bench.findViewById(R.id.myWorkGridView)));
        View general = page(2);
        assertEquals(modules("综合信息"), items(general.findViewById(R.id.gridView)));
        View settings = page(3);
        assertTrue(text(settings.findViewById(R.id.version)).startsWith("当前版本:"));
    }

    @Test
    public void settingsRefreshCache() throws Exception {
        open("liuyang", "hz123456");
        // The refresh first asks for confirmation; confirm in the latest dialog starts the reload.
        Main.click(page(3).findViewById(R.id.refreshCache));
        Main.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        await("refresh reported", () -> ShadowToast.showedToast("更新成功"));
        List<String> rivers = Main.rivers(person("liuyang").getString("Person_ID"));
        // After a refresh, the local RiverInfo table holds one row per distinct river the chief
        // has posts on. PROBLEMS holds one entry per seed problem item, and PLOTINFO is stored.
        await("rivers stored", () -> new Select().from(RiverInfo.class).queryList().size() == rivers.size());
        assertEquals(StubServer.data().getJSONArray("problemItems").size(), ((List<?>) WYObject.getObject(activity, AppConfig.PROBLEMS)).size());
        assertNotNull(WYObject.getObject(activity, AppConfig.PLOTINFO));
    }

    @Test
    public void settingsClearOfflineData() throws Exception {
        open("liuyang", "hz123456");
        // A patrolled river and a pending patrol record are saved first, so the clear has
        // something to delete and something to reset.
        RiverInfo river = new RiverInfo();
        river.River_ID = Main.rivers(person("liuyang").getString("Person_ID")).get(0);
        river.isPatrol = true;
        river.save();
        PatrolRecord record = new PatrolRecord();
        record.recordCode = UUID.randomUUID();
        record.save();
        Main.click(page(3).findViewById(R.id.deleteCache));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清除", text(dialog.findViewById(R.id.confirm)));
        Main.click(dialog.findViewById(R.id.confirm));
        // The clear deletes patrol records but keeps the river row, only resetting its isPatrol
        // flag.
        assertTrue(new Select().from(PatrolRecord.class).queryList().isEmpty());
        assertFalse(new Select().from(RiverInfo.class).queryList().get(0).isPatrol);
    }

    @Test
    public void settingsChangePasswordOpensTheForm() throws Exception {
        open("liming", "bgs123456");
        Main.click(page(3).findViewById(R.id.changePwd));
        // The form is only started here, not created.
        assertEquals(ModifyPasswordActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** liuyang (chief with a county office role) goes to the basic version and back: both gates pass. */
    @Test
    public void switchVersionToBasicAndBack() throws Exception {
        open("liuyang", "hz123456");
        Main.click(page(3).findViewById(R.id.switchVersion));
        // The switch starts BaseMainActivity and finishes this screen. The full screen is
        // destroyed before the basic one is created from the same Intent.
        Intent basic = next(activity);
        assertEquals(BaseMainActivity.class.getName(), basic.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        BaseMainActivity base = Main.<BaseMainActivity>start(basic).get();
        // In the basic screen the switch sits on the settings page, so that page is opened first.
        Main.click(base.findViewById(R.id.settingPager));
        Main.click(base.findViewById(R.id.switchVersion));
        assertEquals(NewMainActivity.class.getName(), next(base).getComponent().getClassName());
        assertTrue(base.isFinishing());
    }

    @Test
    public void settingsLogout() throws Exception {
        open("liming", "bgs123456");
        RiverInfo river = new RiverInfo();
        // A stored river lets the test check that logout empties the RiverInfo table.
        river.River_ID = "EDC7A60F-321C-4EFF-BE6D-3D619016844C";
        river.save();
        Main.click(page(3).findViewById(R.id.logout));
        // Logout clears USERINFO completely, deletes the local rivers, starts LoginActivity and
        // finishes this screen.
        assertTrue(activity.getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(new Select().from(RiverInfo.class).queryList().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsExit() throws Exception {
        open("liming", "bgs123456");
        Main.click(page(3).findViewById(R.id.exit));
        assertTrue(activity.isFinishing());
    }

    /** Every tile of 工作台 and 综合信息 and every card of 首页 opens a screen that is created and runs without a crash. */
    @Test
    public void everyTileOpensAWorkingScreen() throws Exception {
        open("liming", "bgs123456");
        List<String> opened = new ArrayList<>();
        View bench = page(1);
        // Each tile is clicked by position, and openNext creates, settles and destroys the started
        // screen before the next click. A tile that starts nothing adds null.
        for (int grid : new int[]{R.id.gridView, R.id.superviseGridView, R.id.myWorkGridView, R.id.lowerGridView}) {
            GridView tiles = bench.findViewById(grid);
            for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
                tiles.performItemClick(tiles.getAdapter().getView(i, null, tiles), i, i);
                opened.add(Main.openNext(activity, tiles.getAdapter().getItem(i)));
            }
        }
        GridView general = page(2).findViewById(R.id.gridView);
        for (int i = 0; i < general.getAdapter().getCount(); i++) {
            general.performItemClick(general.getAdapter().getView(i, null, general), i, i);
            opened.add(Main.openNext(activity, general.getAdapter().getItem(i)));
        }
        View home = page(0);
        // Home cards are plain views clicked through Main.click; the card id serves as the label
        // in a crash message.
        for (int card : new int[]{R.id.mapLayout, R.id.waterQualityLayout, R.id.all, R.id.riverLayout, R.id.riverChiefLayout}) {
            Main.click(home.findViewById(card));
            opened.add(Main.openNext(activity, card));
        }
        // The list is passed as the failure message, so the null entries can be placed among the
        // tiles.
        assertFalse(opened.toString(), opened.contains(null));
    }
}
