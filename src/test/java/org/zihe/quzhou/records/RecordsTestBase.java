/*
 * Shared helpers for the work-record tests. They walk from a main screen into the record screens
 * and count river-chief posts straight from the stub server's data. They also seed patrols, either
 * through the app's own upload API or by appending them to that data. Tests compare screen row
 * counts with posts(...) rather than fixed numbers, so the expectations follow the seed. upload
 * reads the person id and token that a login saved through WYObject, so a login must come first.
 * The string constants are River_ID and Patrol_ID values of the seed data.
 */
package org.zihe.quzhou.records;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.zendetor.riverchief.db.UploadDataBean;

import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** The work-record screens as a user reaches them: logged in, from a main screen's tile or the caller's extras. */
public abstract class RecordsTestBase extends AppTestBase {
    /**
     * River_ID values of two seed rivers: they are sent as an upload's river code and matched
     * against the riverID extra a list row passes on.
     */
    static final String SHISHIXI = "8781452A-2273-4546-AA8C-6C21F839EBC5";
    static final String QUJIANG = "EDC7A60F-321C-4EFF-BE6D-3D619016844C";
    /** Seed patrols of other chiefs: 赵磊 on 石室溪 today, 5 and 42 days ago (the second with a problem); 陈志强's on 衢江 today, from the city's platform (Upload_Key). */
    static final String ZHAOLEI_TODAY = "3C0F6A52-9B1E-4D7A-8E25-6F1A0B9C2D31";
    static final String ZHAOLEI_WITH_PROBLEM = "A71D2E94-5C3B-4F08-9A6E-1B2C3D4E5F60";
    static final String ZHAOLEI_OLD = "5E8B9C07-2D4F-4A1B-B3C6-7D8E9F0A1B22";
    static final String PLATFORM_PATROL = "D2E3F405-1627-4839-A4B5-C6D7E8F90A1B";

    /** The basic main screen's tile 工作记录 (third tile): the screen it opens. */
    static Activity workRecordTile(Activity home) {
        GridView grid = home.findViewById(R.id.gridView);
        // The tile's view is built from the adapter at zero-based index 2, not taken from the
        // screen, so the tap only works because the adapter's getView attaches the item's click
        // listener.
        View tile = grid.getAdapter().getView(2, null, grid);
        tile.findViewById(R.id.item).performClick();
        // Runs the work the click queued so the activity start is recorded before follow looks for
        // the WorkRecordActivity.
        idle();
        return follow(home, com.sellevik.workbench.WorkRecordActivity.class);
    }

    /** The full main screen's 工作台 tab: taps an entry of one of its grids (myWorkGridView, lowerGridView). */
    static <T extends Activity> T benchEntry(Activity home, int gridId, String label, Class<T> expected) {
        // Tab 1 is shown first so the bench fragment has a view when its grid is looked up through
        // the static BenchFragment.instance; generalEntry does the same with tab 2.
        showTab(home, 1);
        return tile(home, (AdapterView<?>) BenchFragment.instance.getView().findViewById(gridId), label, expected);
    }

    /** The full main screen's 综合信息 tab: taps an entry of its grid. */
    static <T extends Activity> T generalEntry(Activity home, String label, Class<T> expected) {
        showTab(home, 2);
        return tile(home, (AdapterView<?>) GeneralFragment.instance.getView().findViewById(R.id.gridView), label, expected);
    }

    /** Taps a popup list's row (本人 / 全部, 有问题 / 无问题, …). */
    static void choose(String label) {
        // The popup's content view is cast straight to an AdapterView, so this only suits popups
        // whose root is the list itself.
        clickRow((AdapterView<?>) popup().getContentView(), label);
    }

    /** The river-chief posts the store holds: on a river (any when null) or of a chief, by chiefs whose division lies in a code. */
    static int posts(String riverId, String personId, String division) {
        // A riverMasters entry counts when both optional filters match and its holder's
        // Admin_Div_Code starts with division. An empty division matches every code; a null one is
        // not allowed. Example: posts(QUJIANG, null, "3308") counts every post on that river held
        // by someone whose code begins with 3308.
        int n = 0;
        for (Object o : StubServer.data().getJSONArray("riverMasters")) {
            JSONObject post = (JSONObject) o;
            if ((riverId == null || riverId.equals(post.getString("River_ID"))) && (personId == null || personId.equals(post.getString("Person_ID")))
                    && item("persons", "Person_ID", post.getString("Person_ID")).getString("Admin_Div_Code").startsWith(division)) {
                n++;
            }
        }
        return n;
    }

    /** A seed patrol's start time as the lists show it. */
    static String startOf(String patrolId) {
        // Returns the stored string unchanged, so lists are checked against exactly what the seed
        // holds.
        return item("patrols", "Patrol_ID", patrolId).getString("Start_Time");
    }

    /**
     * The logged-in chief uploads a finished patrol of today on a river as the patrol flow does
     * (Mobile/UploadPatolInfo with an UploadDataBean): a three-point trail and one problem per description, each
     * handled on the spot (自行处理) when handled is true. Returns the patrol's id.
     */
    static String upload(String riverId, boolean handled, String... descriptions) {
        String userId = (String) WYObject.getObject(app(), AppConfig.PERSONID);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start is 40 minutes back, clamped to 00:00:01 today so the patrol always counts as
        // today's. Run at 00:15, start would be 23:35 of the day before, so begin becomes
        // 00:00:01.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, -40);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 1);
        Date begin = start.before(midnight) ? midnight.getTime() : start.getTime();
        UploadDataBean bean = new UploadDataBean();
        bean.setRiverCode(riverId);
        bean.setDevice_No("robolectric");
        bean.setOperation_System("Android");
        UploadDataBean.PatrolRecordMessageBean record = new UploadDataBean.PatrolRecordMessageBean();
        // A random id, returned to the caller and expected back as the reply's message.
        String patrolId = UUID.randomUUID().toString();
        record.setRecordCode(patrolId);
        record.setStartTime(format.format(begin));
        record.setEndTime(format.format(new Date()));
        // 2400 is the 40 minutes taken off the start (40 × 60). The 1.2 length is what the record
        // detail shows as 1.2公里.
        record.setTime_Length(2400);
        record.setLength(1.2);
        List<UploadDataBean.PatrolRecordMessageBean.TrailMessageBean> trail = new ArrayList<>();
        // Three fixed longitude/latitude pairs, all stamped with the begin time; each problem
        // below is placed on the middle one.
        for (double[] xy : new double[][]{{118.8402, 28.9301}, {118.8487, 28.9455}, {118.8571, 28.9603}}) {
            UploadDataBean.PatrolRecordMessageBean.TrailMessageBean point = new UploadDataBean.PatrolRecordMessageBean.TrailMessageBean();
            point.setLongitude(String.valueOf(xy[0]));
            point.setLatitude(String.valueOf(xy[1]));
            point.setTime(format.format(begin));
            trail.add(point);
        }
        // The JSON array is wrapped in literal double quotes, so the field carries a quoted
        // string: [{...}] becomes "[{...}]".
        record.setTrail("\"" + JSON.toJSONString(trail) + "\"");
        List<UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean> problems = new ArrayList<>();
        // With no descriptions the patrol is uploaded with an empty problem list.
        for (String description : descriptions) {
            UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean problem = new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean();
            problem.setProblemCode(UUID.randomUUID().toString());
            problem.setProblemTime(format.format(begin));
            problem.setProblemDescription(description);
            problem.setProblemItems(List.of("0202"));
            problem.setLongitude("118.8487");
            problem.setLatitude("28.9455");
            problem.setPosition("石室溪");
            problem.setProblem_File_IDs("");
            // Only handled problems get a deal, by the uploader and of type SELF_HANDLE. An
            // unhandled one carries none, so its handling stays open.
            if (handled) {
                UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean deal = new UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean.HandleMessageBean();
                deal.setHandleID(UUID.randomUUID().toString());
                deal.setHandlerCode(userId);
                deal.setHandleTypeCode(SELF_HANDLE);
                deal.setHandleSuggestion("已清理");
                deal.setRiverID(riverId);
                deal.setHandle_File_IDs("");
                problem.setProblemDeal(deal);
            }
            problems.add(problem);
        }
        record.setDangerProblems(problems);
        bean.setPatrolRecord(record);
        // toBlocking().first() waits for the call's first emission, so the patrol is on the server
        // before this method returns. The token comes from the same saved login as the user id.
        JSONObject reply = api().uploadPatolInfo((String) WYObject.getObject(app(), AppConfig.TOKEN),
                parts("userID", userId, "patrolInfo", JSON.toJSONString(bean))).toBlocking().first();
        // The whole reply is the failure message, so a rejected upload shows what the server said.
        assertEquals(reply.toJSONString(), patrolId, reply.getString("message"));
        return patrolId;
    }

    /** Adds a patrol of a chief to the store (one the server received earlier), started at the given time. */
    static void storedPatrol(String personId, String riverId, String patrolId, String startTime) {
        // Bypasses the API and writes the store directly. End_Time equals Start_Time, while
        // Time_Length and Length are fixed values that no times bear out. A repeated patrolId is
        // appended again, not merged.
        JSONObject patrol = new JSONObject();
        patrol.put("Patrol_ID", patrolId);
        patrol.put("Person_ID", personId);
        patrol.put("River_ID", riverId);
        patrol.put("Start_Time", startTime);
        patrol.put("End_Time", startTime);
        patrol.put("Time_Length", 1800);
        patrol.put("Length", 1.0);
        StubServer.data().getJSONArray("patrols").add(patrol);
    }
}
