/*
 * Tests the filter screens: SearchActivity in its river (riverWay) and chief (riverChief) modes,
 * and WaterQualitySearchActivity for sections. A filter is chosen in a pop-up opened from its
 * header with popup(), and it takes effect only with the next search(). Results are compared with
 * what seedRivers() works out from the stub data, or with literal seed names. cells() reads a
 * grid's items and marks the selected one with *, which the region tests use to show which levels
 * are fixed for the user.
 */
package org.zihe.quzhou.riverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualitySearchActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.RiverChiefInfoActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The search screens of 河道信息 / 我的河道 (rivers), 河长信息 (chiefs) and 水质情况 (sections): name, level, region. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends RiverInfoTestBase {

    /** Rivers by name, then by level (全部 lifts it), then in a county picked in the region pop-up. */
    @Test
    public void riversByNameLevelAndRegion() {
        login("liming", "bgs123456");
        SearchActivity activity = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("type", "riverWay"));
        // The level grid is read first, so that its adapter holds all five options before any
        // filter is picked.
        GridView levels = (GridView) popup(activity, R.id.riverLevelLayout);
        await("levels", () -> levels.getAdapter().getCount() == 5);
        ListView list = activity.findViewById(R.id.listView);

        search(activity, R.id.riverName, "溪");
        // Compares names in order, so the list must match the seed rivers that contain 溪, in seed
        // order, with no level or region limit.
        await("by name", () -> names(list).equals(seedRivers("溪", null, "")));
        // 村级 corresponds to River_Type "4" in the seed data. The level takes effect only on the
        // next search, hence the repeat search.
        clickRow(levels, "村级");
        search(activity, R.id.riverName, "溪");
        await("by level", () -> names(list).equals(seedRivers("溪", "4", "")));
        assertTrue(names(list).size() == 2);

        View region = popup(activity, R.id.administrativeRegionLayout);
        clickRow(region.findViewById(R.id.countyView), "江山市");
        region.findViewById(R.id.confirmBtn).performClick();
        // The level pop-up is opened again to pick 全部, which removes the level filter while the
        // county chosen in the region pop-up stays.
        popup(activity, R.id.riverLevelLayout);
        clickRow(levels, "全部");
        search(activity, R.id.riverName, "溪");
        // Region 330881 matches every river whose division code starts with it, so the county's
        // towns are included.
        await("in the county", () -> names(list).equals(seedRivers("溪", null, "330881")));
        assertEquals(2, names(list).size());
        // The condition line names both choices: 全部 for the level, and city plus county for the
        // region.
        assertEquals("选择的条件：全部；衢州市江山市", text(activity, R.id.conditionTv));
    }

    /** Chiefs by name, and by the level of their rivers; a row opens the chief's page with its row. */
    @Test
    public void chiefsByNameAndLevel() {
        login("liming", "bgs123456");
        SearchActivity activity = start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("type", "riverChief"));
        GridView levels = (GridView) popup(activity, R.id.riverLevelLayout);
        await("levels", () -> levels.getAdapter().getCount() == 5);

        search(activity, R.id.riverName, "王建国");
        // One chief can have a row for each of his rivers, so 王建国 gives two rows, for 衢江 and 石室溪.
        await("by name", () -> rows(list(activity)).size() == 2);
        assertTrue(rows(list(activity)).toString(), rows(list(activity)).get(0).contains("衢江") && rows(list(activity)).get(1).contains("石室溪"));

        clickRow(levels, "乡级");
        // An empty name with level 乡级 selects by level alone. 赵磊 must then be the second row.
        search(activity, R.id.riverName, "");
        await("by level", () -> rows(list(activity)).size() == 2 && rows(list(activity)).get(1).contains("赵磊"));
        clickListRow(list(activity), "赵磊", R.id.layout);
        // The chief's page gets his data as a serializable HashMap under chiefInfo. The test
        // checks his Person_ID and the value under the Postion key.
        HashMap<?, ?> chief = (HashMap<?, ?>) started(activity, RiverChiefInfoActivity.class).getSerializableExtra("chiefInfo");
        assertEquals(ZHAOLEI, chief.get("Person_ID"));
        assertEquals("村级河长", chief.get("Postion"));
    }

    /**
     * The region pop-up keeps a user's own levels: a county user has the city and county fixed and picks among
     * the county's towns, in the river search and (mended: it tested the city branch first) the section search.
     */
    @Test
    public void regionIsPresetByTheUsersDivision() {
        login("liuyang", "hz123456");
        // The same expectations run against both search screens, each started for the county user
        // liuyang.
        for (Activity activity : new Activity[]{
                start(SearchActivity.class, new Intent(app(), SearchActivity.class).putExtra("type", "riverWay")),
                start(WaterQualitySearchActivity.class, new Intent(app(), WaterQualitySearchActivity.class))}) {
            View region = popup(activity, R.id.administrativeRegionLayout);
            GridView villages = region.findViewById(R.id.villageView);
            // The town grid fills from a reply, so it is read only when it holds 全部 and the
            // county's two towns.
            await("towns", () -> villages.getAdapter().getCount() == 3);
            // City and county each have a single cell, already selected, so the user cannot pick
            // above their own division.
            assertEquals("[衢州市*]", cells(region.findViewById(R.id.cityView)));
            assertEquals("[柯城区*]", cells(region.findViewById(R.id.countyView)));
            assertEquals("[全部, 府山街道, 荷花街道]", cells(villages));
        }
    }

    /** Sections by type (a search before any type sends none), then by name. */
    @Test
    public void sectionsByTypeAndName() {
        login("liming", "bgs123456");
        WaterQualitySearchActivity activity = start(WaterQualitySearchActivity.class, new Intent(app(), WaterQualitySearchActivity.class));
        // The section type grid must hold its four types before the search begins.
        GridView types = (GridView) popup(activity, R.id.sectionTypeLayout);
        await("types", () -> types.getAdapter().getCount() == 4);
        ListView list = activity.findViewById(R.id.listView);

        // With no type picked, the search sends no type filter and returns all five sections.
        click(activity, R.id.search);
        await("all sections", () -> list.getAdapter().getCount() == 5);
        clickRow(types, "交接断面");
        click(activity, R.id.search);
        // 交接断面 narrows the list to two sections, which must be shown as 樟树潭 and then 清湖.
        await("by type", () -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).toString(), rows(list).get(0).contains("樟树潭") && rows(list).get(1).contains("清湖"));
        search(activity, R.id.sectionName, "清湖");
        await("by name", () -> list.getAdapter().getCount() == 1);
        // The condition line lists the chosen type and the city level of the region.
        assertEquals("已选条件：交接断面；衢州市", text(activity, R.id.conditionTv));
    }

    /** Opens a filter pop-up by its header and returns the pop-up's content. */
    static View popup(Activity activity, int header) {
        // Clicks the header, then reads the pop-up that popup() returns. The same grid object
        // stays usable after later searches, as the tests reuse it.
        click(activity, header);
        return popup().getContentView();
    }

    /**
     * Types the text, replacing any earlier entry, then presses search, so each call sends the
     * currently selected filters together with this name.
     */
    static void search(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
        click(activity, R.id.search);
    }

    static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /** The rivers a list shows, by name. */
    static List<String> names(ListView list) {
        // Builds each row from the adapter and reads only its riverName text, so other row content
        // does not affect the comparison.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), R.id.riverName));
        }
        return out;
    }

    /** The seed rivers whose name holds the text, of the type (null: any) and division (and below). */
    static List<String> seedRivers(String name, String type, String division) {
        // Keeps the seed array's order, so comparing with names() also checks the order of the
        // list. The division test uses startsWith, so a county code also matches its towns' codes.
        List<String> out = new ArrayList<>();
        for (JSONObject r : StubServer.data().getJSONArray("rivers").toJavaList(JSONObject.class)) {
            if (r.getString("River_Name").contains(name) && (type == null || type.equals(r.getString("River_Type")))
                    && r.getString("Admin_Div_Code").startsWith(division)) {
                out.add(r.getString("River_Name"));
            }
        }
        return out;
    }

    /** A grid's cells, a selected one marked with *. */
    @SuppressWarnings("unchecked")
    static String cells(AdapterView<?> grid) {
        // Each grid item is a Map with "name" and "status" strings. Only a status of exactly
        // "true" adds the *, and the cast is unchecked.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Map<String, String> cell = (Map<String, String>) grid.getAdapter().getItem(i);
            out.add(cell.get("name") + ("true".equals(cell.get("status")) ? "*" : ""));
        }
        return out.toString();
    }
}
