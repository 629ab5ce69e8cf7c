package org.zihe.quzhou.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISDynamicMapServiceLayer;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.fragment.ArgGisFragment;
import com.example.cityriverchiefoffice.fragment.detailinfo.MicroWaterInfoFragment;
import com.sellevik.workbench.ShowFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** 图上治河 (综合信息): base maps, categories, identify under a tap, the category's dialog, search. */
@RunWith(RobolectricTestRunner.class)
public class GovernanceMapTest extends MapTestBase {

    /** The map as the 综合信息 tile starts it. */
    static ArgGisFragment open(String user, String password) {
        login(user, password);
        ShowFragmentActivity activity = start(ShowFragmentActivity.class,
                new Intent(app(), ShowFragmentActivity.class).putExtra("moduleName", "图上治河"));
        return (ArgGisFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    static void category(ArgGisFragment map, String name) {
        click(map.getActivity(), R.id.categoryLayout);
        clickRow((GridView) map.getView().findViewById(R.id.gridView), name);
    }

    @Test
    public void tapOnMicroWaterListsItAndShowsItsDetail() {
        ArgGisFragment map = open("liming", "bgs123456");
        MapView mapView = map.getView().findViewById(R.id.map);
        Point pond = new Point(118.8467, 28.9392);
        gpsFix(pond.getX(), pond.getY());
        category(map, "小微水体");
        ArcGISDynamicMapServiceLayer layer = field(map, "showingMapLayer");
        awaitLoaded(layer);
        tap(mapView, pond);
        await("callout", () -> text(mapView).contains("查询结果共有:2条"));
        click(map.getActivity(), R.id.dataListBtn);
        ListView list = map.getView().findViewById(R.id.dataListView);
        assertEquals("府山塘|沙埠塘|", text(list));
        clickRow(list, "府山塘");
        MicroWaterInfoFragment dialog = dialog(map.getActivity(), "microWaterInfoFragment", MicroWaterInfoFragment.class);
        await("detail", () -> text(dialog.getView().findViewById(R.id.waterName)).equals("府山塘"));
        assertTrue(text(dialog.getView()).contains("府山街道"));
    }
}
