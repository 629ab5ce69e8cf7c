package org.zihe.quzhou.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.sellevik.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The nearby map (首页 map card): lists and markers around the user, tabs, 搜索范围, marker taps. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest extends MapTestBase {

    /** The map as the 首页 map card starts it. */
    static MapActivity open() {
        login("liming", "bgs123456");
        return start(MapActivity.class, new Intent(app(), MapActivity.class).putExtra("moduleName", "图上治河"));
    }

    /** The names of the list's rows (the adapter's items; drawing rows would add markers). */
    static List<String> names(MapActivity map) {
        ListView list = map.findViewById(R.id.contentView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("name")));
        }
        return out;
    }

    /** The markers on the map, by the name of the row each stands for. */
    static List<Graphic> markers(MapActivity map, String name) {
        GraphicsLayer layer = field(map, "mGraphicsLayer");
        List<Graphic> out = new ArrayList<>();
        for (int id : layer == null ? new int[0] : layer.getGraphicIDs()) {
            if (name.equals(layer.getGraphic(id).getAttributes().get("name"))) {
                out.add(layer.getGraphic(id));
            }
        }
        return out;
    }

    static int iconOf(Graphic marker) {
        return shadowOf(((PictureMarkerSymbol) marker.getSymbol()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstFixListsNearbyRiversAndARowHighlightsItsMarker() {
        MapActivity map = open();
        Point fix = onRiver(SHISHIXI, 1);
        gpsFix(fix.getX(), fix.getY());
        await("nearby rivers", () -> names(map).contains(SHISHIXI));
        List<String> rows = names(map);
        assertTrue(rows.toString(), rows.contains(QUJIANG) && rows.contains("乌溪江"));
        assertEquals(SHISHIXI, rows.get(0));
        await("its marker", () -> !markers(map, SHISHIXI).isEmpty());
        assertEquals(R.drawable.wodehedao, iconOf(markers(map, SHISHIXI).get(0)));

        clickListRow(map.findViewById(R.id.contentView), SHISHIXI);
        await("highlighted marker", () -> !markers(map, SHISHIXI).isEmpty());
        Graphic marker = markers(map, SHISHIXI).get(0);
        assertEquals(R.drawable.wodehedao_checked, iconOf(marker));
        MapView mapView = map.findViewById(R.id.mapView);
        assertEquals(((Point) marker.getGeometry()).getX(), mapView.getCenter().getX(), 1e-9);
        assertEquals(((Point) marker.getGeometry()).getY(), mapView.getCenter().getY(), 1e-9);
    }
}
