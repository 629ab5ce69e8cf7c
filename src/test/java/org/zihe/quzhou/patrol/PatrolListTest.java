/*
 * Drives the patrol river list screen through the shared base. It opens the list, reads its rows
 * through the list adapter, taps a river's button, and then checks three things: the screen that
 * was started, the local PatrolRecord rows, and the patrols held in StubServer's data. The tests
 * cover loading online and offline, a refresh that drops a patrol the server already holds,
 * clearing unsent patrols from the toolbar, and starting and then continuing a patrol. The last
 * test checks that a patrol begun three days ago is uploaded before a new one starts. Every test
 * relies on the base's @Before having started the server and logged in, and uses waitFor so that
 * server replies and background saves can land.
 */
package org.zihe.quzhou.patrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.zihe.quzhou.AppTestBase.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.zendetor.riverchief.activity.ChiefPatrolActivity;
import com.zendetor.riverchief.activity.ModifyPatrolRiversActivity;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.RiverInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zihe.quzhou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** The patrol river list; starting and continuing a patrol; the 3-day rule. */
public class PatrolListTest extends PatrolTestBase {

    @Test
    public void listShowsMyRiversFromTheServerAndOfflineFromTheLocalRows() {
        Activity list = openRiverList().get();
        // The cycle text is filled in only after the server replies, so the test polls for the
        // "(本人)" marker before asserting the whole sentence.
        waitFor("the cycle text", () -> text(list.getWindow().getDecorView(), R.id.patrolDurtionText).contains("(本人)"));
        assertTrue(text(list.getWindow().getDecorView(), R.id.patrolDurtionText).contains("乡级河长(本人)每旬一次"));
        ListView rows = list.findViewById(R.id.riverListView);
        List<String> names = new ArrayList<>();
        // Reading items from the adapter, rather than child views, sees every row whether or not
        // the ListView has laid it out.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((RiverInfo) rows.getAdapter().getItem(i)).River_Name);
        }
        // The order is checked too, as the adapter yields it: QUJIANG first, then SHISHIXI.
        assertEquals(List.of(QUJIANG, SHISHIXI), names);
        View row = riverRow(list, SHISHIXI);
        assertEquals(SHISHIXI, text(row, R.id.riverName));
        assertEquals("石室村", text(row, R.id.startPoint));
        assertEquals("衢江汇入口", text(row, R.id.endPoint));
        assertEquals("无数据", text(row, R.id.lastPatrol));
        // The day part is optional, so both "需要在2天5小时内完成一次巡查" and "需要在5小时内完成一次巡查" match; the
        // actual text is the failure message.
        assertTrue(text(row, R.id.patrolDeadTime), text(row, R.id.patrolDeadTime).matches("需要在(\\d+天)?\\d+小时内完成一次巡查"));
        assertEquals("开始", text(row, R.id.patrolButton));

        // The first open has already saved the rivers locally, so after dropping the network the
        // second open can only read them back from the database.
        offline();
        // A fresh screen is needed so that the offline branch of loading runs, together with its
        // toast.
        Activity again = open(ModifyPatrolRiversActivity.class, new Intent(app, ModifyPatrolRiversActivity.class)).get();
        assertEquals("当前没有网络连接,从本地读取数据", ShadowToast.getTextOfLatestToast());
        assertEquals("衢江汇入口", text(riverRow(again, SHISHIXI), R.id.endPoint));
        assertTrue(text(again.getWindow().getDecorView(), R.id.patrolDurtionText).contains("乡级河长(本人)每旬一次"));
    }

    @Test
    public void refreshDropsPatrolsTheServerAlreadyHoldsAndKeepsTheRiver() {
        Activity list = openRiverList().get();
        click(riverRow(list, SHISHIXI).findViewById(R.id.patrolButton));
        started(list);
        // Starting a patrol creates a local record for that river.
        PatrolRecord record = recordOf(SHISHIXI);
        assertNotNull(record);
        // The server got this patrol earlier (its reply never came back).
        JSONObject held = new JSONObject();
        // The server entry copies the local record's ID, person, river and start time, so the
        // refresh sees this patrol as already uploaded.
        held.put("Patrol_ID", record.recordCode.toString());
        held.put("Person_ID", personId);
        held.put("River_ID", record.getRiverInfo().River_ID);
        held.put("Start_Time", record.startTime);
        StubServer.data().getJSONArray("patrols").add(held);

        click(list.findViewById(R.id.refreshCache));
        // Refresh asks for confirmation first; the duplicate is dropped only after 确定.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor("the duplicate dropped", () -> "已重置有重复巡查记录的河道巡查状态".equals(ShadowToast.getTextOfLatestToast()));
        // The local record is gone, but the river stays in the list with 开始, and its last patrol
        // now reads 今天 from the server's entry.
        assertNull(recordOf(SHISHIXI));
        View row = riverRow(list, SHISHIXI);
        assertEquals("开始", text(row, R.id.patrolButton));
        assertEquals(SHISHIXI, text(row, R.id.riverName));
        assertEquals("石室村", text(row, R.id.startPoint));
        assertEquals("今天", text(row, R.id.lastPatrol));
    }

    @Test
    public void clearFromTheToolbarDropsUnsentPatrols() {
        Activity list = openRiverList().get();
        click(riverRow(list, QUJIANG).findViewById(R.id.patrolButton));
        started(list);
        assertNotNull(recordOf(QUJIANG));
        // The toolbar's delete button opens a confirmation dialog rather than clearing at once.
        click(list.findViewById(R.id.delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("清除本地离线数据", text(dialog.getWindow().getDecorView(), R.id.title));
        click(dialog.findViewById(R.id.confirm));
        // No waitFor is used here, because the click's idle() is enough for the record to be gone.
        assertNull(recordOf(QUJIANG));
        assertEquals("开始", text(riverRow(list, QUJIANG), R.id.patrolButton));
    }

    @Test
    public void startAPatrolThenContinueIt() {
        Activity list = openRiverList().get();
        click(riverRow(list, SHISHIXI).findViewById(R.id.patrolButton));
        ShadowActivity.IntentForResult start = started(list);
        assertEquals(ChiefPatrolActivity.class.getName(), start.intent.getComponent().getClassName());
        PatrolRecord record = recordOf(SHISHIXI);
        assertEquals(record.recordCode, start.intent.getSerializableExtra("recordCode"));
        assertEquals(record.getRiverInfo().River_ID, start.intent.getStringExtra("riverID"));
        // The river being patrolled is also stored in WYObject under AppConfig.RiverID.
        assertEquals(record.getRiverInfo().River_ID, WYObject.getObject(app, AppConfig.RiverID));
        assertEquals(personId, record.creatorId);

        View row = riverRow(list, SHISHIXI);
        assertEquals("继续", text(row, R.id.patrolButton));
        // No trail points and no seconds have been recorded yet, so length and time are both zero.
        assertEquals("长度0.00km , 时间0秒", text(row, R.id.tvPatrolDesc));
        click(row.findViewById(R.id.patrolButton));
        // 继续 reuses the existing recordCode; it does not create a second record.
        assertEquals(record.recordCode, started(list).intent.getSerializableExtra("recordCode"));
    }

    @Test
    public void aPatrolStartedThreeDaysAgoIsSubmittedBeforeANewOne() {
        Activity list = openRiverList().get();
        click(riverRow(list, SHISHIXI).findViewById(R.id.patrolButton));
        started(list);
        PatrolRecord record = recordOf(SHISHIXI);
        // This is the same text pattern as record.startTime, formatted in the Asia/Shanghai
        // default that the base sets.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Two days and 23 hours: straight back into the patrol.
        record.startTime = format.format(new Date(new Date().getTime() - (3 * 24 - 1) * 3600_000L));
        record.save();
        // The latest dialog is kept so the identity check below can prove that no new dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        click(riverRow(list, SHISHIXI).findViewById(R.id.patrolButton));
        assertEquals(record.recordCode, started(list).intent.getSerializableExtra("recordCode"));
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // Three days: the old patrol is offered for submission first.
        record.startTime = format.format(new Date(new Date().getTime() - 3 * 24 * 3600_000L - 60_000L));
        record.save();
        click(riverRow(list, SHISHIXI).findViewById(R.id.patrolButton));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(text(prompt.getWindow().getDecorView(), R.id.contentTv).startsWith("此次巡查开始时间为3天前"));
        click(prompt.findViewById(R.id.confirmBtn));
        // Confirming uploads the old patrol in the background; the test polls the server data
        // until it holds one patrol for this person.
        waitFor("the old patrol uploaded", () -> patrolsOf(personId).size() == 1);
        JSONObject uploaded = patrolsOf(personId).get(0);
        assertEquals(record.recordCode.toString(), uploaded.getString("Patrol_ID"));
        assertEquals(record.startTime, uploaded.getString("Start_Time"));
        // After the upload, the river gets a new local record whose recordCode differs from the
        // old one.
        waitFor("a new patrol", () -> recordOf(SHISHIXI) != null && !record.recordCode.equals(recordOf(SHISHIXI).recordCode));
        UUID next = recordOf(SHISHIXI).recordCode;
        assertEquals(next, started(list).intent.getSerializableExtra("recordCode"));
        // Still one patrol on the server: the new patrol was only started, not sent.
        assertEquals(1, patrolsOf(personId).size());
    }
}
