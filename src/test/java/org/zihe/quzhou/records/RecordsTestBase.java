package org.zihe.quzhou.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.NewMainActivity;
import com.sellevik.fragment.BenchFragment;
import com.sellevik.fragment.GeneralFragment;
import com.sellevik.fragment.HomeFragment;
import com.sellevik.fragment.SystemSetFragment;
import com.solvavan.BaseMainActivity;
import com.zendetor.riverchief.db.UploadDataBean;

import org.zihe.quzhou.AppTestBase;
import org.zihe.quzhou.R;
import org.zihe.quzhou.Session;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;

/** The work-record screens as a user reaches them: logged in, from a main screen's tile or the caller's extras. */
public abstract class RecordsTestBase extends AppTestBase {
    static final String SHISHIXI = "8781452A-2273-4546-AA8C-6C21F839EBC5";
    static final String QUJIANG = "EDC7A60F-321C-4EFF-BE6D-3D619016844C";
    /** Seed patrols of other chiefs: 赵磊 on 石室溪 today, 5 and 42 days ago (the second with a problem); 陈志强's on 衢江 today, from the city's platform (Upload_Key). */
    static final String ZHAOLEI_TODAY = "3C0F6A52-9B1E-4D7A-8E25-6F1A0B9C2D31";
    static final String ZHAOLEI_WITH_PROBLEM = "A71D2E94-5C3B-4F08-9A6E-1B2C3D4E5F60";
    static final String ZHAOLEI_OLD = "5E8B9C07-2D4F-4A1B-B3C6-7D8E9F0A1B22";
    static final String PLATFORM_PATROL = "D2E3F405-1627-4839-A4B5-C6D7E8F90A1B";
    /** The handling type 自行处理. */
    static final String SELF_HANDLE = "600B165B-7DD9-4BD0-9EEC-E0E7590A45AE";

    /** Logs in through the launcher and starts the main screen the login opens. */
    static Activity mainScreen(String user, String password) throws Exception {
        HomeFragment.instance = null;
        BenchFragment.instance = null;
        GeneralFragment.instance = null;
        SystemSetFragment.instance = null;
        Intent main = Session.login(user, password);
        assertNotNull("login of " + user, main);
        if (main.getComponent().getClassName().equals(NewMainActivity.class.getName())) {
            return start(NewMainActivity.class, main);
        }
        return start(BaseMainActivity.class, main);
    }

    /** The basic main screen's tile 工作记录 (third tile): the screen it opens. */
    static Activity workRecordTile(Activity home) {
        GridView grid = home.findViewById(R.id.gridView);
        View tile = grid.getAdapter().getView(2, null, grid);
        tile.findViewById(R.id.item).performClick();
        idle();
        return next(home, com.sellevik.workbench.WorkRecordActivity.class);
    }

    /** The full main screen's 工作台 tab: taps an entry of one of its grids (myWorkGridView, lowerGridView). */
    static <T extends Activity> T benchEntry(Activity home, int gridId, String label, Class<T> expected) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        clickRow((AdapterView<?>) BenchFragment.instance.getView().findViewById(gridId), label);
        return next(home, expected);
    }

    /** The full main screen's 综合信息 tab: taps an entry of its grid. */
    static <T extends Activity> T generalEntry(Activity home, String label, Class<T> expected) {
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(2);
        idle();
        clickRow((AdapterView<?>) GeneralFragment.instance.getView().findViewById(R.id.gridView), label);
        return next(home, expected);
    }

    /** The screen an activity started (the system's permission requests left out), started as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /** Taps a view of a popup or a row. */
    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
        idle();
    }

    /** The popup a tap just opened. */
    static PopupWindow popup() {
        PopupWindow popup = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        assertNotNull("a popup", popup);
        return popup;
    }

    /** Taps a popup list's row (本人 / 全部, 有问题 / 无问题, …). */
    static void choose(String label) {
        clickRow((AdapterView<?>) popup().getContentView(), label);
    }

    /** The texts of a RecyclerView's rows, as its adapter binds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(text(holder.itemView));
        }
        return out;
    }

    /** A private field of a screen (map layers and the like, which no view shows). */
    @SuppressWarnings("unchecked")
    static <V> V field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (V) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The river-chief posts the store holds: on a river (any when null) or of a chief, by chiefs whose division lies in a code. */
    static int posts(String riverId, String personId, String division) {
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
        String patrolId = UUID.randomUUID().toString();
        record.setRecordCode(patrolId);
        record.setStartTime(format.format(begin));
        record.setEndTime(format.format(new Date()));
        record.setTime_Length(2400);
        record.setLength(1.2);
        List<UploadDataBean.PatrolRecordMessageBean.TrailMessageBean> trail = new ArrayList<>();
        for (double[] xy : new double[][]{{118.8402, 28.9301}, {118.8487, 28.9455}, {118.8571, 28.9603}}) {
            UploadDataBean.PatrolRecordMessageBean.TrailMessageBean point = new UploadDataBean.PatrolRecordMessageBean.TrailMessageBean();
            point.setLongitude(String.valueOf(xy[0]));
            point.setLatitude(String.valueOf(xy[1]));
            point.setTime(format.format(begin));
            trail.add(point);
        }
        record.setTrail("\"" + JSON.toJSONString(trail) + "\"");
        List<UploadDataBean.PatrolRecordMessageBean.DangerProblemsMessageBean> problems = new ArrayList<>();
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
        JSONObject reply = api().uploadPatolInfo((String) WYObject.getObject(app(), AppConfig.TOKEN),
                parts("userID", userId, "patrolInfo", JSON.toJSONString(bean))).toBlocking().first();
        assertEquals(reply.toJSONString(), patrolId, reply.getString("message"));
        return patrolId;
    }

    /** Adds a patrol of a chief to the store (one the server received earlier), started at the given time. */
    static void storedPatrol(String personId, String riverId, String patrolId, String startTime) {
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
