package org.zihe.quzhou.riverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityActivity;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityDetailActivity;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityLienChartActivity;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualitySearchActivity;
import com.example.cityriverchiefoffice.application.widget.MyLineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/** 水质情况, the sections' latest readings, a reading's detail and the chart of the last four. */
@RunWith(RobolectricTestRunner.class)
public class WaterQualityTest extends RiverInfoTestBase {
    static final String SHUANGGANGKOU = "D64B36B1-1C93-406A-A7EC-A59554FC7C48";

    /** 综合信息 → 水质情况 → a section → 查看: the latest reading, then CODMn, NH3N and TP of the last four. */
    @Test
    public void sectionsReadingAndChart() throws Exception {
        login("liming", "bgs123456");
        WaterQualityActivity activity = start(WaterQualityActivity.class,
                new Intent(app(), WaterQualityActivity.class).putExtra("moduleName", "水质情况"));
        ListView list = activity.findViewById(R.id.listView);
        await("sections", () -> list.getAdapter().getCount() == 5);
        assertEquals("水质", text(activity, R.id.title));
        click(activity, R.id.setting);
        started(activity, WaterQualitySearchActivity.class);

        clickListRow(list, "双港口", R.id.layout);
        WaterQualityDetailActivity detail = start(WaterQualityDetailActivity.class, started(activity, WaterQualityDetailActivity.class));
        List<JSONObject> readings = readings(SHUANGGANGKOU);
        JSONObject latest = readings.get(readings.size() - 1);
        assertEquals("衢江", text(detail, R.id.riverName));
        assertEquals("Ⅱ类", text(detail, R.id.waterQuality));
        assertEquals("达标", text(detail, R.id.isGood));
        assertEquals(latest.getString("CODMn"), text(detail, R.id.CODMnData));
        assertEquals(latest.getString("Date") + " 00:00:00", text(detail, R.id.measureTime));

        click(detail, R.id.toSee);
        WaterQualityLienChartActivity chart = start(WaterQualityLienChartActivity.class, started(detail, WaterQualityLienChartActivity.class));
        MyLineChart codmn = chart.findViewById(R.id.myView);
        await("chart", () -> values(codmn).size() == 4);
        List<Double> expected = new ArrayList<>();
        for (JSONObject r : readings.subList(readings.size() - 4, readings.size())) {
            expected.add(r.getDouble("CODMn"));
        }
        assertEquals(expected, values(codmn));
        // drawn where a comma is the decimal sign, a step apart across the grid
        List<Float> xs = pointsDrawn(codmn);
        assertEquals(4, xs.size());
        assertEquals(xs.get(1) - xs.get(0), 2 * (codmn.getWidth() - codmn.dip2px(chart, 10) - xs.get(3)), 8);
        assertEquals(4, values(chart.findViewById(R.id.myView3)).size());
        click(chart, R.id.toolbar_back);
        assertTrue(chart.isFinishing());
    }

    /**
     * As the home tab's statistics open the list (a division, its level, a title, no searchKey): mended, no
     * "null" search goes out; Search_Type 1 takes the division and those below it, 2 the division alone.
     */
    @Test
    public void listFromTheStatisticsByDivisionAndLevel() {
        login("liming", "bgs123456");
        Intent below = new Intent(app(), WaterQualityActivity.class).putExtra("adminCode", "330802")
                .putExtra("Search_Type", "1").putExtra("title", "柯城区");
        WaterQualityActivity activity = start(WaterQualityActivity.class, below);
        ListView list = activity.findViewById(R.id.listView);
        await("the county and its towns", () -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).get(1).contains("石室溪出口"));
        assertEquals("柯城区", text(activity, R.id.title));

        WaterQualityActivity own = start(WaterQualityActivity.class, new Intent(below).putExtra("Search_Type", "2"));
        ListView ownList = own.findViewById(R.id.listView);
        await("the county alone", () -> ownList.getAdapter().getCount() == 1);
        assertTrue(rows(ownList).get(0).contains("双港口"));
    }

    /** A section's readings, oldest first. */
    static List<JSONObject> readings(String sectionId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : StubServer.data().getJSONArray("readings").toJavaList(JSONObject.class)) {
            if (sectionId.equals(r.getString("Section_ID"))) {
                out.add(r);
            }
        }
        out.sort((a, b) -> a.getString("Date").compareTo(b.getString("Date")));
        return out;
    }

    /** The x of each point a chart draws, with the phone set to a locale that writes decimals with a comma. */
    static List<Float> pointsDrawn(MyLineChart chart) {
        List<Float> xs = new ArrayList<>();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawCircle(float cx, float cy, float radius, Paint paint) {
                    xs.add(cx);
                }
            });
        } finally {
            Locale.setDefault(locale);
        }
        return xs;
    }

    /** The values a chart draws. */
    static List<Double> values(MyLineChart chart) {
        return field(chart, MyLineChart.class, "doubleList");
    }
}
