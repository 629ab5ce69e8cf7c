/*
 * Runs a chief's patrol on ChiefPatrolActivity with simulated GPS fixes and checks both the map's
 * layers and the local PatrolRecord. Tests leave and reopen the screen with patrol(...) and
 * back(...) to check that the patrol resumes. patrolledFor(...) writes the elapsed time straight
 * into the record so the five-minute rule can be reached without waiting. The location updates and
 * the clock run on real time, so the checks go through waitFor(...) or Thread.sleep plus idle().
 */
package org.zihe.quzhou.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zihe.quzhou.AppTestBase.field;
import static org.zihe.quzhou.AppTestBase.gpsFix;
import static org.zihe.quzhou.AppTestBase.idle;
import static org.zihe.quzhou.AppTestBase.river;
import static org.zihe.quzhou.AppTestBase.text;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceLayer;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zendetor.riverchief.activity.ChiefPatrolActivity;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.RiverInfo;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.R;

import java.lang.reflect.Method;
import java.util.List;

/** The patrol map (trail, clock, outline, base maps, leave and resume) and the end-of-patrol rules. */
public class PatrolMapTest extends PatrolTestBase {

    @Test
    public void patrolOnTheMapRecordsTheTrailAndResumes() throws Exception {
        // Two points on 石室溪, index 0 and index 1; the trail and its length are measured between
        // them.
        double[] a = onRiver(SHISHIXI, 0);
        double[] b = onRiver(SHISHIXI, 1);
        // The fix is set before the screen opens, so the first trail point is at a.
        gpsFix(a[0], a[1]);
        Activity list = openRiverList().get();
        ActivityController<ChiefPatrolActivity> map = patrol(list, SHISHIXI);
        ChiefPatrolActivity screen = map.get();
        PatrolRecord record = recordOf(SHISHIXI);
        waitFor("the first trail point", () -> record.getTrails().size() == 1);
        assertEquals(String.valueOf(a[0]), record.getTrails().get(0).longitude);
        // position marker at the last fix, the river's outline from PLOTINFO
        GraphicsLayer marker = field(screen, "navigationLayer");
        // The navigation layer holds a single marker, placed at the latest fix.
        assertEquals(1, marker.getGraphicIDs().length);
        assertEquals(a[0], ((Point) marker.getGraphic(marker.getGraphicIDs()[0]).getGeometry()).getX(), 1e-9);
        GraphicsLayer outline = field(screen, "polyGraphicsLayer");
        assertEquals(1, outline.getGraphicIDs().length);
        assertEquals(Geometry.Type.Polyline, outline.getGraphic(outline.getGraphicIDs()[0]).getGeometry().getType());
        // The clock reads mm:ss and must have ticked to between 00:01 and 00:09.
        waitFor("the clock", () -> text(screen.getWindow().getDecorView(), R.id.patrolTime).matches("00:0[1-9]"));
        assertEquals("0", text(screen.getWindow().getDecorView(), R.id.patrolProbelmNum));

        // street and satellite base maps; tiles come from the TianDiTu host
        List<Layer> layers = field((MapView) screen.findViewById(R.id.mapView), "layers");
        TianDiTuTiledMapServiceLayer street = field(screen, "t_vec");
        TianDiTuTiledMapServiceLayer satellite = field(screen, "t_img");
        // Street is the default base map; toggling to satellite swaps the layers rather than
        // stacking them.
        assertTrue(layers.contains(street) && !layers.contains(satellite));
        click(screen.findViewById(R.id.satelliteMap));
        assertTrue(layers.contains(satellite) && !layers.contains(street));
        assertTrue(screen.findViewById(R.id.streetMap).isEnabled());
        // getTile is private, so reflection fetches a tile at level 12, row 3394, column 700;
        // bytes 1 to 3 of a PNG file read "PNG".
        Method getTile = TianDiTuTiledMapServiceLayer.class.getDeclaredMethod("getTile", int.class, int.class, int.class);
        getTile.setAccessible(true);
        byte[] tile = (byte[]) getTile.invoke(satellite, 12, 3394, 700);
        assertEquals("PNG", new String(tile, 1, 3, "US-ASCII"));
        click(screen.findViewById(R.id.streetMap));
        assertTrue(layers.contains(street) && !layers.contains(satellite));

        // leave, come back: the trail is redrawn and the next fix extends it
        click(screen.findViewById(R.id.exits));
        // Back after exits leaves the patrol without ending it, and reopening restores it from the
        // record.
        back(map);
        ActivityController<ChiefPatrolActivity> again = patrol(list, SHISHIXI);
        // The redrawn trail gets its start-point marker from the stored points.
        GraphicsLayer start = field(again.get(), "startPointLayer");
        assertEquals(1, start.getGraphicIDs().length);
        gpsFix(b[0], b[1]);
        waitFor("the next fix (the service looks every 10 s)", () -> record.getTrails().size() == 2
                && !"0.00".equals(text(again.get().getWindow().getDecorView(), R.id.patrolLength)));
        double km = Double.parseDouble(text(again.get().getWindow().getDecorView(), R.id.patrolLength));
        // The a-to-b distance is expected to be about 1.90 km, within 0.02.
        assertEquals(1.90, km, 0.02);
        assertTrue(text(again.get().getWindow().getDecorView(), R.id.GpsStatusTv).startsWith("当前坐标：(" + b[0]));
        // The shown length is also stored on the single PatrolRecord row.
        assertEquals(km, new Select().from(PatrolRecord.class).querySingle().patrolLength, 0.01);
        // back at the first spot: a point of its own, the first one kept
        gpsFix(a[0], a[1]);
        // Returning to a adds a third point; the trail is not merged with the first point, which
        // stays unchanged.
        waitFor("the fix back at the start", () -> record.getTrails().size() == 3);
        assertEquals(String.valueOf(a[0]), record.getTrails().get(0).longitude);
    }

    @Test
    public void finishingNeedsFiveMinutesAndAProblemFreePatrolIsConfirmed() {
        Activity list = openRiverList().get();
        ActivityController<ChiefPatrolActivity> map = patrol(list, QUJIANG);
        click(map.get().findViewById(R.id.exits));
        back(map);
        // 296 s gives "04:56", four seconds short of the 300 s minimum.
        patrolledFor(QUJIANG, 296);
        ActivityController<ChiefPatrolActivity> again = patrol(list, QUJIANG);
        assertEquals("04:56", text(again.get().getWindow().getDecorView(), R.id.patrolTime));
        Dialog before = ShadowDialog.getLatestDialog();
        click(again.get().findViewById(R.id.cancel));
        assertEquals("巡查时间小于5分钟，请继续巡查！", ShadowToast.getTextOfLatestToast());
        // The dialog is still the earlier one, so no end dialog opened.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // Waits in real time until the clock passes 05:00.
        waitFor("five minutes", () -> text(again.get().getWindow().getDecorView(), R.id.patrolTime).startsWith("05:"));
        click(again.get().findViewById(R.id.cancel));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定上报", confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // Confirming uploads the patrol, and the activity then finishes.
        waitFor("the upload", () -> again.get().isFinishing());
        JSONObject patrol = patrolsOf(personId).get(0);
        assertEquals(personId, patrol.getString("Person_ID"));
        // The upload carries at least 300 s and no problems.
        assertTrue(patrol.getIntValue("Time_Length") >= 300);
        assertEquals(0, patrol.getJSONArray("Problem_IDs").size());
        // After the upload, the local record is gone and no river is still marked isPatrol.
        assertEquals(null, recordOf(QUJIANG));
        assertFalse(new Select().from(RiverInfo.class).queryList().stream().anyMatch(r -> r.isPatrol));
    }

    @Test
    public void cancellingTheEndDialogKeepsTheClockRunning() throws Exception {
        gpsFix(onRiver(SHISHIXI, 1)[0], onRiver(SHISHIXI, 1)[1]);
        Activity list = openRiverList().get();
        ActivityController<ChiefPatrolActivity> map = patrol(list, SHISHIXI);
        // One reported problem makes the end dialog's summary show 1.
        reportProblem(map, "其他问题", "岸边护栏松动", photo("rail.jpg"));
        click(map.get().findViewById(R.id.exits));
        back(map);
        patrolledFor(SHISHIXI, 300);
        ActivityController<ChiefPatrolActivity> again = patrol(list, SHISHIXI);
        click(again.get().findViewById(R.id.cancel));
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("1", text(summary.getWindow().getDecorView(), R.id.dialogPatrolProbelmNum));
        // The clock is read while the dialog is open, as the reference for the check after
        // cancelling.
        Thread.sleep(1500);
        idle();
        String paused = text(again.get().getWindow().getDecorView(), R.id.patrolTime);
        click(summary.findViewById(R.id.dialogCancelBtn));
        Thread.sleep(2500);
        idle();
        int before = seconds(paused);
        int after = seconds(text(again.get().getWindow().getDecorView(), R.id.patrolTime));
        // After the dialog is cancelled, the clock must advance at least 2 s during the 2.5 s
        // sleep.
        assertTrue(paused + " -> " + after, after >= before + 2);
        // the dialog closed by back goes on the same way
        click(again.get().findViewById(R.id.cancel));
        // Closing the dialog by cancel(), as back does, must also leave the clock running.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        String left = text(again.get().getWindow().getDecorView(), R.id.patrolTime);
        Thread.sleep(2500);
        idle();
        int later = seconds(text(again.get().getWindow().getDecorView(), R.id.patrolTime));
        assertTrue(left + " -> " + later, later >= seconds(left) + 2);
    }

    /** The local record as a patrol of that many seconds leaves it (the clock's text and count). */
    static void patrolledFor(String river, int seconds) {
        // Writes both the second count and its mm:ss text, which the reopened screen shows; for
        // example, 296 becomes "04:56".
        PatrolRecord record = recordOf(river);
        record.patrolTimeSeconds = seconds;
        record.patrolTime = String.format("%02d:%02d", seconds / 60, seconds % 60);
        record.save();
    }

    private static int seconds(String clock) {
        // Parses mm:ss into seconds; for example, "04:56" gives 4 * 60 + 56 = 296.
        String[] parts = clock.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
