/*
 * Drives the search screen that the nearby map opens from its search icon, and checks what comes
 * back to the map. searchScreen taps the icon, checks the request code and starts the screen from
 * the captured intent. confirm types a name, taps confirm and hands the finished screen's result
 * intent back to the map by hand; cells reads a grid's adapter items. Robolectric does not pass
 * activity results between activities, so the map's list only changes after confirm calls
 * receiveResult. Expected rows are rebuilt from the stub server's seed data with filters matching
 * the search's arguments, so the tests follow that data rather than fixed counts.
 */
package org.zihe.quzhou.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.sellevik.map.MapActivity;
import com.sellevik.map.MapSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

/** MapSearchActivity from the nearby map's search icon: name, divisions by the user's level, type; the map's list replaced. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchTest extends MapTestBase {

    /** The search icon on the map's current tab: the search screen it starts for result 17. */
    static MapSearchActivity searchScreen(MapActivity map) {
        // The click starts the screen for a result, which Robolectric records instead of
        // launching, so the recorded intent is read back and started by hand.
        click(map, R.id.ivSearch);
        ShadowActivity.IntentForResult next = shadowOf(map).getNextStartedActivityForResult();
        // receiveResult in confirm finds the request code by matching its intent to this recorded
        // one, so the code asserted here is the one the map's result handling gets back.
        assertEquals(17, next.requestCode);
        return start(MapSearchActivity.class, next.intent);
    }

    /** 确定 with a name: the screen closes and its result goes back to the map. */
    static Intent confirm(MapActivity map, MapSearchActivity search, String name) {
        ((EditText) search.findViewById(R.id.searchEt)).setText(name);
        click(search, R.id.confirmBtn);
        // The screen must finish itself with RESULT_OK; a validation toast instead leaves it open,
        // as the first test shows.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The request intent names only the search activity, which matches the started intent by
        // component, since Intent.filterEquals ignores extras.
        shadowOf(map).receiveResult(new Intent(map, MapSearchActivity.class), Activity.RESULT_OK, result);
        return result;
    }

    /** A grid's cells: their names, with "*" after a selected one. */
    static List<String> cells(GridView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Map<?, ?> cell = (Map<?, ?>) grid.getAdapter().getItem(i);
            // Cells from different grids key their label as either Name or name; a cell with
            // neither prints as null.
            Object name = cell.containsKey("Name") ? cell.get("Name") : cell.get("name");
            // A cell counts as selected if its status prints as true or its isChecked is
            // Boolean.TRUE, so {Name=县级, status=true} becomes 县级*.
            boolean on = "true".equals(String.valueOf(cell.get("status"))) || Boolean.TRUE.equals(cell.get("isChecked"));
            out.add(name + (on ? "*" : ""));
        }
        return out;
    }

    @Test
    public void riverSearchNeedsNameAndGradeAndReplacesTheList() {
        // For this login the screen opens at the city: 衢州市 selected, every county offered after 全部
        // with none selected, and no towns listed.
        MapActivity map = nearbyMap("liming", "bgs123456");
        MapSearchActivity search = searchScreen(map);
        assertEquals("河道搜索", text(search.findViewById(R.id.title)));
        assertEquals("等级", text(search.findViewById(R.id.typeTv)));
        GridView grades = search.findViewById(R.id.levelGridView);
        // The grade grid fills after the screen starts, so the test waits for items before reading
        // them.
        await("grades", () -> grades.getAdapter() != null && grades.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("市级", "县级", "乡级", "村级"), cells(grades));
        assertEquals(Arrays.asList("衢州市*"), cells(search.findViewById(R.id.cityGridView)));
        assertEquals(Arrays.asList("全部", "柯城区", "衢江区", "常山县", "开化县", "龙游县", "江山市"),
                cells(search.findViewById(R.id.countryGridView)));
        assertEquals(0, ((GridView) search.findViewById(R.id.villageGridView)).getAdapter().getCount());

        // Confirm checks the name before the grade: with no name the name toast appears, with a
        // name but no grade the type toast appears and the screen stays open.
        click(search, R.id.confirmBtn);
        assertEquals("请输入要搜索的名称", toast());
        ((EditText) search.findViewById(R.id.searchEt)).setText("江");
        click(search, R.id.confirmBtn);
        assertEquals("请选择搜索类型！", toast());
        assertFalse(search.isFinishing());

        // Selecting 县级 marks only that cell; its typeId comes back as 2, its 1-based position
        // among the four grades.
        clickRow(grades, "县级");
        assertEquals(Arrays.asList("市级", "县级*", "乡级", "村级"), cells(grades));
        Intent result = confirm(map, search, "江");
        // With no county picked, the adminCode is the selected city's code.
        assertEquals("3308", result.getStringExtra("adminCode"));
        assertEquals("2", result.getStringExtra("typeId"));
        // Expected rivers are those of River_Type 2 whose name contains 江 and whose Plot has
        // paths, in seed order.
        List<String> expected = new ArrayList<>();
        for (Object o : StubServer.data().getJSONArray("rivers")) {
            JSONObject river = (JSONObject) o;
            if ("2".equals(river.getString("River_Type")) && river.getString("River_Name").contains("江")
                    && river.getJSONObject("Plot") != null && river.getJSONObject("Plot").containsKey("paths")) {
                expected.add(river.getString("River_Name"));
            }
        }
        // Guards the filter against matching nothing, since an empty expected list would equal an
        // empty map list and pass trivially.
        assertTrue(expected.containsAll(Arrays.asList("江山港", "乌溪江")));
        // The list must equal the expected names exactly and in order, so the search's rows
        // replace the nearby rows instead of adding to them.
        await("found rivers", () -> names(map).equals(expected));
    }

    @Test
    public void countyUserSearchesOutfallsOfATownByType() {
        // This login's division is a county, so city and county come preselected and only that
        // county's towns are listed.
        MapActivity map = nearbyMap("liuyang", "hz123456");
        tab(map, "排污口");
        MapSearchActivity search = searchScreen(map);
        assertEquals("排污口搜索", text(search.findViewById(R.id.title)));
        GridView types = search.findViewById(R.id.levelGridView);
        await("outfall types", () -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        // The type grid must list each distinct Outfall_Type in order of first appearance in the
        // seed; LinkedHashSet drops repeats but keeps that order.
        Set<String> stored = new LinkedHashSet<>();
        for (Object o : StubServer.data().getJSONArray("outfalls")) {
            stored.add(((JSONObject) o).getString("Outfall_Type"));
        }
        assertEquals(new ArrayList<>(stored), cells(types));
        GridView cities = search.findViewById(R.id.cityGridView);
        GridView counties = search.findViewById(R.id.countryGridView);
        GridView towns = search.findViewById(R.id.villageGridView);
        assertEquals(Arrays.asList("衢州市*"), cells(cities));
        assertEquals(Arrays.asList("柯城区*"), cells(counties));
        assertEquals(Arrays.asList("全部", "府山街道", "荷花街道"), cells(towns));
        // Tapping the preselected county again leaves the town list as it was.
        clickRow(counties, "柯城区");
        assertEquals(Arrays.asList("全部", "府山街道", "荷花街道"), cells(towns));
        clickRow(towns, "府山街道");
        assertEquals(Arrays.asList("全部", "府山街道*", "荷花街道"), cells(towns));
        clickRow(types, "市政生活污水排污口");

        Intent result = confirm(map, search, "排污口");
        // Picking a town makes its code the adminCode, which the filter below uses as a prefix of
        // each outfall's Admin_Div_Code.
        assertEquals("330802001", result.getStringExtra("adminCode"));
        List<String> expected = new ArrayList<>();
        for (Object o : StubServer.data().getJSONArray("outfalls")) {
            JSONObject outfall = (JSONObject) o;
            // Outfalls lacking a Longitude are not expected among the rows.
            if (outfall.getString("Admin_Div_Code").startsWith("330802001") && "市政生活污水排污口".equals(outfall.getString("Outfall_Type"))
                    && outfall.get("Longitude") != null) {
                expected.add(outfall.getString("Outfall_Name"));
            }
        }
        assertTrue(expected.contains("石室溪农贸市场排污口"));
        await("found outfalls", () -> names(map).equals(expected));
    }

    @Test
    public void eachOtherTypeSearchesByNameAndReplacesTheList() {
        MapActivity map = nearbyMap("liming", "bgs123456");
        // Each case holds the tab, the expected title, the type cell to pick or null for a screen
        // without a type grid, the name typed, and the exact rows expected.
        Object[][] cases = {
                {"河段", "河段搜索", null, "湖", Arrays.asList("信安湖")},
                {"闸站", "闸站搜索", "泵站", "泵站", Arrays.asList("府山排涝泵站")},
                {"湖泊", "湖泊搜索", null, "信安", Arrays.asList("信安湖")},
                {"水库", "水库搜索", null, "湖南", Arrays.asList("湖南镇水库")},
                {"取水口", "取水户搜索", null, "水务", Arrays.asList("衢州市水务集团")},
        };
        for (Object[] c : cases) {
            tab(map, (String) c[0]);
            MapSearchActivity search = searchScreen(map);
            assertEquals(c[1], text(search.findViewById(R.id.title)));
            GridView types = search.findViewById(R.id.levelGridView);
            // findViewById gives null, so these screens have no type grid, and confirm succeeds
            // without any type picked.
            if (c[2] == null) {
                assertNull(types);
            } else {
                // Only the 闸站 screen has a type grid, offering 水闸 and 泵站.
                assertEquals(Arrays.asList("水闸", "泵站"), cells(types));
                clickRow(types, (String) c[2]);
            }
            confirm(map, search, (String) c[3]);
            // Comparing the whole list shows each search replaced the previous tab's rows.
            await(c[0] + " found", () -> names(map).equals(c[4]));
        }
        // The 取水口 tab is still current, so this searches intakes for a name with no match: a toast
        // appears and the list ends empty instead of keeping the last rows.
        confirm(map, searchScreen(map), "没有这个取水户");
        await("nothing found", () -> "没有找到要搜索的数据！".equals(toast()));
        assertTrue(names(map).isEmpty());
    }
}
