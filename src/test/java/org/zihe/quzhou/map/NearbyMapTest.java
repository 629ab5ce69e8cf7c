/*
 * Tests the nearby map end to end against the stub server: a GPS fix on a seeded river fills the
 * list, markers appear, and tabs, the 搜索范围 button and marker taps each lead to a checked list or
 * screen. markers reads MapActivity's mGraphicsLayer field through field and matches graphics by
 * their name attribute, so row names tie list rows to markers. tapMarker waits for a row's marker,
 * then taps the map at the row's longitude and latitude; the screen that tap starts is started by
 * hand so its contents can be checked. The last test calls the distance method directly.
 */
package org.zihe.quzhou.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.example.cityriverchiefoffice.activity.workbench.SewageOutFallDetailActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverWayDetailActivity;
import com.sellevik.map.GetWaterDetailActivity;
import com.sellevik.map.MapActivity;
import com.sellevik.map.SluicePumpDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The nearby map (首页 map card): lists and markers around the user, tabs, 搜索范围, marker taps. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest extends MapTestBase {

    /** The markers on the map, by the name of the row each stands for. */
    static List<Graphic> markers(MapActivity map, String name) {
        GraphicsLayer layer = field(map, "mGraphicsLayer");
        List<Graphic> out = new ArrayList<>();
        // A layer not yet created counts as no markers, so callers can await markers before the
        // map has drawn any.
        for (int id : layer == null ? new int[0] : layer.getGraphicIDs()) {
            // Every graphic whose name attribute matches is returned, so rows sharing a name give
            // several markers.
            if (name.equals(layer.getGraphic(id).getAttributes().get("name"))) {
                out.add(layer.getGraphic(id));
            }
        }
        return out;
    }

    static int iconOf(Graphic marker) {
        // The icon is identified by the drawable resource its picture symbol was created from,
        // which tells plain and highlighted icons apart.
        return shadowOf(((PictureMarkerSymbol) marker.getSymbol()).getDrawable()).getCreatedFromResId();
    }

    static Map<String, Object> row(MapActivity map, int position) {
        ListView list = map.findViewById(R.id.contentView);
        @SuppressWarnings("unchecked")
        Map<String, Object> row = (Map<String, Object>) list.getAdapter().getItem(position);
        return row;
    }

    /** Taps the marker of the list's first row (the nearest): the screen that tap starts, of the given class. */
    static Intent tapFirstMarker(MapActivity map, Class<?> expected) {
        return tapMarker(map, row(map, 0), expected);
    }

    /** Taps the marker of a row: the screen that tap starts, of the given class. */
    static Intent tapMarker(MapActivity map, Map<String, Object> row, Class<?> expected) {
        // A tap before the marker exists would land on empty map, so the wait comes first.
        await("marker of " + row.get("name"), () -> !markers(map, String.valueOf(row.get("name"))).isEmpty());
        // Longitude is x and latitude y; both must be stored as Double or the cast fails.
        tap(map.findViewById(R.id.mapView), new Point((Double) row.get("longitude"), (Double) row.get("latitude")));
        return started(map, expected);
    }

    /** The water body's detail as a marker's intent starts it; waits until its base page names the water. */
    static void detailShows(Intent intent, String name) {
        View base = basePage(start(RiverDetailInfoActivity.class, intent));
        // The base page fills after a server reply, so the name is awaited rather than read at
        // once.
        await(name + "'s detail", () -> text(base.findViewById(R.id.lakeName)).equals(name));
    }

    /** The screen is given the row's position, for the navigation it offers. */
    static void assertAtRow(Intent intent, Map<String, Object> row) {
        // Missing extras default to 0, so a screen lacking them fails unless the row sits at 0.
        assertEquals((Double) row.get("latitude"), intent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals((Double) row.get("longitude"), intent.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void firstFixListsNearbyRiversARowHighlightsItsMarkerAndSearchRangeFollowsTheView() {
        MapActivity map = nearbyMap("liming", "bgs123456");
        // The fix is the second vertex of 石室溪's course, so that river is nearest and must come
        // first.
        Point fix = onRiver(SHISHIXI, 1);
        gpsFix(fix.getX(), fix.getY());
        await("nearby rivers", () -> names(map).contains(SHISHIXI));
        List<String> rows = names(map);
        assertTrue(rows.toString(), rows.contains(QUJIANG) && rows.contains("乌溪江"));
        assertEquals(SHISHIXI, rows.get(0));
        // subName is the river's Basin_Name with 流域 appended.
        assertEquals(river(SHISHIXI).getString("Basin_Name") + "流域", row(map, 0).get("subName"));
        await("its marker", () -> !markers(map, SHISHIXI).isEmpty());
        // An unselected river marker uses wodehedao; clicking its row swaps it to
        // wodehedao_checked.
        assertEquals(R.drawable.wodehedao, iconOf(markers(map, SHISHIXI).get(0)));

        clickListRow(map.findViewById(R.id.contentView), SHISHIXI);
        await("highlighted marker", () -> !markers(map, SHISHIXI).isEmpty()
                && iconOf(markers(map, SHISHIXI).get(0)) == R.drawable.wodehedao_checked);
        Graphic marker = markers(map, SHISHIXI).get(0);
        MapView mapView = map.findViewById(R.id.mapView);
        // The map centre equals the marker's point to 1e-9, so the row click pans the map to the
        // marker.
        assertEquals(((Point) marker.getGeometry()).getX(), mapView.getCenter().getX(), 1e-9);
        assertEquals(((Point) marker.getGeometry()).getY(), mapView.getCenter().getY(), 1e-9);

        // Zoomed in on the river, 搜索范围 looks no further than the view reaches (乌溪江 is 9 km off).
        click(map, R.id.searchRangeData);
        // The list is fetched again for the view's extent: 乌溪江 drops out while 石室溪 stays.
        await("rivers in view", () -> !names(map).contains("乌溪江") && names(map).contains(SHISHIXI));
    }

    @Test
    public void eachTabListsItsTypeAroundTheMapCentre() {
        MapActivity map = nearbyMap("liming", "bgs123456");
        Point fix = onRiver(SHISHIXI, 1);
        gpsFix(fix.getX(), fix.getY());
        await("nearby rivers", () -> names(map).contains(SHISHIXI));
        // Per tab, the names that must appear around the same fix; the list may hold others too.
        String[][] expected = {
                {"河段", "信安湖", SHISHIXI},
                {"闸站", "府山排涝泵站", "石室溪节制闸"},
                {"湖泊", "信安湖"},
                {"取水口", "衢州市水务集团"},
                {"排污口", "石室溪农贸市场排污口"},
        };
        for (String[] type : expected) {
            tab(map, type[0]);
            await(type[0], () -> names(map).containsAll(Arrays.asList(type).subList(1, type.length)));
            // The header reads the tab title followed by 列表.
            assertEquals(type[0] + "列表", text(map.findViewById(R.id.listText)));
        }
        // The 排污口 tab is still current, and this seeded outfall is not among the rows around the
        // fix.
        assertFalse(names(map).contains("江山港清湖排污口"));
        // The reservoir's position comes from its reservoirPositions entry, matched by the
        // River_ID in the rivers seed; with the fix there, it is the only reservoir listed.
        Point reservoir = shape(item("reservoirPositions", "River_ID", river("湖南镇水库").getString("River_ID")));
        gpsFix(reservoir.getX(), reservoir.getY());
        tab(map, "水库");
        await("reservoirs", () -> names(map).equals(Arrays.asList("湖南镇水库")));
        // Reservoir rows carry a 水面面积 value as subName rather than a basin.
        assertEquals("水面面积：31.6", row(map, 0).get("subName"));
    }

    @Test
    public void markerTapsOpenEachTypesScreen() {
        MapActivity map = nearbyMap("liming", "bgs123456");
        Point fix = onRiver(SHISHIXI, 1);
        gpsFix(fix.getX(), fix.getY());
        await("nearby rivers", () -> names(map).contains(SHISHIXI));
        // The river tab is current, and its marker opens RiverWayDetailActivity with the
        // River_Code as riverId.
        Intent river = tapFirstMarker(map, RiverWayDetailActivity.class);
        assertEquals(river(SHISHIXI).getString("River_Code"), river.getStringExtra("riverId"));
        assertAtRow(river, row(map, 0));
        // selfLat is the fix's y and selfLon its x: the user's own position, next to the row's.
        assertEquals(fix.getY(), river.getDoubleExtra("selfLat", 0), 1e-9);
        assertEquals(fix.getX(), river.getDoubleExtra("selfLon", 0), 1e-9);
        RiverWayDetailActivity riverWay = start(RiverWayDetailActivity.class, river);
        await("the river", () -> text(riverWay.findViewById(R.id.riverParentName)).equals(SHISHIXI));
        // The landform shown is the Landforms of the riverParents entry with the same River_Code.
        assertEquals(item("riverParents", "River_Code", river(SHISHIXI).getString("River_Code")).getString("Landforms"),
                text(riverWay.findViewById(R.id.landForm)));

        tab(map, "河段");
        await("sections", () -> names(map).contains("信安湖"));
        Intent section = tapFirstMarker(map, RiverDetailInfoActivity.class);
        // Sections open the water detail with the row's id and name and the inherited RIVER
        // constant as waterTypeCode.
        assertEquals(row(map, 0).get("id"), section.getStringExtra("riverId"));
        assertEquals(row(map, 0).get("name"), section.getStringExtra("riverName"));
        assertEquals(RIVER, section.getStringExtra("waterTypeCode"));
        assertAtRow(section, row(map, 0));
        detailShows(section, "信安湖");

        tab(map, "湖泊");
        await("lakes", () -> names(map).contains("信安湖"));
        Intent lake = tapFirstMarker(map, RiverDetailInfoActivity.class);
        // Lakes pass the River_ID from the rivers seed as riverId, with LAKE as the type.
        assertEquals(river("信安湖").getString("River_ID"), lake.getStringExtra("riverId"));
        assertEquals(LAKE, lake.getStringExtra("waterTypeCode"));
        detailShows(lake, "信安湖");

        JSONObject outfall = item("outfalls", "Outfall_Name", "石室溪农贸市场排污口");
        // The fix moves to the outfall's Longitude and Latitude so the outfall tab lists it.
        gpsFix(outfall.getDoubleValue("Longitude"), outfall.getDoubleValue("Latitude"));
        tab(map, "排污口");
        await("outfalls", () -> names(map).contains("石室溪农贸市场排污口"));
        // Mended (seed): the map's outfalls lie on a river, as the detail's reply needs. Its row zooms to its marker.
        clickListRow(map.findViewById(R.id.contentView), "石室溪农贸市场排污口");
        // indexOf finds the outfall's row wherever it sorts, and its position is what the tap
        // uses.
        Intent pwk = tapMarker(map, row(map, names(map).indexOf("石室溪农贸市场排污口")), SewageOutFallDetailActivity.class);
        // The outfall screen gets the seed's OBJECTID under the extra ObjectID.
        assertEquals(outfall.getString("OBJECTID"), pwk.getStringExtra("ObjectID"));
        SewageOutFallDetailActivity sewage = start(SewageOutFallDetailActivity.class, pwk);
        // The base page is read as the pager's first child view.
        View sewageBase = ((ViewPager) sewage.findViewById(R.id.viewPager)).getChildAt(0);
        await("the outfall", () -> text(sewageBase.findViewById(R.id.outfallName)).equals("石室溪农贸市场排污口"));
        assertEquals(SHISHIXI, text(sewageBase.findViewById(R.id.riverName)));

        JSONObject intake = item("intakes", "Intake_Name", "衢江双港口取水口");
        Point intakeAt = shape(intake);
        // The fix moves to the intake's Shape; its row is named 衢州市水务集团, while the detail shows
        // the intake's own name.
        gpsFix(intakeAt.getX(), intakeAt.getY());
        tab(map, "取水口");
        await("intakes", () -> names(map).contains("衢州市水务集团"));
        Intent toWater = tapFirstMarker(map, GetWaterDetailActivity.class);
        assertAtRow(toWater, row(map, 0));
        Activity water = start(GetWaterDetailActivity.class, toWater);
        assertEquals("衢江双港口取水口", text(water.findViewById(R.id.intakeNameTv)));
        assertEquals(intake.getString("Permit_No"), text(water.findViewById(R.id.permitNoTv)));
        assertEquals("衢江", text(water.findViewById(R.id.waterSourceTv)));
        // Longitude is shown as String.valueOf of the double, so the text must match Java's
        // default formatting.
        assertEquals(String.valueOf(intakeAt.getX()), text(water.findViewById(R.id.longitudeTv)));

        Point reservoir = shape(item("reservoirPositions", "River_ID", river("湖南镇水库").getString("River_ID")));
        gpsFix(reservoir.getX(), reservoir.getY());
        tab(map, "水库");
        await("reservoirs", () -> names(map).contains("湖南镇水库"));
        Intent dam = tapFirstMarker(map, RiverDetailInfoActivity.class);
        assertEquals(river("湖南镇水库").getString("River_ID"), dam.getStringExtra("riverId"));
        // Reservoirs pass their River_ID with RESERVOIR as the type.
        assertEquals(RESERVOIR, dam.getStringExtra("waterTypeCode"));
        detailShows(dam, "湖南镇水库");
    }

    @Test
    public void pumpStationDetailAndNavigationHandOff() {
        MapActivity map = nearbyMap("liming", "bgs123456");
        JSONObject pump = item("sluicePumps", "Project_Name", "府山排涝泵站");
        Point at = shape(pump);
        gpsFix(at.getX(), at.getY());
        // Waits for the first list, so the map has answered the fix before tabs change.
        await("nearby rivers", () -> !names(map).isEmpty());
        tab(map, "闸站");
        await("sluices", () -> names(map).contains("府山排涝泵站"));
        Intent toPump = tapFirstMarker(map, SluicePumpDetailActivity.class);
        assertAtRow(toPump, row(map, 0));
        SluicePumpDetailActivity detail = start(SluicePumpDetailActivity.class, toPump);
        assertEquals("闸泵详情", text(detail.findViewById(R.id.title)));
        assertEquals("府山排涝泵站", text(detail.findViewById(R.id.projectName)));
        assertEquals(pump.getString("General_Code"), text(detail.findViewById(R.id.projectCode)));
        assertEquals("泵站", text(detail.findViewById(R.id.projectType)));

        click(detail, R.id.navigationBtn);
        // With no map app installed, navigation only shows a toast; once the shadow package
        // manager lists com.baidu.BaiduMap, the same click starts a view intent.
        assertEquals("您的手机中还未安装百度或高德地图，请下载安装！", toast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        click(detail, R.id.navigationBtn);
        // Latitude comes before longitude (y, x) in both origin and destination, and both are the
        // pump's point because the fix was put there.
        assertEquals("baidumap://map/direction?origin=" + at.getY() + "," + at.getX() + "&destination=" + at.getY() + "," + at.getX()
                + "&mode=riding&coord_type=wgs84", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void distanceIsMeasuredOnBothSidesOfTheEquator() {
        // One degree of longitude along the equator must measure 111319.49 m within 1 cm;
        // arguments go longitude then latitude, as the third check passes them.
        assertEquals(111319.49, MapActivity.LantitudeLongitudeDist(0, 0, 1, 0), 0.01);
        // One degree of latitude across the equator measures the same.
        assertEquals(111319.49, MapActivity.LantitudeLongitudeDist(0, -0.5, 0, 0.5), 0.01);
        // Mirroring both latitudes to the southern side leaves the distance unchanged within 1e-6
        // m.
        assertEquals(MapActivity.LantitudeLongitudeDist(118.8, 28.9, 118.9, 29.0),
                MapActivity.LantitudeLongitudeDist(118.8, -28.9, 118.9, -29.0), 1e-6);
    }
}
