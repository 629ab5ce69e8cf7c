/*
 * Robolectric tests for the report module, starting from ReportHomeActivity. They go through a
 * tab's river list to a new report, a river's records, a read-only or editable report, and the
 * offline upload service. Results are checked against StubServer.data(), where reports land in
 * "riverObjects" and uploaded photos in "files", and against the local ReportProblem table. The
 * records() step opens 衢江's outfall records, which holds two reports, and is shared by two tests.
 * Some tests add entries to the stub data or rows to the local table before the step under test.
 */
package org.zihe.quzhou.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.sellevik.reportmanage.ModifyRecordActivity;
import com.sellevik.reportmanage.RecordsActivity;
import com.sellevik.reportmanage.ReportActivity;
import com.sellevik.reportmanage.ReportHomeActivity;
import com.sellevik.reportmanage.ReportRecordDetailActivity;
import com.sellevik.reportmanage.db.ReportProblem;
import com.sellevik.reportmanage.service.OfflineDataUploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.zihe.quzhou.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;

import stubserver.StubServer;

/** Report management, a new report with a photo, a report sent back and edited, an offline report. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ReportTestBase {
    /**
     * The report is made at the fix (118.9, 29.0), moved by a 200-pixel pan, given a name, a
     * description and a photo, and committed.
     */
    @Test
    public void newReportAtTheFixMovedByAPanWithAPhoto() throws Exception {
        ReportHomeActivity home = home();
        TextView count = home.findViewById(R.id.reportNum);
        // The count line reflects liming's two reports, none yet passed.
        await("liming's reports", () -> count.getText().toString().equals("您共上报2条，审核通过0条"));
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("排污口", tabs.getTabAt(1).getText().toString());
        ListView list = rivers(home, 1);
        // an office user's rivers: those of the division and below
        long rivers = StubServer.data().getJSONArray("rivers").toJavaList(com.alibaba.fastjson.JSONObject.class).stream().filter(r -> r.getString("Admin_Div_Code").startsWith("3308")).count();
        await("the rivers of liming's division", () -> list.getAdapter().getCount() == rivers);
        // 衢江's row sums its reports, while a river with none shows 无上报记录.
        assertTrue(text(row(list, "衢江")).contains("已上报2个,审核通过1个"));
        assertTrue(text(row(list, "江山港")).contains("无上报记录"));

        ReportActivity report = newReport(home);
        assertEquals("衢江-排污口-上报", text(report, R.id.title));
        // Longitude comes first here, as the longitudeText check reading "118.9" shows.
        gpsFix(118.9, 29.0);
        await("address of the fix", () -> text(report, R.id.longitudeText).equals("118.9") && text(report, R.id.locationInfoText).contains("衢江"));
        // a pan to the left moves the point east by the pixels times the resolution
        View map = report.findViewById(R.id.mapView);
        // ACTION_DOWN at x 500, then MOVE and UP at x 300, make a 200-pixel pan to the left.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, 300, 0));
        idle();
        double longitude = Double.parseDouble(text(report, R.id.longitudeText));
        // 118.9 rises to 118.901, so the 200 pixels moved the point 0.001 degrees: 0.000005
        // degrees per pixel.
        assertEquals(118.901, longitude, 1e-9);
        ((EditText) report.findViewById(R.id.reportName)).setText("双港口新建排污口");
        ((EditText) report.findViewById(R.id.descriptionEdit)).setText("新建雨污合流排口");
        addPhoto(report, R.id.addPhoto);
        press(report, R.id.commit);
        await("reported", () -> "上报成功".equals(toast()));
        // The stored report must carry the panned longitude and the address text, not the raw fix.
        JSONObject stored = lastReport();
        assertEquals("双港口新建排污口", stored.getString("Object_Name"));
        assertEquals("2", stored.getString("Object_Type"));
        assertEquals(QUJIANG, stored.getString("River_IDs"));
        assertEquals(longitude, stored.getDoubleValue("longitude"), 1e-9);
        assertEquals(text(report, R.id.locationInfoText), stored.getString("Location"));
        assertEquals(1, stored.getJSONArray("File_IDs").size());
        // A new report is stored with Check_Status "0", as an edited report is later.
        assertEquals("0", stored.getString("Check_Status"));
        assertTrue(report.isFinishing());
    }

    /** The records of 衢江's outfalls: a passed report opens read-only on the map. */
    RecordsActivity records(ReportHomeActivity home) {
        ListView list = rivers(home, 1);
        // The await only needs a non-empty list before looking up the 衢江 row.
        await("rivers", () -> list.getAdapter().getCount() > 0);
        row(list, "衢江").findViewById(R.id.itemView).performClick();
        RecordsActivity records = follow(home, RecordsActivity.class);
        ListView rows = records.findViewById(R.id.listView);
        // Two records match 衢江's "已上报2个" on the home list.
        await("records", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        return records;
    }

    /** A tab paged away from while its 刷新 is loading: the reply that comes after it is dropped with its page. */
    @Test
    public void aTabLeftWhileLoadingTakesNoLateReply() throws Exception {
        ReportHomeActivity home = home();
        ListView list = rivers(home, 0);
        await("rivers", () -> list.getAdapter().getCount() > 0);
        ViewPager pager = home.findViewById(R.id.viewPager);
        // what would end the app on a phone
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        // Uncaught throwables are collected instead of ending the run. The old handler is restored
        // in finally, so later tests are not affected.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Both the refresh and the move to tab 3 happen while StubServer.LOCK is held, so the
            // stub's reply to the refresh can arrive only after page 0 has been left.
            synchronized (StubServer.LOCK) {
                ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.refresh).performClick();
                pager.setCurrentItem(3, false);
                idle();
            }
            OkHttpClient client = (OkHttpClient) RetrofitUtil.getRetrofit().callFactory();
            // Once OkHttp's dispatcher has no running calls, the late reply has come back. idle()
            // then runs its callbacks.
            await("the replies", () -> client.dispatcher().runningCallsCount() == 0);
            idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Page 0's view is null: paging to tab 3 destroyed it in the state pager adapter.
        assertNull(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView());
        // Comparing with an empty list puts any collected throwable into the failure message.
        assertEquals(List.of(), crashes);
    }

    /** A river without reports: 刷新 after a report was sent meanwhile shows it in place of the empty view. */
    @Test
    public void emptyRecordsShowAReportAfterRefresh() throws Exception {
        ReportHomeActivity home = home();
        ListView list = rivers(home, 1);
        await("rivers", () -> list.getAdapter().getCount() > 0);
        row(list, "江山港").findViewById(R.id.itemView).performClick();
        RecordsActivity records = follow(home, RecordsActivity.class);
        ListView rows = records.findViewById(R.id.listView);
        // The list is hidden while a river has no records.
        await("no records", () -> rows.getVisibility() == View.GONE);
        // The entry is cloned, so the original stub report stays as it was. The copy gets a new id
        // and the river just opened.
        JSONObject other = item("riverObjects", "Object_ID", "A514EFBE-67B3-48C3-B442-5D5E7FB14D7F").clone();
        other.put("Object_ID", "E0000000-0000-0000-0000-000000000002");
        other.put("River_IDs", "E189466D-75EB-4C0B-8B23-7A4B2D7AE5EE");
        StubServer.data().getJSONArray("riverObjects").add(other);
        press(records, R.id.refresh);
        await("reloaded", () -> rows.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // With one row, the list is shown and the empty view is hidden again.
        assertEquals(View.GONE, records.findViewById(R.id.emptyView).getVisibility());
    }

    /**
     * A passed report by another chief opens read-only: its status text joins two lines with "\n",
     * and the camera row is hidden.
     */
    @Test
    public void passedReportOpensReadOnly() throws Exception {
        RecordsActivity records = records(home());
        View passed = row(records.findViewById(R.id.listView), "已通过");
        // "(非本人)" marks a report by someone other than the logged-in user, and "(本人)" an own
        // report.
        assertTrue(text(passed).contains("王建国(非本人)"));
        passed.findViewById(R.id.operate).performClick();
        ReportRecordDetailActivity detail = follow(records, ReportRecordDetailActivity.class);
        TextView name = detail.findViewById(R.id.reportName);
        await("the report", () -> name.getText().toString().equals("樟树潭排污口"));
        assertEquals("王建国", ((TextView) detail.findViewById(R.id.reporterName)).getText().toString());
        assertEquals("已通过\n审核通过", ((TextView) detail.findViewById(R.id.status)).getText().toString());
        assertEquals("118.9135", ((TextView) detail.findViewById(R.id.longitudeText)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_camera).getVisibility());
    }

    @Test
    public void sentBackReportIsEditedOnceAfterARefusal() throws Exception {
        RecordsActivity records = records(home());
        ListView rows = records.findViewById(R.id.listView);
        // a report another chief sends meanwhile shows after 刷新, the rows shown before are not doubled
        JSONObject other = item("riverObjects", "Object_ID", "A514EFBE-67B3-48C3-B442-5D5E7FB14D7F").clone();
        other.put("Object_ID", "E0000000-0000-0000-0000-000000000001");
        StubServer.data().getJSONArray("riverObjects").add(other);
        press(records, R.id.refresh);
        // Awaiting at least 3 and then asserting exactly 3 catches a refresh that appends the old
        // rows again, which would give more than 3.
        await("reloaded", () -> rows.getAdapter().getCount() >= 3);
        assertEquals(3, rows.getAdapter().getCount());
        View sentBack = row(rows, "已退回");
        assertTrue(text(sentBack).contains("李明(本人)"));
        sentBack.findViewById(R.id.operate).performClick();

        ModifyRecordActivity modify = follow(records, ModifyRecordActivity.class);
        EditText name = modify.findViewById(R.id.reportName);
        await("the report", () -> name.getText().toString().equals("双港口下游排污口"));
        assertTrue(((TextView) modify.findViewById(R.id.status)).getText().toString().contains("位置与排污口台账不符"));
        ((EditText) modify.findViewById(R.id.descriptionEdit)).setText("已核实位置，补充照片");
        addPhoto(modify, R.id.addPhoto);
        // The file count before both commits, so the uploads can be counted.
        int files = StubServer.data().getJSONArray("files").size();
        // refused: the photo is uploaded, the report is not saved
        name.setText("");
        press(modify, R.id.commit);
        // An empty name is refused with this toast. The stored report stays as it was until the
        // next commit.
        await("refused", () -> "提交失败请填写上报名称".equals(toast()));
        name.setText("双港口下游排污口");
        press(modify, R.id.commit);
        await("edited", () -> "修改成功".equals(toast()));
        JSONObject stored = item("riverObjects", "Object_ID", SENT_BACK);
        assertEquals("已核实位置，补充照片", stored.getString("Description"));
        assertEquals("0", stored.getString("Check_Status"));
        // the photo was uploaded once and is sent once
        assertEquals(files + 1, StubServer.data().getJSONArray("files").size());
        assertEquals(1, stored.getJSONArray("File_IDs").size());
    }

    @Test
    public void offlineReportIsSavedAndSentByTheService() throws Exception {
        ReportHomeActivity home = home();
        Intent service = shadowOf(home).getNextStartedService();
        // Started services are taken one by one until the upload service. If the home never starts
        // it, the loop reaches a null intent and the test fails.
        while (!OfflineDataUploadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(home).getNextStartedService();
        }
        ReportActivity report = newReport(home);
        gpsFix(118.9, 29.0);
        await("address", () -> !text(report, R.id.locationInfoText).isEmpty());
        ((EditText) report.findViewById(R.id.reportName)).setText("离线上报排污口");
        addPhoto(report, R.id.addPhoto);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the commit take the local-save path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int reports = StubServer.data().getJSONArray("riverObjects").size();
        press(report, R.id.commit);
        assertEquals("当前没有网络连接,数据将保存在本地,网络可用时自动上传", toast());
        assertTrue(report.isFinishing());
        // Exactly one local row is saved, and the server's report count stays unchanged.
        assertEquals(1, new Select().from(ReportProblem.class).queryList().size());
        assertEquals(reports, StubServer.data().getJSONArray("riverObjects").size());

        // a second row the server refuses (no name) stays for the next pass; the accepted one leaves at once
        ReportProblem refused = new ReportProblem();
        refused.id = UUID.randomUUID();
        refused.userID = LIMING;
        refused.Object_Type = "2";
        refused.Object_Name = "";
        refused.River_IDs = QUJIANG;
        refused.File_IDs = "[]";
        refused.File_Paths = "[]";
        refused.save();

        // the service ReportHomeActivity started sends the rows, the first with its photo
        ServiceController<OfflineDataUploadService> upload = Robolectric.buildService(OfflineDataUploadService.class, service).create().startCommand(0, 1);
        // The server gains one report, and one local row is left: the accepted row is removed at
        // once.
        await("sent", () -> StubServer.data().getJSONArray("riverObjects").size() == reports + 1
                && new Select().from(ReportProblem.class).queryList().size() == 1);
        // The row left is the refused one, kept for the next pass.
        assertEquals(refused.id, new Select().from(ReportProblem.class).queryList().get(0).id);
        upload.destroy();
        JSONObject stored = lastReport();
        assertEquals("离线上报排污口", stored.getString("Object_Name"));
        assertEquals(1, stored.getJSONArray("File_IDs").size());
        // The offline report was stored with a Location value.
        assertNotNull(stored.getString("Location"));
    }
}
