// Stand-in for the server endpoints the two main screens call (not served): weather (a second host, port
// 52006), the dashboard counts, the daily sign-in, the offline patrol cache, the home tab's to-do and
// followed-river lists. Part of the stub server (see StubServer).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class MainApi {
    /** weather.example and api.example (…:52006/api/Weather/GetNewWeatherList) */
    static final int WEATHER_PORT = 52006;
    private static final String EXPIRED = "登录已失效,请重新登录";

    private MainApi() {
    }

    static void register() {
        StubServer.route(WEATHER_PORT, "/api/Weather/GetNewWeatherList", MainApi::weather);
        StubServer.api("Mobile/GetNewWorkRemind", MainApi::workRemind);
        StubServer.api("Mobile/AddSignInRecord", MainApi::signIn);
        StubServer.api("Mobile/GetRiverPatrolInfos", MainApi::riverPatrolInfos);
        StubServer.api("River/GetRiverWaterQualityPageList", MainApi::riverWaterQualityPageList);
    }

    /**
     * Weather (CityCode = first 6 characters of ADBC, WeatherType): the forecast of the seed city whose code
     * is the longest prefix of CityCode, from today on. {"success":true,"message":[{"WeatherDesc",
     * "LowTemperature","HighTemperature","Weather_Date","City_Code","City_Name"}]} (empty list if none).
     */
    private static Object weather(StubServer.Req r) {
        String code = r.str("CityCode");
        JSONObject best = null;
        for (JSONObject w : StubServer.all("weather")) {
            String c = w.getString("City_Code");
            if (code.startsWith(c) && (best == null || c.length() > best.getString("City_Code").length())) {
                best = w;
            }
        }
        JSONArray out = new JSONArray();
        if (best != null) {
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            for (Object d : best.getJSONArray("Days")) {
                JSONObject o = ((JSONObject) d).clone();
                o.put("Weather_Date", StubServer.format("yyyy-MM-dd", day.getTime()));
                o.put("City_Code", best.getString("City_Code"));
                o.put("City_Name", StubServer.divisionName(best.getString("City_Code")));
                out.add(o);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * Mobile/GetNewWorkRemind (token; userID): {"success":true,"message":{"riverCount","mobile",
     * "patrolCount","todoCount","articleCount","isSign"}}. riverCount: rivers the user is chief of (users
     * without a post: rivers of their division); patrolCount: of those, the ones still to patrol in this
     * cycle; todoCount: open to-dos (TodoApi.todoRows); articleCount: unread notices of the user's divisions;
     * isSign: signed in today.
     */
    private static Object workRemind(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String id = user.getString("Person_ID");
        String adbc = user.getString("Admin_Div_Code");
        int riverCount = userRivers(user).size();
        int patrolCount = 0;
        for (JSONObject river : rivers(id)) {
            patrolCount += deadTime(id, river.getString("River_ID")) > 0 ? 1 : 0;
        }
        int articleCount = 0;
        for (JSONObject a : StubServer.all("articles")) {
            if (adbc.startsWith(a.getString("Admin_Div_Code")) && !a.getJSONArray("Read_Persons").contains(id)) {
                articleCount++;
            }
        }
        JSONObject m = new JSONObject();
        m.put("riverCount", riverCount);
        m.put("mobile", user.getString("Mobile"));
        m.put("patrolCount", patrolCount);
        m.put("todoCount", TodoApi.todoRows(id).size());
        m.put("articleCount", articleCount);
        m.put("isSign", signedToday(id));
        return StubServer.ok(m);
    }

    /** The rivers a user is chief of; for users without a post, the rivers of their division and below it. */
    static List<JSONObject> userRivers(JSONObject user) {
        if (!StubServer.where("riverMasters", "Person_ID", user.getString("Person_ID")).isEmpty()) {
            return rivers(user.getString("Person_ID"));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject river : StubServer.all("rivers")) {
            if (river.getString("Admin_Div_Code").startsWith(user.getString("Admin_Div_Code"))) {
                out.add(river);
            }
        }
        return out;
    }

    private static boolean signedToday(String personId) {
        String today = StubServer.format("yyyy-MM-dd", new Date());
        for (JSONObject s : StubServer.where("signIns", "Person_ID", personId)) {
            if (s.getString("Sign_Time").startsWith(today)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mobile/AddSignInRecord (token; userID): records today's sign-in once ("signIns": Sign_ID, Person_ID,
     * Sign_Time). {"success":true,"message":"签到成功"}; a second one the same day is refused:
     * {"success":false,"message":"今日已签到"}
     */
    private static Object signIn(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String id = user.getString("Person_ID");
        if (signedToday(id)) {
            return StubServer.fail("今日已签到");
        }
        JSONObject s = new JSONObject();
        s.put("Sign_ID", UUID.randomUUID().toString());
        s.put("Person_ID", id);
        s.put("Sign_Time", StubServer.now());
        StubServer.list("signIns").add(s);
        return StubServer.ok("签到成功");
    }

    /**
     * Mobile/GetRiverPatrolInfos (token; userID): everything a patrol needs offline.
     * {"success":true,"message":{
     *   "riverInfos":[{"River_ID","River_Name","River_Type","Water_Area_Type","Basin_ID","Start_Point",
     *                  "End_Point","Last_Time"(days since the user's last patrol, absent if none),
     *                  "Dead_Time"(hours left in this patrol cycle, 0 when done)}],   rivers the user is chief of
     *   "problemItem":[{"Item_Code","Item_Name","Item_Type_Code","Item_Type_Name"}],
     *   "handleStyle":[{"Code","Name"}],                  those open to the user's levels
     *   "parentRiverMaster"/"childRiverMaster":[{"riverID","data":[chief]}],   higher / lower posts on each river
     *   "riverOrganization":[{"riverID","data":[{"Organization_ID","Name"}]}],
     *   "siblingRiverMaster":[chief],                     same level, same county, other people
     *   "siblingOrganization":[{"Organization_ID","Name"}],   organizations of the user's division
     *   "plotInfo":[{"Object_ID","Plot_Data":"\"<Esri geometry JSON>\""}]}}
     * chief = {"river_master_ID","river_master_name","River_ID","River_Name","Level_Name","Contact_Number"}.
     * Failure: {"success":false,"message":{"errorMsg":text}}.
     */
    private static Object riverPatrolInfos(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            JSONObject error = new JSONObject();
            error.put("errorMsg", EXPIRED);
            JSONObject o = StubServer.fail(EXPIRED);
            o.put("message", error);
            return o;
        }
        String id = user.getString("Person_ID");
        String adbc = user.getString("Admin_Div_Code");
        List<String> myLevels = new ArrayList<>();
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", id)) {
            myLevels.add(post.getString("Level_ID"));
        }
        JSONArray riverInfos = new JSONArray();
        JSONArray parents = new JSONArray();
        JSONArray children = new JSONArray();
        JSONArray riverOrgs = new JSONArray();
        JSONArray plots = new JSONArray();
        for (JSONObject river : rivers(id)) {
            String riverId = river.getString("River_ID");
            JSONObject info = new JSONObject();
            for (String key : new String[]{"River_ID", "River_Name", "River_Type", "Water_Area_Type", "Basin_ID", "Start_Point", "End_Point"}) {
                info.put(key, river.get(key));
            }
            Date last = lastPatrol(id, riverId);
            if (last != null) {
                info.put("Last_Time", (int) ((dayStart(new Date()).getTimeInMillis() - dayStart(last).getTimeInMillis()) / 86400000L));
            }
            info.put("Dead_Time", deadTime(id, riverId));
            riverInfos.add(info);
            int myRank = rank(post(id, riverId).getString("Level_ID"));
            JSONArray up = new JSONArray();
            JSONArray down = new JSONArray();
            for (JSONObject other : StubServer.where("riverMasters", "River_ID", riverId)) {
                int rank = rank(other.getString("Level_ID"));
                if (rank < myRank) {
                    up.add(chief(other));
                } else if (rank > myRank) {
                    down.add(chief(other));
                }
            }
            parents.add(perRiver(riverId, up));
            children.add(perRiver(riverId, down));
            JSONArray orgs = new JSONArray();
            for (Object orgId : river.getJSONArray("Organization_IDs")) {
                orgs.add(org(StubServer.first("organizations", "Organization_ID", orgId)));
            }
            riverOrgs.add(perRiver(riverId, orgs));
            if (river.get("Plot") != null) {
                JSONObject plot = new JSONObject();
                plot.put("Object_ID", riverId);
                plot.put("Plot_Data", "\"" + JSON.toJSONString(river.get("Plot")) + "\"");
                plots.add(plot);
            }
        }
        JSONArray styles = new JSONArray();
        for (JSONObject style : StubServer.all("handleStyles")) {
            JSONArray levels = style.getJSONArray("Levels");
            boolean open = levels == null;
            for (String level : myLevels) {
                open = open || levels.contains(level);
            }
            if (open) {
                JSONObject s = new JSONObject();
                s.put("Code", style.getString("Code"));
                s.put("Name", style.getString("Name"));
                styles.add(s);
            }
        }
        String county = adbc.substring(0, Math.min(6, adbc.length()));
        JSONArray siblings = new JSONArray();
        for (JSONObject other : StubServer.all("riverMasters")) {
            JSONObject p = StubServer.person(other.getString("Person_ID"));
            if (!p.getString("Person_ID").equals(id) && myLevels.contains(other.getString("Level_ID"))
                    && p.getString("Admin_Div_Code").startsWith(county)) {
                siblings.add(chief(other));
            }
        }
        JSONArray siblingOrgs = new JSONArray();
        for (JSONObject o : StubServer.where("organizations", "Admin_Div_Code", adbc)) {
            siblingOrgs.add(org(o));
        }
        JSONObject m = new JSONObject();
        m.put("riverInfos", riverInfos);
        m.put("problemItem", StubServer.list("problemItems"));
        m.put("handleStyle", styles);
        m.put("parentRiverMaster", parents);
        m.put("childRiverMaster", children);
        m.put("riverOrganization", riverOrgs);
        m.put("siblingRiverMaster", siblings);
        m.put("siblingOrganization", siblingOrgs);
        m.put("plotInfo", plots);
        return StubServer.ok(m);
    }

    /** The distinct rivers a person is chief of, in seed order. */
    static List<JSONObject> rivers(String personId) {
        Map<String, JSONObject> out = new LinkedHashMap<>();
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", personId)) {
            out.put(post.getString("River_ID"), StubServer.first("rivers", "River_ID", post.getString("River_ID")));
        }
        return new ArrayList<>(out.values());
    }

    /** A person's (highest) post on a river. */
    private static JSONObject post(String personId, String riverId) {
        JSONObject best = null;
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", personId)) {
            if (post.getString("River_ID").equals(riverId)
                    && (best == null || rank(post.getString("Level_ID")) < rank(best.getString("Level_ID")))) {
                best = post;
            }
        }
        return best;
    }

    static int rank(String levelId) {
        return StubServer.first("levels", "Level_ID", levelId).getIntValue("Rank");
    }

    private static JSONObject chief(JSONObject post) {
        JSONObject p = StubServer.person(post.getString("Person_ID"));
        JSONObject river = StubServer.first("rivers", "River_ID", post.getString("River_ID"));
        JSONObject c = new JSONObject();
        c.put("river_master_ID", p.getString("Person_ID"));
        c.put("river_master_name", p.getString("True_Name"));
        c.put("River_ID", river.getString("River_ID"));
        c.put("River_Name", river.getString("River_Name"));
        c.put("Level_Name", StubServer.first("levels", "Level_ID", post.getString("Level_ID")).getString("Level_Name"));
        c.put("Contact_Number", p.getString("Mobile"));
        return c;
    }

    private static JSONObject org(JSONObject o) {
        JSONObject c = new JSONObject();
        c.put("Organization_ID", o.getString("Organization_ID"));
        c.put("Name", o.getString("Name"));
        return c;
    }

    private static JSONObject perRiver(String riverId, JSONArray data) {
        JSONObject o = new JSONObject();
        o.put("riverID", riverId);
        o.put("data", data);
        return o;
    }

    /** The latest patrol of a person on a river ("patrols": Person_ID, River_ID, Start_Time), or null. */
    static Date lastPatrol(String personId, String riverId) {
        Date last = null;
        for (JSONObject p : StubServer.where("patrols", "Person_ID", personId)) {
            Date start = parse(p.getString("Start_Time"));
            if (riverId.equals(p.getString("River_ID")) && start != null && (last == null || start.after(last))) {
                last = start;
            }
        }
        return last;
    }

    /**
     * Hours left to patrol a river in the current cycle of the person's post on it (Patrol_Cycle of its
     * level: 周 Monday-Sunday, 旬 days 1-10/11-20/21-end, 月 the month); 0 when patrolled in this cycle.
     */
    static int deadTime(String personId, String riverId) {
        String cycle = StubServer.first("levels", "Level_ID", post(personId, riverId).getString("Level_ID")).getString("Patrol_Cycle");
        Calendar start = dayStart(new Date());
        if ("周".equals(cycle)) {
            start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else {
            int day = start.get(Calendar.DAY_OF_MONTH);
            start.set(Calendar.DAY_OF_MONTH, "旬".equals(cycle) ? Math.min((day - 1) / 10, 2) * 10 + 1 : 1);
        }
        Calendar end = (Calendar) start.clone();
        if ("周".equals(cycle)) {
            end.add(Calendar.DAY_OF_MONTH, 7);
        } else if ("旬".equals(cycle) && start.get(Calendar.DAY_OF_MONTH) < 21) {
            end.add(Calendar.DAY_OF_MONTH, 10);
        } else {
            end.set(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.MONTH, 1);
        }
        Date last = lastPatrol(personId, riverId);
        if (last != null && !last.before(start.getTime())) {
            return 0;
        }
        return (int) Math.ceil((end.getTimeInMillis() - System.currentTimeMillis()) / 3600000.0);
    }

    private static Calendar dayStart(Date date) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static Date parse(String time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return time == null ? null : f.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * River/GetRiverWaterQualityPageList (userID, Admin_Div_Code, Is_Self_And_Children, PageSize, RowStart,
     * Is_User_Concern, Is_Self, Search_Key, Is_Cur_AdvLevel, Water_Area_Type, Basin_ID, River_Type, longitude,
     * latitude): rivers with the count of their sections in each water class (latest reading). Is_User_Concern
     * "true": the rivers the user follows within the division and below it; Is_Self "true": the rivers the user
     * is chief of (the to-do task flow's river choice); Is_Cur_AdvLevel "true" / "false" (the home tab's river
     * list): the division's own rivers / those of it and below (HomeApi's rule); otherwise the division's own
     * rivers, and those below it too when Is_Self_And_Children is "true" or a Search_Key is given (a search
     * looks through the whole division). Search_Key filters by name, Water_Area_Type, Basin_ID and River_Type
     * by those fields; a position (longitude, latitude not 0) sorts by "distance" (m, to the river's line).
     * {"success":true,"total":n,"rows":[{"River_ID","River_Name","River_Code",
     * "Length","Admin_Div_Code","Admin_Div_Name","Basin_ID","Basin_Name","Start_Point","End_Point",
     * "River_Type","River_Type_Name","Water_Area_Type","Parent_River_Code","Parent_River_Name",
     * "River_Person_Name","River_Person_Position","River_Person_Mobile","WaterCount1".."WaterCount6",
     * "Is_User_Concern"(1/0),"Is_Enable":true,"riverPicUrl"(Relative_URL of the latest problem photo on the
     * river, "" when none),"distance"}]} (com.sellevik.bean.RiverWaterQualityBean)
     */
    private static Object riverWaterQualityPageList(StubServer.Req r) {
        String userId = r.str("userID");
        String code = r.str("Admin_Div_Code");
        boolean concern = "true".equals(r.str("Is_User_Concern"));
        boolean self = "true".equals(r.str("Is_Self"));
        boolean below = r.fields.containsKey("Is_Cur_AdvLevel") ? !"true".equals(r.str("Is_Cur_AdvLevel"))
                : concern || self || "true".equals(r.str("Is_Self_And_Children")) || !r.str("Search_Key").isEmpty();
        double lon = parseDouble(r.str("longitude"));
        double lat = parseDouble(r.str("latitude"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject river : StubServer.all("rivers")) {
            String riverId = river.getString("River_ID");
            String riverCode = river.getString("Admin_Div_Code");
            boolean followed = false;
            for (JSONObject c : StubServer.where("concerns", "Person_ID", userId)) {
                followed |= riverId.equals(c.getString("River_ID"));
            }
            if (!HomeApi.in(riverCode, code, !below) || (concern && !followed)
                    || (self && !rivers(userId).contains(river)) || !river.getString("River_Name").contains(r.str("Search_Key"))
                    || !HomeApi.river(river, r.str("Water_Area_Type"), r.str("Basin_ID"), r.str("River_Type"))) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String key : new String[]{"River_ID", "River_Name", "River_Code", "Length", "Admin_Div_Code", "Basin_ID",
                    "Basin_Name", "Start_Point", "End_Point", "River_Type", "River_Type_Name", "Water_Area_Type"}) {
                row.put(key, river.get(key));
            }
            row.put("Admin_Div_Name", StubServer.divisionName(riverCode));
            JSONObject parent = StubServer.first("rivers", "River_ID", river.getString("Parent_River_ID"));
            row.put("Parent_River_Code", parent == null ? null : parent.getString("River_Code"));
            row.put("Parent_River_Name", parent == null ? null : parent.getString("River_Name"));
            JSONObject top = null;
            for (JSONObject post : StubServer.where("riverMasters", "River_ID", riverId)) {
                top = top == null || rank(post.getString("Level_ID")) < rank(top.getString("Level_ID")) ? post : top;
            }
            JSONObject chief = top == null ? null : StubServer.person(top.getString("Person_ID"));
            row.put("River_Person_Name", chief == null ? null : chief.getString("True_Name"));
            row.put("River_Person_Position", chief == null ? null : chief.getString("Position"));
            row.put("River_Person_Mobile", chief == null ? null : chief.getString("Mobile"));
            int[] counts = new int[7];
            for (JSONObject section : StubServer.where("sections", "River_ID", riverId)) {
                JSONObject latest = null;
                for (JSONObject reading : StubServer.where("readings", "Section_ID", section.getString("Section_ID"))) {
                    latest = latest == null || reading.getString("Date").compareTo(latest.getString("Date")) > 0 ? reading : latest;
                }
                if (latest != null) {
                    counts[latest.getIntValue("Class")]++;
                }
            }
            for (int i = 1; i <= 6; i++) {
                row.put("WaterCount" + i, counts[i]);
            }
            row.put("Is_User_Concern", followed ? 1 : 0);
            row.put("Is_Enable", true);
            row.put("riverPicUrl", riverPic(riverId));
            if (lon != 0 && lat != 0 && river.get("Plot") != null) {
                row.put("distance", distance(river.getJSONObject("Plot"), lon, lat));
            }
            rows.add(row);
        }
        if (lon != 0 && lat != 0) {
            rows.sort((a, b) -> (a.containsKey("distance") ? a.getIntValue("distance") : Integer.MAX_VALUE)
                    - (b.containsKey("distance") ? b.getIntValue("distance") : Integer.MAX_VALUE));
        }
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The Relative_URL of the latest photo of a problem on the river ("" when none). */
    private static String riverPic(String riverId) {
        String url = "";
        String time = "";
        for (JSONObject p : StubServer.where("problems", "River_ID", riverId)) {
            JSONArray ids = p.getJSONArray("File_IDs");
            JSONObject file = ids == null || ids.isEmpty() ? null : StubServer.first("files", "GuidName", ids.getString(ids.size() - 1));
            if (file != null && file.getString("Upload_Time").compareTo(time) > 0) {
                url = file.getString("Relative_URL");
                time = file.getString("Upload_Time");
            }
        }
        return url;
    }

    /** Metres from a point to the nearest vertex of a river's line or a lake's outline (Esri JSON, degrees). */
    private static int distance(JSONObject plot, double lon, double lat) {
        double best = Double.MAX_VALUE;
        for (Object path : plot.containsKey("paths") ? plot.getJSONArray("paths") : plot.getJSONArray("rings")) {
            for (Object point : (JSONArray) path) {
                double x = Math.toRadians(((JSONArray) point).getDoubleValue(0) - lon) * Math.cos(Math.toRadians(lat));
                double y = Math.toRadians(((JSONArray) point).getDoubleValue(1) - lat);
                best = Math.min(best, 6371000 * Math.sqrt(x * x + y * y));
            }
        }
        return (int) best;
    }
}
