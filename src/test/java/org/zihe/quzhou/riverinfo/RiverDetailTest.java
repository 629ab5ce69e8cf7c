/*
 * Robolectric tests that open RiverDetailInfoActivity for a river, a lake and a reservoir, and
 * walk its six tabs. Each test logs in and starts the activity with a detail intent. It waits for
 * a page's reply to bind a marker field before reading the others. Expected values are fixed
 * strings or come from StubServer.data(), so they follow the stub data set. Clicks are checked
 * through the intent the activity starts next: a call, a chief page, a record, a file viewer or a
 * map app. A page is reached through the pager adapter by index, in the tab order the titles show.
 */
package org.zihe.quzhou.riverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.NewVersionRiverChiefActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.application.widget.PhotoViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.zendetor.riverchief.patrolrecord.PatrolProblemDetailActivity;
import com.zendetor.riverchief.patrolrecord.RecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A water body's detail, tab by tab, for a river, a lake and a reservoir; navigation to it. */
@RunWith(RobolectricTestRunner.class)
public class RiverDetailTest extends RiverInfoTestBase {

    /** The page of a tab. */
    static View page(RiverDetailInfoActivity activity, int index) {
        // The adapter's fragment for the index is used directly, so the page is the view that
        // fragment already holds, not a new one.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // A fragment whose view has not been created yet gives null here, so the assertion fails
        // at once with the page index instead of a later NullPointerException.
        assertNotNull("page " + index, view);
        return view;
    }

    static List<String> tabs(RiverDetailInfoActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" instead of throwing, so the
            // compared list still shows which title is missing.
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** 基础信息 of a river: its data and its chiefs, highest first; a chief is called or opened. */
    @Test
    public void riverBasicsAndChiefs() {
        login("liming", "bgs123456");
        RiverDetailInfoActivity activity = start(RiverDetailInfoActivity.class, detail("衢江"));
        // The indexes 0 to 5 passed to page() below follow this order: basics, patrols, problems,
        // policy, archive, section quality.
        assertEquals("[基础信息, 巡查记录, 问题记录, 一河一策, 一河一档, 断面水质]", tabs(activity).toString());
        assertEquals("衢江", text(activity, R.id.riverName));
        View base = page(activity, 0);
        // The river type is the signal that the basics reply has been bound. The fields after it
        // are read without waiting, so they must be filled in the same pass.
        await("basics", () -> text(base, R.id.riverType).equals("市级河道"));
        assertEquals("81.5 km", text(base, R.id.riverLength));
        assertEquals("衢州市", text(base, R.id.adminDivArea));
        // "--" is what shows for a river with no parent river.
        assertEquals("--", text(base, R.id.parentRiver));
        ListView chiefs = base.findViewById(R.id.listView);
        List<String> rows = rows(chiefs);
        assertEquals(3, rows.size());
        // The first row's text holds the unit and the title, separated by four spaces, and the
        // phone number. All three must be in the one row.
        assertTrue(rows.get(0), rows.get(0).contains("陈志强") && rows.get(0).contains("衢州市水利局    衢州市副市长")
                && rows.get(0).contains("13905700401"));

        // The adapter builds a fresh row view for position 0. Its click listeners are the same
        // ones the on-screen row would use.
        View row = chiefs.getAdapter().getView(0, null, chiefs);
        // The permission is granted before the click, so starting ACTION_CALL is not held up by a
        // permission check.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.phoneLayout).performClick();
        // The latest dialog is the confirmation raised by the phone click. Its positive button is
        // what places the call.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The tel: URI carries the same number shown in the row text above.
        assertEquals("tel:13905700401", dial.getDataString());

        row.findViewById(R.id.layout).performClick();
        // A click on the whole row, rather than its phone layout, opens the chief page with his id
        // and isRiver "1".
        Intent chief = started(activity, NewVersionRiverChiefActivity.class);
        assertEquals("E2832EF7-1E9B-4BC9-9E9B-787B9F7F1DB5", chief.getStringExtra("riverChiefID"));
        assertEquals("1", chief.getStringExtra("isRiver"));
    }

    /** 巡查记录 and 问题记录: the river's patrols and problems of the last three months; a row opens its record, 查看 its problem. */
    @Test
    public void patrolAndProblemRecords() {
        login("liming", "bgs123456");
        RiverDetailInfoActivity activity = start(RiverDetailInfoActivity.class, detail("石室溪"));
        String riverId = river("石室溪").getString("River_ID");
        RecyclerView patrols = page(activity, 1).findViewById(R.id.patrolRecordView);
        // The expected count is taken from the stub data: every patrol whose River_ID is this
        // river's id.
        long onRiver = StubServer.data().getJSONArray("patrols").stream().filter(p -> riverId.equals(((JSONObject) p).getString("River_ID"))).count();
        await("patrols", () -> patrols.getAdapter().getItemCount() == onRiver);
        JSONObject problem = item("problems", "River_ID", riverId);
        // This is the patrol that lists the chosen problem. get() throws if no patrol lists it,
        // which fails the test.
        JSONObject patrol = StubServer.data().getJSONArray("patrols").stream().map(p -> (JSONObject) p)
                .filter(p -> p.getJSONArray("Problem_IDs").contains(problem.getString("Problem_ID"))).findFirst().get();
        // The row is found by the patrol's Start_Time text.
        clickRecyclerRow(patrols, patrol.getString("Start_Time"));
        Intent record = started(activity, RecordDetailActivity.class);
        assertEquals(patrol.getString("Patrol_ID"), record.getStringExtra("patrolID"));
        assertEquals("石室溪", record.getStringExtra("riverName"));

        ListView problems = page(activity, 2).findViewById(R.id.listView);
        // 石室溪 is expected to have exactly one problem. The row text must carry its description and
        // the status 处理中.
        await("problems", () -> problems.getAdapter().getCount() == 1);
        View row = problems.getAdapter().getView(0, null, problems);
        assertTrue(text(row), text(row).contains(problem.getString("Description")) && text(row).contains("处理中"));
        // Only the row's 查看 view is clicked. It opens the problem detail with that problem's id.
        row.findViewById(R.id.check).performClick();
        assertEquals(problem.getString("Problem_ID"), started(activity, PatrolProblemDetailActivity.class).getStringExtra("problemID"));
    }

    /** 一河一策: the river's policy files; one is downloaded and handed to a viewer. */
    @Test
    public void policyFileIsDownloadedAndOpened() throws Exception {
        login("liming", "bgs123456");
        RiverDetailInfoActivity activity = start(RiverDetailInfoActivity.class, detail("衢江"));
        ListView files = page(activity, 3).findViewById(R.id.riverFileList);
        // The adapter stays null until the file list arrives. The null check keeps the polled
        // condition from throwing while it waits.
        await("files", () -> files.getAdapter() != null && files.getAdapter().getCount() == 2);
        clickRow(files, "衢江问题清单与任务清单");
        // peek leaves the intent queued, so the await does not consume it. getNextStartedActivity
        // then takes it.
        await("viewer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        JSONObject file = item("riverFiles", "Title", "衢江问题清单与任务清单");
        // The file name is the part of Relative_URL after the last '/'. For example, "a/b/x.txt"
        // gives "x.txt". A URL with no slash gives -1 + 1 = 0, so the whole string is used.
        String name = file.getString("Relative_URL").substring(file.getString("Relative_URL").lastIndexOf('/') + 1);
        // The cached copy under cacheDir/attachments must hold exactly the stub's Content, read as
        // UTF-8.
        assertEquals(file.getString("Content"), new String(Files.readAllBytes(
                new File(new File(app().getCacheDir(), "attachments"), name).toPath()), StandardCharsets.UTF_8));
    }

    /** 一河一档: the river (its length, mended), its chief (unit and contact unit apart, mended), sections, outfalls, photos. */
    @Test
    public void archiveOfARiver() {
        login("liming", "bgs123456");
        RiverDetailInfoActivity activity = start(RiverDetailInfoActivity.class, detail("衢江"));
        View archive = page(activity, 4);
        // The chief's name is the marker that the archive reply has been bound.
        await("archive", () -> text(archive, R.id.masterName).equals("陈志强"));
        assertEquals("河流名称：", text(archive, R.id.tv1));
        assertEquals("河流长度：", text(archive, R.id.tv2));
        // The length sits in the surfaceArea view, as a bare "81.5" without the " km" shown on the
        // basics page.
        assertEquals("81.5", text(archive, R.id.surfaceArea));
        assertEquals("衢州市人民政府", text(archive, R.id.masterUnit));
        // The chief's unit and contact unit are separate values in two different views.
        assertEquals("衢州市水利局", text(archive, R.id.contactUnit));
        assertEquals("市级河长", text(archive, R.id.masterLevel));
        assertEquals("0570-3091110", text(archive, R.id.warnMobile));
        assertTrue(text(archive, R.id.governanceMeasures).contains("截污纳管"));
        List<String> sections = rows((ListView) archive.findViewById(R.id.sectionListView));
        assertEquals(2, sections.size());
        // Row 1, the second section, must carry its name, water class and control level.
        assertTrue(sections.get(1), sections.get(1).contains("樟树潭") && sections.get(1).contains("Ⅲ类") && sections.get(1).contains("省控"));
        List<String> outfalls = rows((ListView) archive.findViewById(R.id.sewageOutfallListView));
        assertEquals(1, outfalls.size());
        assertTrue(outfalls.get(0).contains("衢江樟潭工业园区排污口"));
        // noSewage is hidden because this river has one outfall.
        assertEquals(View.GONE, archive.findViewById(R.id.noSewage).getVisibility());

        archive.findViewById(R.id.riverPhoto).performClick();
        ArrayList<String> pics = started(activity, PhotoViewActivity.class).getStringArrayListExtra("pics");
        String docId = item("riverDocs", "River_ID", river("衢江").getString("River_ID")).getString("Doc_ID");
        // One picture URL is expected: the upload path, then the river doc's Doc_ID, then
        // "-river.png".
        assertEquals("[http://server.example:38057/RiverMasterServQz/UploadFiles/RiverFiles/" + docId + "-river.png]", pics.toString());
    }

    /** 断面水质: this month's standing of the first section; the picker shows another one. */
    @Test
    public void sectionQualityThisMonth() {
        login("liming", "bgs123456");
        RiverDetailInfoActivity activity = start(RiverDetailInfoActivity.class, detail("衢江"));
        View quality = page(activity, 5);
        // The first section is shown first, and its title invites a tap to switch.
        await("first section", () -> text(quality, R.id.topName).equals("断面：双港口【点击切换显示】"));
        assertEquals("正常", text(quality, R.id.currentStatus));
        assertEquals("Ⅱ类", text(quality, R.id.newQuality));
        quality.findViewById(R.id.topName).performClick();
        // The tap raises the picker dialog. The picker is read only after idle().
        idle();
        clickRow(dialogList(), "樟树潭");
        assertEquals("未达标", text(quality, R.id.currentStatus));
        assertEquals("上游农业面源污染", text(quality, R.id.cause));
        // After picking 樟树潭, every field shows that section: status, cause, history count and
        // area.
        assertEquals("2", text(quality, R.id.historyCount));
        assertEquals("浙江省衢州市衢江区", text(quality, R.id.admin));
    }

    /** A lake and a reservoir: their own tab titles and lake fields; a reservoir without outline has no navigation. */
    @Test
    public void lakeAndReservoir() {
        login("liming", "bgs123456");
        RiverDetailInfoActivity lake = start(RiverDetailInfoActivity.class, detail("信安湖"));
        // A lake's policy and archive titles use 湖 where a river's use 河. A reservoir's use 库, as
        // checked below.
        assertEquals("[基础信息, 巡查记录, 问题记录, 一湖一策, 一湖一档, 断面水质]", tabs(lake).toString());
        View base = page(lake, 0);
        await("lake", () -> text(base, R.id.lakeName).equals("信安湖"));
        assertEquals(View.VISIBLE, base.findViewById(R.id.lakesLayout).getVisibility());
        // The label strings are compared exactly. The lake label has two trailing spaces, while
        // the reservoir label below has none.
        assertEquals("湖泊名称  ", text(base, R.id.lakeNameTv));
        assertEquals("2.8", text(base, R.id.lakeArea));
        View quality = page(lake, 5);
        // A lake with no sections shows the noDataTv view on the quality page.
        await("no sections", () -> quality.findViewById(R.id.noDataTv).getVisibility() == View.VISIBLE);
        ListView files = page(lake, 3).findViewById(R.id.riverFileList);
        await("policy", () -> files.getAdapter() != null && rows(files).toString().equals("[信安湖一湖一策实施方案]"));

        // A second activity is started in the same test, so both the lake's and the reservoir's
        // detail exist at once.
        RiverDetailInfoActivity reservoir = start(RiverDetailInfoActivity.class, detail("湖南镇水库"));
        assertEquals("[基础信息, 巡查记录, 问题记录, 一库一策, 一库一档, 断面水质]", tabs(reservoir).toString());
        View rBase = page(reservoir, 0);
        await("reservoir", () -> text(rBase, R.id.lakeName).equals("湖南镇水库"));
        assertEquals("水库名称", text(rBase, R.id.lakeNameTv));
        assertEquals("31.6", text(rBase, R.id.lakeArea));
        // The navigation layout is hidden only once the reservoir's data has loaded, so this is
        // awaited rather than asserted.
        await("no navigation", () -> reservoir.findViewById(R.id.navigationLayout).getVisibility() == View.GONE);
    }

    /** 导航: not before a GPS fix; after one, to the river's first point in the map app there is, or a toast. */
    @Test
    public void navigationAfterAGpsFix() throws Exception {
        login("liming", "bgs123456");
        RiverDetailInfoActivity activity = start(RiverDetailInfoActivity.class, detail("衢江"));
        // The private field "latitude" is read as a Double. A non-zero value means the destination
        // has been set from the river data.
        await("destination", () -> {
            Double latitude = field(activity, "latitude");
            return latitude != 0;
        });
        click(activity, R.id.navigationLayout);
        // Without a fix, a click only shows the waiting toast.
        assertEquals("正在获取您所在的位置，请稍后！", toast());

        // The "GPSData" broadcast with latitude and longitude extras gives the activity its own
        // position.
        app().sendBroadcast(new Intent("GPSData").putExtra("latitude", 28.97).putExtra("longitude", 118.87));
        idle();
        click(activity, R.id.navigationLayout);
        // With a fix but no map app installed, the click ends in the install toast.
        assertEquals("您的手机中还未安装百度或高德地图，请下载安装！", toast());

        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Registering a package named com.baidu.BaiduMap is enough for the next click to build a
        // Baidu route.
        shadowOf(app().getPackageManager()).installPackage(baidu);
        click(activity, R.id.navigationLayout);
        // This is the first point of the first path in Plot. Index 1 goes first in the URL's
        // destination and index 0 second, matching the origin's latitude,longitude order
        // (28.97,118.87).
        JSONArray start = river("衢江").getJSONObject("Plot").getJSONArray("paths").getJSONArray(0).getJSONArray(0);
        assertEquals("baidumap://map/direction?origin=28.97,118.87&destination=" + start.getDoubleValue(1) + ","
                + start.getDoubleValue(0) + "&mode=driving&coord_type=wgs84", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Mended: a chief's page from the detail, and one of his rivers over the first detail, with its own pages. */
    @Test
    public void secondDetailOverTheFirst() {
        login("liming", "bgs123456");
        RiverDetailInfoActivity first = start(RiverDetailInfoActivity.class, detail("衢江"));
        View base = page(first, 0);
        await("first", () -> text(base, R.id.riverType).equals("市级河道"));
        // Clicking the 王建国 row of the first detail's chief list leads to his chief page.
        clickListRow(base.findViewById(R.id.listView), "王建国");
        NewVersionRiverChiefActivity chief = start(NewVersionRiverChiefActivity.class, started(first, NewVersionRiverChiefActivity.class));
        ListView waters = chief.findViewById(R.id.riverListView);
        // The chief's water list stays null until loaded, and he is expected to have two waters.
        await("his waters", () -> waters.getAdapter() != null && rows(waters).size() == 2);
        clickListRow(waters, "石室溪");
        RiverDetailInfoActivity second = start(RiverDetailInfoActivity.class, started(chief, RiverDetailInfoActivity.class));
        // The second detail must load its own river (乡级河道) and its own archive chief.
        await("second", () -> text(page(second, 0), R.id.riverType).equals("乡级河道"));
        await("its archive", () -> text(page(second, 4), R.id.masterName).equals("王建国"));
        // The first activity's basics page still shows its own river after the second detail has
        // loaded.
        assertEquals("市级河道", text(page(first, 0), R.id.riverType));
    }
}
