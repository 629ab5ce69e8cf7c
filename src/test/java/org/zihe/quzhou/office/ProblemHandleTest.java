/*
 * Checks problem handling for the office user against the stub server's store. The first test
 * opens 问题处理 twice to show that a second visit lists the problems the same way. It then opens a
 * solved and an open problem, and handles the open complaint online with a style, an opinion and a
 * photo, checking the step stored on the server. The second test starts the details screen
 * directly through dealOnLine(). It covers a missing opinion, handing a problem on to a named
 * unit, and a refusal for a problem that is not the user's. takePhoto() stands in for the camera
 * by writing the file the app named and returning a result.
 */
package org.zihe.quzhou.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.activity.workbench.DealOnLineActivity;
import com.example.cityriverchiefoffice.activity.workbench.HandleProblemActivity;
import com.example.cityriverchiefoffice.activity.workbench.ProblemDetailActivity;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.google.android.material.tabs.TabLayout;
import com.nex3z.flowlayout.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.zihe.quzhou.R;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** 问题处理: the open and the solved problems, a problem's page and its online handling. */
@RunWith(RobolectricTestRunner.class)
public class ProblemHandleTest extends OfficeTestBase {
    /** The seed's open complaint, waiting for liming (投诉处理), and its finished one. */
    static final String COMPLAINT = "4AA9C0A9-2055-474C-8E35-125A9C5CE58C";
    /**
     * A finished problem. Its page must hide 在线处理, and it must appear only in the second tab.
     */
    static final String SOLVED = "BC4954AA-D26B-41E1-9E41-5B599A77C2FA";
    /** wangjianguo's problem on 石室溪: not liming's to handle. */
    static final String NOT_MINE = "BCFD3FCF-721B-47E9-932B-3B174262EB85";

    @Test
    public void complaintHandledOnlineIsStoredAsAStep() throws Exception {
        View bench = workbench();
        JSONObject complaint = item("problems", "Problem_ID", COMPLAINT);
        String solvedText = item("problems", "Problem_ID", SOLVED).getString("Description");
        // a second visit (back, then the tile again) lists them as the first did
        ActivityController<HandleProblemActivity> visit = null;
        HandleProblemActivity handle = null;
        ListView open = null, solved = null;
        for (int i = 0; i < 2; i++) {
            if (visit != null) {
                // The back press goes first and the controller then runs pause, stop and destroy,
                // so the second visit builds a new activity instead of reusing the first.
                handle.onBackPressed();
                visit.pause().stop().destroy();
            }
            rearmClicks();
            clickRow((GridView) bench.findViewById(R.id.dealGrid), "问题处理");
            // The activity is built from the very intent the tap made host start, so it receives
            // the same extras as in the app.
            visit = Robolectric.buildActivity(HandleProblemActivity.class, started(host, HandleProblemActivity.class)).setup();
            handle = visit.get();
            TabLayout tabs = handle.findViewById(R.id.tabLayout);
            await("tabs", () -> tabs.getTabCount() == 2);
            assertEquals("未处理", String.valueOf(tabs.getTabAt(0).getText()));
            ViewPagerFragmentAdapter pages = (ViewPagerFragmentAdapter) ((ViewPager) handle.findViewById(R.id.viewPager)).getAdapter();
            // shown and closed are fresh locals the lambdas can capture. open and solved keep the
            // last pass's lists for the steps after the loop.
            ListView shown = open = pages.getItem(0).getView().findViewById(R.id.listView);
            ListView closed = solved = pages.getItem(1).getView().findViewById(R.id.listView);
            // Each tab must contain its own problem and must not contain the other, so a list
            // showing everything would fail.
            await("open problems", () -> text(shown).contains(complaint.getString("Description")) && !text(shown).contains(solvedText));
            await("solved problems", () -> text(closed).contains(solvedText) && !text(closed).contains(complaint.getString("Description")));
        }

        // a solved problem's page offers no 在线处理, and its row names the items' type
        row(solved, solvedText).findViewById(R.id.layout).performClick();
        idle();
        ProblemDetailActivity done = follow(handle, ProblemDetailActivity.class);
        await("the solved problem", () -> text(done.findViewById(R.id.descriptionText)).equals(solvedText));
        assertEquals(View.GONE, done.findViewById(R.id.dealOnLine).getVisibility());
        // The row is looked up again after the visit, and its title shows the item type of the
        // solved problem.
        assertEquals("水环境", text(row(solved, solvedText).findViewById(R.id.textTitle)));

        View row = row(open, complaint.getString("Description"));
        // The open complaint's row marks its source with 投, and its page spells it out as 群众投诉.
        assertEquals("投", text(row.findViewById(R.id.fromType)));
        row.findViewById(R.id.layout).performClick();
        idle();
        ProblemDetailActivity detail = follow(handle, ProblemDetailActivity.class);
        // The button becomes visible only after the problem's data has loaded, so the test waits
        // for that before reading the fields.
        await("the problem", () -> detail.findViewById(R.id.dealOnLine).getVisibility() == View.VISIBLE);
        assertEquals(complaint.getString("Description"), text(detail.findViewById(R.id.descriptionText)));
        assertEquals("群众投诉", text(detail.findViewById(R.id.fromType)));
        assertEquals("水体发黑发臭", text(detail.findViewById(R.id.subTitleString)));

        press(detail.findViewById(R.id.dealOnLine));
        DealOnLineActivity deal = follow(detail, DealOnLineActivity.class);
        FlowLayout styles = deal.findViewById(R.id.flowLayout);
        // The style chips are filled from a request, so tick() can only find 自行处理 once children
        // exist.
        await("handling styles", () -> styles.getChildCount() > 0);
        tick(styles, "自行处理");
        ((EditText) deal.findViewById(R.id.descriptionEdit)).setText("已督促属地排查异味来源");
        takePhoto(deal);
        // The taken photo shows as one child of the picture strip.
        assertEquals(1, ((LinearLayout) deal.findViewById(R.id.ac_pic_rl)).getChildCount());
        press(deal.findViewById(R.id.submitBtn));
        await("handled", () -> "提交成功！".equals(toast()));
        // The stored last step must hold the handler, the typed opinion, the chosen style and the
        // id of the newest uploaded file.
        JSONObject step = lastStep(complaint);
        assertEquals(LIMING, step.getString("Handler_ID"));
        assertEquals("已督促属地排查异味来源", step.getString("Message"));
        assertEquals(SELF_HANDLE, step.getString("Handle_Type"));
        JSONArray uploaded = StubServer.data().getJSONArray("files");
        // The newest entry of the store's "files" list is the photo sent with this handling, and
        // its GuidName must be the step's first file id.
        assertEquals(uploaded.getJSONObject(uploaded.size() - 1).getString("GuidName"), step.getJSONArray("File_IDs").getString(0));
        // Handling the problem oneself sets Resolve_Time, unlike handing it on in the second test.
        assertNotNull(complaint.getString("Resolve_Time"));
        // A successful submit closes both the handling screen and the details screen beneath it.
        assertTrue(deal.isFinishing() && detail.isFinishing());
    }

    /** A unit named as the handler gets the problem next; a problem that is not the user's is refused; an opinion is needed. */
    @Test
    public void handlingPassesToANamedUnitAndOnlyOnesOwnStep() throws Exception {
        // Logs in without the main screen, since dealOnLine starts the details screen straight
        // from an intent.
        login("liming", "bgs123456");
        DealOnLineActivity deal = dealOnLine(COMPLAINT);
        // With no opinion typed, the submit is refused with a toast before any request.
        press(deal.findViewById(R.id.submitBtn));
        assertEquals("请填写处理意见", toast());
        ((EditText) deal.findViewById(R.id.descriptionEdit)).setText("请区河长办协调排查");
        ((EditText) deal.findViewById(R.id.organizationEdit)).setText("柯城区河长制办公室");
        press(deal.findViewById(R.id.submitBtn));
        await("handed on", () -> "提交成功！".equals(toast()));
        JSONObject complaint = item("problems", "Problem_ID", COMPLAINT);
        assertEquals(KECHENG_OFFICE, lastStep(complaint).getString("Organization_ID"));
        // A handed-on step has no End_Time, and the problem gets no Resolve_Time: it stays open
        // with the named unit.
        assertNull(lastStep(complaint).getString("End_Time"));
        assertNull(complaint.getString("Resolve_Time"));

        JSONObject other = item("problems", "Problem_ID", NOT_MINE);
        // Counts the steps first, so the test can show that the refused submit stored no step.
        int steps = other.getJSONArray("Steps").size();
        DealOnLineActivity refused = dealOnLine(NOT_MINE);
        ((EditText) refused.findViewById(R.id.descriptionEdit)).setText("已处理");
        press(refused.findViewById(R.id.submitBtn));
        // The server's refusal surfaces as a toast starting with 提交失败.
        await("refused", () -> String.valueOf(toast()).startsWith("提交失败"));
        assertEquals(steps, other.getJSONArray("Steps").size());
        // After a refusal the screen stays open, so the user can change the input and submit
        // again.
        assertTrue(!refused.isFinishing());
    }

    /** 在线处理 on a problem's page, opened as a list row opens it. */
    private DealOnLineActivity dealOnLine(String problemId) throws Exception {
        // The problemId and status extras are the ones a list row's click passes.
        ProblemDetailActivity detail = start(ProblemDetailActivity.class, new Intent(app(), ProblemDetailActivity.class)
                .putExtra("problemId", problemId).putExtra("status", "处理中"));
        await("the problem", () -> detail.findViewById(R.id.dealOnLine).getVisibility() == View.VISIBLE);
        press(detail.findViewById(R.id.dealOnLine));
        DealOnLineActivity deal = follow(detail, DealOnLineActivity.class);
        FlowLayout styles = deal.findViewById(R.id.flowLayout);
        await("handling styles", () -> styles.getChildCount() > 0);
        return deal;
    }

    /** 拍照: the camera writes its picture where the app asked (the file behind the provider's uri). */
    private static void takePhoto(Activity screen) throws Exception {
        // External storage is mounted, and its directory is the parent of AppConfig.saveDirectory,
        // so the path the app builds for the picture falls under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.saveDirectory).getParentFile().toPath());
        press(screen.findViewById(R.id.addPhoto));
        // started intents are kept in one list for all screens: earlier screens' come first
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        // Skips started intents until one has ACTION_IMAGE_CAPTURE. If the list runs out, camera
        // is null and the assertion below fails.
        while (camera != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            camera = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertNotNull("camera started", camera);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The uri path's "/external/" prefix is stripped and the rest is resolved under the
        // external storage directory, so "/external/a/b.jpg" becomes <storage>/a/b.jpg.
        File picture = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes an 8×8 JPEG at quality 90, so the file exists with decodable content before
            // the result arrives.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes back with null data, since the picture is delivered through the file
        // named in EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }
}
