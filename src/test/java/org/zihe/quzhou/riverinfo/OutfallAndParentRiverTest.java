/*
 * Starts the outfall detail and parent-river screens directly, with the intent extras their
 * callers pass, after logging in. It checks the texts those screens load from the stub server. The
 * outfall test follows the unit's call button before and after CALL_PHONE is granted. The river
 * test follows the navigation button before and after a map package is installed.
 */
package org.zihe.quzhou.riverinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.cityriverchiefoffice.activity.workbench.SewageOutFallDetailActivity;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverWayDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zihe.quzhou.R;

/** An outfall's detail (as 专题查询's outfall rows open it) and a parent river (as the map opens it). */
@RunWith(RobolectricTestRunner.class)
public class OutfallAndParentRiverTest extends RiverInfoTestBase {

    /** The outfall's base and unit pages; the unit's number is called once the phone permission is granted. */
    @Test
    public void outfallDetail() {
        login("liming", "bgs123456");
        SewageOutFallDetailActivity activity = start(SewageOutFallDetailActivity.class,
                new Intent(app(), SewageOutFallDetailActivity.class).putExtra("ObjectID", "" + 101));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        View base = pager.getChildAt(0);
        // The base page loads asynchronously, so the test waits on the name before reading the
        // other fields.
        await("base", () -> text(base, R.id.outfallName).equals("石室溪府山排污口"));
        assertEquals("石室溪", text(base, R.id.riverName));
        assertEquals("府山街道", text(base, R.id.adminName));
        assertEquals("间歇排放", text(base, R.id.emissionName));
        assertEquals("明渠", text(base, R.id.intoRiverName));
        assertEquals("钱塘江", text(base, R.id.basinName));

        // Switches to the second page and idles so its view is laid out.
        pager.setCurrentItem(1);
        idle();
        View unit = pager.getChildAt(1);
        assertEquals("府山街道城建办", text(unit, R.id.orgName));
        assertEquals("王志华", text(unit, R.id.orgContactPerson));
        unit.findViewById(R.id.phoneCall).performClick();
        // Without the grant, the first click only requests CALL_PHONE and starts nothing.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(next(activity));
        shadowOf((Application) app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With the grant, the same click starts an ACTION_CALL to the unit's number.
        unit.findViewById(R.id.phoneCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0570-3021188", call.getDataString());
    }

    /** The river the map names by its code: its description; navigation by bike in the map app there is. */
    @Test
    public void parentRiverAsTheMapOpensIt() {
        login("liming", "bgs123456");
        // The river is chosen by River_Code; latitude/longitude give the destination and
        // selfLat/selfLon the user's own position.
        RiverWayDetailActivity activity = start(RiverWayDetailActivity.class, new Intent(app(), RiverWayDetailActivity.class)
                .putExtra("riverId", river("衢江").getString("River_Code")).putExtra("latitude", 28.9588).putExtra("longitude", 118.8553)
                .putExtra("selfLat", 28.97).putExtra("selfLon", 118.87));
        await("river", () -> text(activity, R.id.riverParentName).equals("衢江"));
        assertEquals("丘陵河谷平原", text(activity, R.id.landForm));
        assertEquals("81.5", text(activity, R.id.length));
        assertEquals("衢州市柯城区、衢江区、龙游县府山街道、樟潭街道、龙洲街道", text(activity, R.id.description));

        click(activity, R.id.navigationBtn);
        // With no map app installed, the button only shows a toast.
        assertEquals("您的手机中还未安装百度或高德地图，请下载安装！", toast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Once that package exists, the button builds a route URI with slat/slon from
        // selfLat/selfLon and dlat/dlon from latitude/longitude.
        shadowOf(app().getPackageManager()).installPackage(amap);
        click(activity, R.id.navigationBtn);
        assertEquals("amapuri://route/plan/?sid=BGVIS1&slat=28.97&slon=118.87&sname=我的位置&did=BGVIS2&dlat=28.9588&dlon=118.8553"
                + "&dname=目标地点&dev=0&t=3", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
