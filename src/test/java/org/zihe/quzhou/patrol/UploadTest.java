/*
 * Carries a patrol from its reports through finishing and uploading against the stub server, then
 * reads back what the server stored. The first test reports two problems, one handled on the spot,
 * ends the patrol, back-dates it, reopens the river to reach the summary dialog and confirms; it
 * then checks the server's patrol, trail, problems, steps and files, and that the local record and
 * the river's patrol flag are gone. The second test goes offline before confirming and checks that
 * nothing leaves the device. fileNames turns a problem's or step's file ids into file names
 * through the server's file list.
 */
package org.zihe.quzhou.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.zihe.quzhou.AppTestBase.gpsFix;
import static org.zihe.quzhou.AppTestBase.item;
import static org.zihe.quzhou.AppTestBase.text;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zendetor.riverchief.activity.ChiefPatrolActivity;
import com.zendetor.riverchief.activity.HandleOnlineActivity;
import com.zendetor.riverchief.activity.ModifyPatrolRiversActivity;
import com.zendetor.riverchief.activity.ProblemReportActivity;
import com.zendetor.riverchief.db.DangerProblem;
import com.zendetor.riverchief.db.HandleFile;
import com.zendetor.riverchief.db.RiverInfo;
import com.zendetor.riverchief.db.UploadFile;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Finish the patrol and upload it; each photo reaches the server under its own problem or handling. */
public class UploadTest extends PatrolTestBase {

    @Test
    public void finishAndUploadSendsPhotosTrailProblemsAndHandling() throws Exception {
        double[] here = onRiver(SHISHIXI, 1);
        gpsFix(here[0], here[1]);
        ActivityController<ModifyPatrolRiversActivity> riverList = openRiverList();
        Activity list = riverList.get();
        ActivityController<ChiefPatrolActivity> map = patrol(list, SHISHIXI);
        // Read before the upload, because the upload deletes the local record.
        String riverId = recordOf(SHISHIXI).getRiverInfo().River_ID;
        String recordCode = recordOf(SHISHIXI).recordCode.toString();
        // one problem handled on the spot with a photo, one reported only, each with its own photos
        ActivityController<ProblemReportActivity> report = reportScreen(map);
        chooseItem(report.get(), "水体发黑发臭");
        pickPhotos(report.get(), photo("black-1.jpg"), photo("black-2.jpg"));
        commitReport(report.get(), "支流入口水体发黑", "是");
        ActivityController<HandleOnlineActivity> handle = follow(report.get(), HandleOnlineActivity.class);
        // Reuses ProblemTest's grid helper to pick self handling.
        ProblemTest.tapHandleType(handle.get(), "自行处理");
        pickPhotos(handle.get(), photo("black-done.jpg"));
        ((TextView) handle.get().findViewById(R.id.handleSuggestion)).setText("已清淤");
        click(handle.get().findViewById(R.id.commit));
        back(handle);
        back(report);
        // the map's loading dialog stays up until the address is in
        waitFor("the first address", () -> new Select().from(DangerProblem.class).querySingle().Position != null);
        reportProblem(map, "堤防护岸损毁", "护岸塌了一段", photo("bank-broken.jpg"));
        // Three upload rows, two for the first problem and one for the second, plus one handle
        // photo row.
        waitFor("photo rows", () -> new Select().from(UploadFile.class).queryList().size() == 3
                && new Select().from(HandleFile.class).queryList().size() == 1);
        waitFor("both addresses", () -> new Select().from(DangerProblem.class).queryList().stream().allMatch(p -> p.Position != null));

        click(map.get().findViewById(R.id.exits));
        back(map);
        // After leaving the map, the patrol is back-dated by 300 seconds so the uploaded
        // Time_Length reaches at least 300.
        PatrolMapTest.patrolledFor(SHISHIXI, 300);
        ActivityController<ChiefPatrolActivity> again = patrol(list, SHISHIXI);
        // Reopening the same river resumes the patrol, and cancel brings up the summary dialog
        // that counts both problems.
        click(again.get().findViewById(R.id.cancel));
        Dialog summary = ShadowDialog.getLatestDialog();
        assertEquals("2", text(summary.getWindow().getDecorView(), R.id.dialogPatrolProbelmNum));
        click(summary.findViewById(R.id.dialogConfirmBtn));
        // The upload ends by finishing the map screen, so that is the signal awaited.
        waitFor("the upload", () -> again.get().isFinishing());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());

        // the server keeps the patrol, its trail, problems, handling and files
        JSONObject patrol = patrolsOf(personId).get(0);
        assertEquals(recordCode, patrol.getString("Patrol_ID"));
        assertEquals(riverId, patrol.getString("River_ID"));
        assertEquals(personId, patrol.getString("Person_ID"));
        assertTrue(patrol.getIntValue("Time_Length") >= 300);
        assertEquals(String.valueOf(here[0]), patrol.getJSONArray("Trail").getJSONObject(0).getString("longitude"));
        JSONObject black = item("problems", "Description", "支流入口水体发黑");
        assertEquals(List.of("0204"), black.getJSONArray("Item_Codes").toJavaList(String.class));
        assertTrue(black.getString("Position").startsWith("浙江省衢州市柯城区府山街道石室溪"));
        assertEquals(List.of("black-1.jpg", "black-2.jpg"), fileNames(black.getJSONArray("File_IDs")));
        // Step 0 is the report; step 1 is the on-the-spot handling.
        JSONObject handling = black.getJSONArray("Steps").getJSONObject(1);
        assertEquals("自行处理", handling.getString("Step_Name"));
        assertEquals("已清淤", handling.getString("Message"));
        assertEquals(List.of("black-done.jpg"), fileNames(handling.getJSONArray("File_IDs")));
        JSONObject bank = item("problems", "Description", "护岸塌了一段");
        assertEquals(List.of("bank-broken.jpg"), fileNames(bank.getJSONArray("File_IDs")));
        // the lists show when it was found and when it was reported
        assertTrue(bank.getString("Discover_Time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}.*"));
        // The string comparison orders correctly because both times share the same leading date
        // and time format.
        assertTrue(bank.getString("Report_Time").compareTo(bank.getString("Discover_Time")) >= 0);
        // reported only: its handling waits on the reporter's to-do list
        assertEquals(2, bank.getJSONArray("Steps").size());
        assertEquals(personId, bank.getJSONArray("Steps").getJSONObject(1).getString("Person_ID"));
        assertNull(bank.getJSONArray("Steps").getJSONObject(1).getString("End_Time"));

        // locally the record is gone and the river is free again
        assertNull(recordOf(SHISHIXI));
        assertFalse(new Select().from(RiverInfo.class).queryList().stream().anyMatch(r -> r.isPatrol));
        // Pause and resume so the river row is rebuilt and shows the start label again.
        riverList.pause().resume();
        assertEquals("开始", text(riverRow(list, SHISHIXI), R.id.patrolButton));
    }

    @Test
    public void offlineTheFinishedPatrolStaysForLater() {
        Activity list = openRiverList().get();
        ActivityController<ChiefPatrolActivity> map = patrol(list, QUJIANG);
        click(map.get().findViewById(R.id.exits));
        back(map);
        PatrolMapTest.patrolledFor(QUJIANG, 600);
        ActivityController<ChiefPatrolActivity> again = patrol(list, QUJIANG);
        // Going offline after reopening lets the confirm dialog appear; the upload is refused only
        // after the positive button.
        offline();
        click(again.get().findViewById(R.id.cancel));
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("当前网络不可用,请在网络可用时再进行上传", ShadowToast.getTextOfLatestToast());
        // The screen stays open, the local record is kept and the server holds no patrol for this
        // person.
        assertFalse(again.get().isFinishing());
        assertTrue(recordOf(QUJIANG) != null);
        assertTrue(patrolsOf(personId).isEmpty());
    }

    /** The uploaded files' names, by id. */
    private static List<String> fileNames(JSONArray ids) {
        // For each id scans every server file and adds the name of each match; ids with no match
        // add nothing, and the list is sorted so comparisons ignore upload order.
        List<String> names = new ArrayList<>();
        for (Object id : ids) {
            for (Object f : StubServer.data().getJSONArray("files")) {
                if (id.equals(((JSONObject) f).getString("GuidName"))) {
                    names.add(((JSONObject) f).getString("File_Name"));
                }
            }
        }
        names.sort(null);
        return names;
    }
}
