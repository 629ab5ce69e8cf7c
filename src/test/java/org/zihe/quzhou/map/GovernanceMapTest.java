/*
 * Tests the 图上治河 map fragment inside ShowFragmentActivity against the stub server's ArcGIS
 * services. It covers switching base maps, centring on the GPS fix, and choosing a category, which
 * replaces the dynamic layer. It also covers identify on a tap, with its result list and the
 * category's info dialog, and search by name, which filters the service. The helpers open the map
 * for an account, pick a category, tap at a point after a fix and read the result list. Expected
 * dialog values come from the seed records.
 */
package org.zihe.quzhou.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.android.map.ags.ArcGISLayerInfo;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.fragment.ArgGisFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.MicroWaterInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.ProjectInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.RiverInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.RiverSectionInfoFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.WQInfoFragment;
import com.google.android.material.tabs.TabLayout;
import com.sellevik.workbench.ShowFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 图上治河 (综合信息): base maps, categories, identify under a tap, the category's dialog, search by name. */
@RunWith(RobolectricTestRunner.class)
public class GovernanceMapTest extends MapTestBase {
    /**
     * A point where an identify on 小微水体 returns two ponds for the office account, and one once the
     * chief's search narrows the layer.
     */
    static final Point PONDS = new Point(118.8467, 28.9392);

    /** The map as the 综合信息 tile starts it. */
    static ArgGisFragment open(String user, String password) {
        login(user, password);
        ShowFragmentActivity activity = start(ShowFragmentActivity.class,
                new Intent(app(), ShowFragmentActivity.class).putExtra("moduleName", "图上治河"));
        // The map is the fragment the activity places in R.id.content for this module name.
        return (ArgGisFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void category(ArgGisFragment map, String name) {
        // The category menu is opened first so that its grid row can be clicked.
        click(map.getActivity(), R.id.categoryLayout);
        clickRow((GridView) map.getView().findViewById(R.id.gridView), name);
    }

    static MapView mapView(ArgGisFragment map) {
        return map.getView().findViewById(R.id.map);
    }

    /** A fix at the point (the map follows it), then a tap there; returns when the identify has ended. */
    static void tapAt(ArgGisFragment map, Point at) {
        gpsFix(at.getX(), at.getY());
        tap(mapView(map), at);
        // The tap must open a ProgressDialog at once. The method returns only when that dialog is
        // gone, whether the identify found data, found nothing or failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        await("identify", () -> !progress.isShowing());
    }

    /** The identify results, as the list shows them. */
    static String results(ArgGisFragment map) {
        // The list is hidden until dataListBtn is clicked. Its text is the row names, each
        // followed by |.
        click(map.getActivity(), R.id.dataListBtn);
        return text(map.getView().findViewById(R.id.dataListView));
    }

    static void search(ArgGisFragment map, String name) {
        EditText box = map.getView().findViewById(R.id.searchEt);
        box.setText(name);
        // Fires the keyboard's search action directly; idle then lets the handler apply the
        // filter.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void baseMapsLocationAndCategoriesShowTheirServiceInTheDivision() {
        ArgGisFragment map = open("liming", "bgs123456");
        MapView mapView = mapView(map);
        // layers is the MapView's own list, read once; later assertions on it see the changes each
        // click makes.
        List<Layer> layers = field(mapView, "layers");
        Layer river = field(map, "riverLayer");
        ArcGISDynamicMapServiceLayer showing = field(map, "showingMapLayer");
        // On the street map the order is the vector base, its annotation, the river layer, then
        // the category's dynamic layer on top.
        assertEquals(Arrays.asList(field(map, "t_vec"), field(map, "t_cva"), river, showing), layers);
        assertEquals(AppConfig.ARCGIS_BASE_URL + "River/MapServer", showing.getUrl());
        assertEquals("河道分布", text(map.getView().findViewById(R.id.choosedText)));

        click(map.getActivity(), R.id.satelliteMap);
        assertEquals(Arrays.asList(field(map, "t_img"), field(map, "t_cia"), river, showing), layers);
        // The button of the active base map is disabled.
        assertFalse(map.getView().findViewById(R.id.satelliteMap).isEnabled());
        click(map.getActivity(), R.id.streetMap);
        assertEquals(Arrays.asList(field(map, "t_vec"), field(map, "t_cva"), river, showing), layers);

        Point fix = onRiver(SHISHIXI, 1);
        gpsFix(fix.getX(), fix.getY());
        // The map is moved 0.01 degree east of the fix, so the location button has an offset to
        // correct.
        mapView.centerAt(new Point(fix.getX() + 0.01, fix.getY()), false);
        click(map.getActivity(), R.id.location);
        assertEquals(fix.getX(), mapView.getCenter().getX(), 1e-9);
        assertEquals(fix.getY(), mapView.getCenter().getY(), 1e-9);

        click(map.getActivity(), R.id.categoryLayout);
        GridView grid = map.getView().findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.menuLayout).getVisibility());
        // The grid lists the five categories in menu order, with 河道分布 already chosen above.
        assertEquals("河道分布|河段分布|小微水体|工程分布|水质等级|", text(grid));
        clickRow(grid, "河段分布");
        // Choosing a category puts a new dynamic layer on top and removes the old one from the
        // map.
        ArcGISDynamicMapServiceLayer sections = field(map, "showingMapLayer");
        assertEquals(AppConfig.ARCGIS_BASE_URL + "RiverPlotData/MapServer", sections.getUrl());
        assertEquals(sections, layers.get(layers.size() - 1));
        assertFalse(layers.contains(showing));
        Map<Integer, String> defs = new HashMap<>();
        // All eight sublayer definitions carry the same division clause, built from the office
        // account's code prefix 3308.
        for (int i = 0; i < 8; i++) {
            defs.put(i, "Admin_Div_Code like '%3308%'");
        }
        assertEquals(defs, sections.getLayerDefinitions());
        // Sublayer ids can only be read once the layer has loaded from the stub service. Only 0
        // and 1 exist, although the definitions cover 0 to 7.
        awaitLoaded(sections);
        List<Integer> ids = new ArrayList<>();
        for (ArcGISLayerInfo info : sections.getAllLayers()) {
            ids.add(info.getId());
        }
        assertEquals(Arrays.asList(0, 1), ids);
    }

    @Test
    public void tapListsWhatIsUnderItAndOpensTheCategoryDialog() {
        ArgGisFragment map = open("liming", "bgs123456");
        category(map, "小微水体");
        tapAt(map, PONDS);
        // The map view shows the count of hits, and the list shows both ponds under the point.
        assertTrue(text(mapView(map)).contains("查询结果共有:2条"));
        assertEquals("府山塘|沙埠塘|", results(map));
        assertEquals("小微水体", text(map.getView().findViewById(R.id.dataTitle)));
        clickRow(map.getView().findViewById(R.id.dataListView), "府山塘");
        // Choosing a row hides the list and opens the category's dialog fragment under its tag.
        assertEquals(View.GONE, map.getView().findViewById(R.id.dataListLL).getVisibility());
        MicroWaterInfoFragment water = dialog(map.getActivity(), "microWaterInfoFragment", MicroWaterInfoFragment.class);
        await("pond", () -> text(water.getView().findViewById(R.id.waterName)).equals("府山塘"));
        JSONObject pond = item("microWaters", "Water_Name", "府山塘");
        assertEquals("池塘", text(water.getView().findViewById(R.id.waterType)));
        assertEquals(pond.getString("Main_Cause"), text(water.getView().findViewById(R.id.waterReason)));
        assertEquals("府山街道", text(water.getView().findViewById(R.id.waterAdcdName)));
        assertEquals("王建国(13905700101);赵磊(13905700501)", text(water.getView().findViewById(R.id.waterPerson)));
        assertEquals("府山街道办事处主任;石室村党支部书记", text(water.getView().findViewById(R.id.waterPersonDuty)));
        assertEquals(pond.getString("Govern_Measures"), text(water.getView().findViewById(R.id.waterMeasure)));
        water.getView().findViewById(R.id.cancel).performClick();
        idle();

        category(map, "工程分布");
        JSONObject sluice = item("sluicePumps", "Project_Name", "石室溪节制闸");
        // The tap point is taken from the sluice's seed record, so it lands on that feature.
        tapAt(map, shape(sluice));
        assertEquals("石室溪节制闸|", results(map));
        clickRow(map.getView().findViewById(R.id.dataListView), "石室溪节制闸");
        View project = dialog(map.getActivity(), "projectInfoFragment", ProjectInfoFragment.class).getView();
        assertEquals("小(2)型", text(project.findViewById(R.id.projectLevel)));
        // The project dialog shows the division code as stored, not a name.
        assertEquals("330802001", text(project.findViewById(R.id.projectAdcdName)));
        assertEquals("水闸", text(project.findViewById(R.id.projectType)));
        assertEquals(sluice.getString("Project_Code"), text(project.findViewById(R.id.projectCode)));

        category(map, "水质等级");
        JSONObject section = item("sections", "Section_Name", "石室溪出口");
        // The section's position is looked up in sectionPositions by Section_ID.
        tapAt(map, shape(item("sectionPositions", "Section_ID", section.getString("Section_ID"))));
        assertEquals("石室溪出口|", results(map));
        clickRow(map.getView().findViewById(R.id.dataListView), "石室溪出口");
        WQInfoFragment quality = dialog(map.getActivity(), "wqInfoFragment", WQInfoFragment.class);
        await("section", () -> text(quality.getView().findViewById(R.id.sectionName)).equals("石室溪出口"));
        assertEquals("府山街道", text(quality.getView().findViewById(R.id.sectionAdcdName)));
        assertEquals("Ⅲ类", text(quality.getView().findViewById(R.id.sectionExceptWQ)));
        // The dialog hands the section's River_ID on in its arguments.
        assertEquals(section.getString("River_ID"), quality.getArguments().get("riverID"));
        // Mended: 当前水质 and its figures are the latest reading's (the reply lists the readings oldest first).
        JSONObject latest = StubServer.data().getJSONArray("readings").stream().map(r -> (JSONObject) r)
                .filter(r -> section.getString("Section_ID").equals(r.getString("Section_ID"))).max(Comparator.comparing(r -> r.getString("Date"))).get();
        // The current class arrives after the dialog opens, so it is awaited. The figures must
        // then equal the latest reading's values with mg/L added.
        await("latest reading", () -> text(quality.getView().findViewById(R.id.sectionCurWQ)).equals("Ⅳ类"));
        assertEquals(latest.get("CODMn") + "mg/L", text(quality.getView().findViewById(R.id.COMN)));
        assertEquals(latest.get("TP") + "mg/L", text(quality.getView().findViewById(R.id.TP)));

        // Mended: the river and reach dialogs open the detail with the river type it switches on.
        category(map, "河道分布");
        tapAt(map, onRiver(SHISHIXI, 1));
        assertEquals(SHISHIXI + "|", results(map));
        clickRow(map.getView().findViewById(R.id.dataListView), SHISHIXI);
        RiverInfoFragment riverDialog = dialog(map.getActivity(), "riverInfoFragment", RiverInfoFragment.class);
        // The river dialog is keyed by River_Code and the reach dialog below by River_ID, yet both
        // details must load the same river.
        assertEquals(river(SHISHIXI).getString("River_Code"), riverDialog.getArguments().get("id"));
        await("river", () -> text(riverDialog.getView().findViewById(R.id.riverName)).equals(SHISHIXI));
        riverDialog.getView().findViewById(R.id.goTo).performClick();
        View byCode = basePage(follow(map.getActivity(), RiverDetailInfoActivity.class));
        // The river type only appears once the detail has loaded the river by its code.
        await("river by code", () -> text(byCode.findViewById(R.id.riverType)).equals("乡级河道"));

        category(map, "河段分布");
        tapAt(map, onRiver(SHISHIXI, 1));
        assertEquals(SHISHIXI + "|", results(map));
        clickRow(map.getView().findViewById(R.id.dataListView), SHISHIXI);
        RiverSectionInfoFragment reach = dialog(map.getActivity(), "riverSectionInfoFragment", RiverSectionInfoFragment.class);
        assertEquals(river(SHISHIXI).getString("River_ID"), reach.getArguments().get("id"));
        await("reach", () -> text(reach.getView().findViewById(R.id.riverName)).equals(SHISHIXI));
        reach.getView().findViewById(R.id.goTo).performClick();
        RiverDetailInfoActivity detail = follow(map.getActivity(), RiverDetailInfoActivity.class);
        // Opened from a reach, the detail shows six tabs.
        assertEquals(6, ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void searchFiltersTheServiceAndLaterTapsMatchInTheUsersDivisionOnly() {
        // The chief account, whose division code 330802 ends up in every filter below.
        ArgGisFragment map = open("liuyang", "hz123456");
        category(map, "小微水体");
        ArcGISDynamicMapServiceLayer ponds = field(map, "showingMapLayer");
        awaitLoaded(ponds);
        search(map, "塘");
        // Search sets sublayer 0's definition to the name clause and the division clause, and the
        // map then centres on the filtered service's full extent.
        assertEquals("Water_Name like '%塘%' and Admin_Div_Code like '%330802%'", ponds.getLayerDefinitions().get(0));
        Envelope extent = (Envelope) ponds.getFullExtent();
        assertEquals(extent.getCenterX(), mapView(map).getCenter().getX(), 1e-9);
        assertEquals(extent.getCenterY(), mapView(map).getCenter().getY(), 1e-9);
        tapAt(map, PONDS);
        // With the filter on, the same tap that gave two ponds finds one.
        assertEquals("府山塘|", results(map));

        // A new category clears the box: the pond filter does not reach the sections' service.
        category(map, "河段分布");
        Point confluence = onRiver(QUJIANG, 0);
        // Before any search, a tap at the first point of QUJIANG identifies both reaches.
        tapAt(map, confluence);
        assertEquals(QUJIANG + "|江山港|", results(map));

        // Both are named 江, and neither lies in the user's division.
        search(map, "江");
        // This time the same tap returns nothing, which is reported by toast and not by an empty
        // list.
        tapAt(map, confluence);
        assertEquals("没有相关数据", toast());
    }

    @Test
    public void emptyAndFailedIdentifyAreReported() {
        ArgGisFragment map = open("liming", "bgs123456");
        // A point away from every feature: an empty identify gives a toast and keeps the list
        // button hidden.
        tapAt(map, new Point(118.70, 29.10));
        assertEquals("没有相关数据", toast());
        assertEquals(View.GONE, map.getView().findViewById(R.id.dataListBtn).getVisibility());

        // With the stub server stopped, the same tap fails and gives a different toast. tapAt
        // still returns, because the progress dialog closes on failure too.
        StubServer.stop();
        tapAt(map, new Point(118.70, 29.10));
        assertEquals("查询出错", toast());
    }
}
