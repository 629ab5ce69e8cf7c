// Stand-in for the server endpoints of the work records (not served): patrol statistics per river-chief post,
// a river's patrol records, a patrol's detail (trail and problems) and the paged problem list. Part of the
// stub server (see StubServer).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class RecordsApi {
    private static final String EXPIRED = "登录已失效,请重新登录";
    /** Problem_Status codes ProblemRecordSearchActivity sends for 未处理 and 已解决 (besides the enum's codes). */
    private static final String UNHANDLED = "79B5DF25-CBD1-493E-B4B3-E2EB19C62D41";
    private static final String SOLVED = "697A4330-189C-421B-98D5-6892369F38F2";

    private RecordsApi() {
    }

    static void register() {
        StubServer.api("Patrol/PatrolStatistics", RecordsApi::statistics);
        StubServer.api("Patrol/GetRiverPatrolList", RecordsApi::riverPatrols);
        StubServer.api("Patrol/GetPatrolDetail", RecordsApi::patrolDetail);
        StubServer.api("Problem/GetProblemPageList", RecordsApi::problemPage);
    }

    /**
     * Patrol/PatrolStatistics (token; userID = whose work, adminDivCode, is_Self, is_Children_River, riverName,
     * masterName, monthIsDone "1" | "0" | "", RowStart, PageSize; each optional): one row per river-chief post.
     * is_Self: the posts of userID; is_Children_River: the posts of lower levels than userID's highest (any level
     * when userID holds none), with is_Self only on userID's rivers and the rivers below them. adminDivCode: the
     * chief's division lies in it; riverName / masterName: part of the river's / chief's name; monthIsDone: this
     * month's patrols reach the plan or not. Plan times follow the level's Patrol_Cycle (周 4 a month, 52 a year;
     * 旬 3, 36; 月 1, 12). {"success":true,"total","rows":[{"River_ID","River_Name","River_Master_ID",
     * "River_Master_Name","Level_Name","Admin_Div_Code","month_Patrol_Count","month_Plan_Times","year_Patrol_Count",
     * "year_Plan_Times"}],"Is_River_Master_Patorl":1 when userID holds a post, else 0}
     */
    private static Object statistics(StubServer.Req r) {
        if (TodoApi.user(r) == null) {
            return StubServer.fail(EXPIRED);
        }
        String userId = r.str("userID");
        boolean self = yes(r, "is_Self");
        boolean children = yes(r, "is_Children_River");
        JSONObject top = LoginApi.topLevel(userId);
        int myRank = top == null ? 0 : top.getIntValue("Rank");
        Set<String> below = new HashSet<>();
        for (JSONObject river : MainApi.rivers(userId)) {
            below(river.getString("River_ID"), below);
        }
        String month = StubServer.format("yyyy-MM", new Date());
        String year = StubServer.format("yyyy", new Date());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : StubServer.all("riverMasters")) {
            String personId = post.getString("Person_ID");
            String riverId = post.getString("River_ID");
            JSONObject level = StubServer.first("levels", "Level_ID", post.getString("Level_ID"));
            boolean own = personId.equals(userId);
            if (self && !children && !own || children && (own || level.getIntValue("Rank") <= myRank)
                    || self && children && !below.contains(riverId)) {
                continue;
            }
            JSONObject person = StubServer.person(personId);
            JSONObject river = StubServer.first("rivers", "River_ID", riverId);
            if (!person.getString("Admin_Div_Code").startsWith(r.str("adminDivCode"))
                    || !river.getString("River_Name").contains(r.str("riverName"))
                    || !person.getString("True_Name").contains(r.str("masterName"))) {
                continue;
            }
            int monthCount = 0;
            int yearCount = 0;
            for (JSONObject patrol : StubServer.where("patrols", "River_ID", riverId)) {
                if (personId.equals(patrol.getString("Person_ID"))) {
                    String start = String.valueOf(patrol.getString("Start_Time"));
                    monthCount += start.startsWith(month) ? 1 : 0;
                    yearCount += start.startsWith(year) ? 1 : 0;
                }
            }
            String cycle = level.getString("Patrol_Cycle");
            int monthPlan = "周".equals(cycle) ? 4 : "旬".equals(cycle) ? 3 : 1;
            if ("1".equals(r.str("monthIsDone")) && monthCount < monthPlan || "0".equals(r.str("monthIsDone")) && monthCount >= monthPlan) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("River_ID", riverId);
            row.put("River_Name", river.getString("River_Name"));
            row.put("River_Master_ID", personId);
            row.put("River_Master_Name", person.getString("True_Name"));
            row.put("Level_Name", level.getString("Level_Name"));
            row.put("Admin_Div_Code", river.getString("Admin_Div_Code"));
            row.put("month_Patrol_Count", monthCount);
            row.put("month_Plan_Times", monthPlan);
            row.put("year_Patrol_Count", yearCount);
            row.put("year_Plan_Times", "周".equals(cycle) ? 52 : monthPlan * 12);
            rows.add(row);
        }
        JSONObject o = StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
        o.put("Is_River_Master_Patorl", top == null ? 0 : 1);
        return o;
    }

    /** A river and, following Parent_River_ID, every river below it. */
    private static void below(String riverId, Set<String> out) {
        if (out.add(riverId)) {
            for (JSONObject child : StubServer.where("rivers", "Parent_River_ID", riverId)) {
                below(child.getString("River_ID"), out);
            }
        }
    }

    /**
     * Patrol/GetRiverPatrolList (token; userID, River_ID, Start_Date, End_Date ("yyyy-M-d", padded or not),
     * has_Problem "true" | "false" | "", is_Self, RowStart, PageSize; each optional): the patrols of the river
     * (is_Self: of userID) started in the range, newest first.
     * {"success":true,"total","rows":[patrol row]}
     */
    private static Object riverPatrols(StubServer.Req r) {
        if (TodoApi.user(r) == null) {
            return StubServer.fail(EXPIRED);
        }
        LocalDate from = date(r.str("Start_Date"));
        LocalDate to = date(r.str("End_Date"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject patrol : StubServer.all("patrols")) {
            LocalDate day = date(String.valueOf(patrol.getString("Start_Time")).split(" ")[0]);
            int problems = problemIds(patrol).size();
            if (!r.str("River_ID").isEmpty() && !r.str("River_ID").equals(patrol.getString("River_ID"))
                    || yes(r, "is_Self") && !r.str("userID").equals(patrol.getString("Person_ID"))
                    || from != null && (day == null || day.isBefore(from)) || to != null && (day == null || day.isAfter(to))
                    || "true".equals(r.str("has_Problem")) && problems == 0 || "false".equals(r.str("has_Problem")) && problems > 0) {
                continue;
            }
            rows.add(patrolRow(patrol));
        }
        rows.sort((a, b) -> b.getString("Start_Time").compareTo(a.getString("Start_Time")));
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * A patrol as the lists show it: {"Patrol_ID","River_ID","River_Name","Person_ID","Person_Name","Start_Time",
     * "End_Time","Length"(km),"Time_Length"(s),"useMinute","Problem_Count","Upload_Key"(records of other platforms),
     * "Admin_Div_Code"(the platform's division, else the patroller's)}
     */
    private static JSONObject patrolRow(JSONObject patrol) {
        JSONObject river = StubServer.first("rivers", "River_ID", patrol.getString("River_ID"));
        JSONObject person = StubServer.person(patrol.getString("Person_ID"));
        JSONObject row = new JSONObject(true);
        row.put("Patrol_ID", patrol.getString("Patrol_ID"));
        row.put("River_ID", patrol.getString("River_ID"));
        row.put("River_Name", river == null ? null : river.getString("River_Name"));
        row.put("Person_ID", patrol.getString("Person_ID"));
        row.put("Person_Name", person == null ? null : person.getString("True_Name"));
        row.put("Start_Time", patrol.getString("Start_Time"));
        row.put("End_Time", patrol.getString("End_Time"));
        row.put("Length", patrol.getDoubleValue("Length"));
        row.put("Time_Length", patrol.getIntValue("Time_Length"));
        row.put("useMinute", Math.round(patrol.getIntValue("Time_Length") / 60.0));
        row.put("Problem_Count", problemIds(patrol).size());
        row.put("Upload_Key", patrol.getString("Upload_Key"));
        row.put("Admin_Div_Code", patrol.getString("Admin_Div_Code") != null ? patrol.getString("Admin_Div_Code")
                : person == null ? null : person.getString("Admin_Div_Code"));
        return row;
    }

    private static JSONArray problemIds(JSONObject patrol) {
        return patrol.getJSONArray("Problem_IDs") == null ? new JSONArray() : patrol.getJSONArray("Problem_IDs");
    }

    /**
     * Patrol/GetPatrolDetail (token; userID, Patrol_ID): {"success":true,"message":{"patrolInfo":{patrol row and
     * "Trail": the trail's JSON text, [{"longitude","latitude",…}]},"problems":[problem row]}};
     * {"success":false,"message":text} for an unknown patrol.
     */
    private static Object patrolDetail(StubServer.Req r) {
        if (TodoApi.user(r) == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject patrol = StubServer.first("patrols", "Patrol_ID", r.str("Patrol_ID"));
        if (patrol == null) {
            return StubServer.fail("巡查记录不存在");
        }
        JSONObject info = patrolRow(patrol);
        info.put("Trail", JSON.toJSONString(patrol.getJSONArray("Trail") == null ? new JSONArray() : patrol.getJSONArray("Trail")));
        JSONArray problems = new JSONArray();
        for (Object id : problemIds(patrol)) {
            JSONObject p = StubServer.first("problems", "Problem_ID", id);
            if (p != null) {
                problems.add(problemRow(p));
            }
        }
        JSONObject m = new JSONObject(true);
        m.put("patrolInfo", info);
        m.put("problems", problems);
        return StubServer.ok(m);
    }

    /**
     * Problem/GetProblemPageList (token, or none with userID; userID = whose view, Start_Date, End_Date (Report_Time's
     * day, "yyyy-M-d" padded or not), is_Self_River, is_Children_River, Admin_Div_Code, deal_status 2 (open) | 4
     * (done), Problem_Status (an enum code, or the 未处理 / 已解决 codes), River_ID, River_Master_ID, RowStart,
     * PageSize; each optional): problems, newest report first. is_Self_River: userID's own, i.e. on their rivers,
     * reported or handled by them (in any division); is_Children_River: reported by chiefs of lower levels than
     * userID's highest (any chief when userID holds no post), with is_Self_River only on userID's rivers and the
     * rivers below them. Admin_Div_Code: the river's or the reporter's division lies in it (not for own problems).
     * River_Master_ID: on that chief's rivers. {"success":true,"total","rows":[problem row]}
     */
    private static Object problemPage(StubServer.Req r) {
        if (TodoApi.user(r) == null) {
            return StubServer.fail(EXPIRED);
        }
        String userId = r.str("userID");
        boolean self = yes(r, "is_Self_River");
        boolean children = yes(r, "is_Children_River");
        JSONObject top = LoginApi.topLevel(userId);
        int myRank = top == null ? 0 : top.getIntValue("Rank");
        Set<String> mine = new HashSet<>();
        Set<String> below = new HashSet<>();
        for (JSONObject river : MainApi.rivers(userId)) {
            mine.add(river.getString("River_ID"));
            below(river.getString("River_ID"), below);
        }
        Set<String> masters = new HashSet<>();
        for (JSONObject river : MainApi.rivers(r.str("River_Master_ID"))) {
            masters.add(river.getString("River_ID"));
        }
        LocalDate from = date(r.str("Start_Date"));
        LocalDate to = date(r.str("End_Date"));
        String code = r.str("Admin_Div_Code");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : StubServer.all("problems")) {
            String riverId = p.getString("River_ID");
            String reporterId = String.valueOf(p.getString("Reporter_ID"));
            boolean handled = false;
            for (int i = 0; i < p.getJSONArray("Steps").size(); i++) {
                handled |= userId.equals(TodoApi.handler(p.getJSONArray("Steps").getJSONObject(i)));
            }
            JSONObject reporterTop = LoginApi.topLevel(reporterId);
            boolean lower = !reporterId.equals(userId) && (myRank == 0 || reporterTop != null && reporterTop.getIntValue("Rank") > myRank);
            boolean own = mine.contains(riverId) || reporterId.equals(userId) || handled;
            JSONObject row = problemRow(p);
            JSONObject reporter = StubServer.person(reporterId);
            LocalDate day = date(String.valueOf(p.getString("Report_Time")).split(" ")[0]);
            boolean open = "1".equals(row.getString("Problem_Status"));
            String status = r.str("Problem_Status");
            if (self && !children && !own || children && !lower || self && children && !below.contains(riverId)
                    || !r.str("River_ID").isEmpty() && !r.str("River_ID").equals(riverId)
                    || !r.str("River_Master_ID").isEmpty() && !masters.contains(riverId)
                    || !code.isEmpty() && !(self && !children) && !String.valueOf(row.getString("Admin_Div_Code")).startsWith(code)
                    && !(reporter != null && reporter.getString("Admin_Div_Code").startsWith(code))
                    || "2".equals(r.str("deal_status")) && !open || "4".equals(r.str("deal_status")) && open
                    || UNHANDLED.equals(status) && !open || SOLVED.equals(status) && open
                    || !status.isEmpty() && !UNHANDLED.equals(status) && !SOLVED.equals(status) && !status.equals(row.getString("Problem_Status"))
                    || from != null && (day == null || day.isBefore(from)) || to != null && (day == null || day.isAfter(to))) {
                continue;
            }
            rows.add(row);
        }
        rows.sort((a, b) -> String.valueOf(b.getString("Report_Time")).compareTo(String.valueOf(a.getString("Report_Time"))));
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * A problem as the lists show it: {"Problem_ID","Patrol_ID","River_ID","River_Name","Admin_Div_Code"(the river's),
     * "Description","Discover_Time"(else its Report_Time),"Report_Time","Problem_Status","Problem_Status_Name"(the
     * problemStatus enum's 处理中 / 已解决),"Problem_Type_Name"(its source, e.g. 巡查上报),"Problem_Source",
     * "Problem_Item_Name","Problem_Item_Alias"(the items' type),"Reporter_ID","Reporter_Contact","Absolute_URL","Relative_URL"(its first photo, or null),
     * "Upload_Key"}
     */
    private static JSONObject problemRow(JSONObject p) {
        JSONObject s = TodoApi.summary(0, p);
        JSONObject river = StubServer.first("rivers", "River_ID", p.getString("River_ID"));
        // open while a step is open, or while nothing but its report was done (a patrol problem not handled on the spot)
        boolean open = !TodoApi.openSteps(p).isEmpty() || p.getJSONArray("Steps").size() < 2;
        JSONArray files = p.getJSONArray("File_IDs");
        JSONObject photo = files == null || files.isEmpty() ? null : StubServer.first("files", "GuidName", files.get(0));
        JSONObject row = new JSONObject(true);
        row.put("Problem_ID", p.getString("Problem_ID"));
        row.put("Patrol_ID", p.getString("Patrol_ID"));
        row.put("River_ID", p.getString("River_ID"));
        row.put("River_Name", river == null ? null : river.getString("River_Name"));
        row.put("Admin_Div_Code", river == null ? null : river.getString("Admin_Div_Code"));
        row.put("Description", p.getString("Description"));
        row.put("Discover_Time", p.getString("Discover_Time") != null ? p.getString("Discover_Time") : p.getString("Report_Time"));
        row.put("Report_Time", p.getString("Report_Time"));
        row.put("Problem_Status", open ? "1" : "2");
        row.put("Problem_Status_Name", TodoApi.enumName("problemStatus", open ? "1" : "2"));
        row.put("Problem_Type_Name", p.getString("Source"));
        row.put("Problem_Source", p.getString("Source"));
        row.put("Problem_Item_Name", s.getString("title"));
        row.put("Problem_Item_Alias", s.getString("type"));
        row.put("Reporter_ID", p.getString("Reporter_ID"));
        row.put("Reporter_Contact", s.getString("contact"));
        row.put("Absolute_URL", photo == null ? null : StubServer.fileUrl(photo.getString("GuidName")));
        row.put("Relative_URL", photo == null ? null : photo.getString("Relative_URL"));
        row.put("Upload_Key", p.getString("Upload_Key"));
        return row;
    }

    private static boolean yes(StubServer.Req r, String name) {
        return "true".equalsIgnoreCase(r.str(name).trim());
    }

    /** A day written "yyyy-M-d" (padded or not), or null. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d"));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
