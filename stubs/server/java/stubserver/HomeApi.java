// Stand-in for the server endpoints of the full version's home tab (not served): following rivers and river
// chiefs, the statistics by division and by basin behind 河道 / 河长 / 水质, the river-chief ranking and a
// chief's page. Part of the stub server (see StubServer).
//
// One rule ties the statistics to the lists they open. A page at a division has a row for the items of that
// division itself ("<name>本级", Search_Type "2": its list asks for that level only, Is_Cur_AdvLevel true)
// and a row per child division (Search_Type "0" when items lie below the child: the page drills down; else
// "1": its list asks for the child and below, Is_Cur_AdvLevel false). A row's count is the number of rows of
// the list (or the page) it opens. Items belong to a division by Admin_Div_Code: rivers and sections by their
// own, river chiefs by the person's. The lists (River/GetRiverWaterQualityPageList in MainApi,
// GetRiverPersonRankPageList here) filter with the same helpers: in(), river(), chiefs().
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeApi {
    private static final String[] RANK_NAMES = {"", "省级", "市级", "县级", "乡级", "村级"};
    private static final String[] RANK_KEYS = {"Master_Count", "Provice_Master_Count", "City_Master_Count",
            "Contry_Master_Count", "Town_Master_Count", "Valliage_Master_Count"};
    private static final String[] CLASS_NAMES = {"", "Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类"};

    private HomeApi() {
    }

    static void register() {
        StubServer.api("River/AddUserConcernRiver", r -> concern(r, "concerns", "River_ID", true));
        StubServer.api("River/RemoveUserConcernRiver", r -> concern(r, "concerns", "River_ID", false));
        StubServer.api("RiverMasterManage/AddUserConcernRiverMaster", r -> concern(r, "masterConcerns", "River_Master_ID", true));
        StubServer.api("RiverMasterManage/RemoveUserConcernRiverMaster", r -> concern(r, "masterConcerns", "River_Master_ID", false));
        StubServer.api("RiverMasterManage/getRiverMasterStatByAdmindiv", HomeApi::masterStatByDivision);
        StubServer.api("River/getRiverStatByAdmindiv", HomeApi::riverStatByDivision);
        StubServer.api("RiverSections/getRiverSectionsStatByAdmindiv", HomeApi::sectionStatByDivision);
        StubServer.api("RiverMasterManage/getRiverMasterStatByBasin", HomeApi::masterStatByBasin);
        StubServer.api("River/getRiverStatByBasin", HomeApi::riverStatByBasin);
        StubServer.api("RiverSections/getRiverSectionsStatByBasin", HomeApi::sectionStatByBasin);
        StubServer.api("RiverMasterManage/GetRiverPersonRankPageList", HomeApi::rankPageList);
        StubServer.api("RiverMasterManage/GetRiverMasterDeatil", HomeApi::masterDetail);
    }

    // ---- following ------------------------------------------------------------------------------------

    /**
     * River/AddUserConcernRiver, River/RemoveUserConcernRiver (userID, River_ID) and
     * RiverMasterManage/Add|RemoveUserConcernRiverMaster (userID, River_Master_ID): the user follows or stops
     * following ("concerns" / "masterConcerns": Person_ID and the id). {"success":true,"message":text};
     * following twice, or dropping what is not followed, is refused.
     */
    private static Object concern(StubServer.Req r, String list, String key, boolean add) {
        String user = r.str("userID");
        String id = r.str(key);
        boolean river = "River_ID".equals(key);
        if (StubServer.person(user) == null) {
            return StubServer.fail("用户不存在");
        }
        if (river ? StubServer.first("rivers", "River_ID", id) == null : StubServer.first("riverMasters", "Person_ID", id) == null) {
            return StubServer.fail(river ? "河湖不存在" : "河湖长不存在");
        }
        JSONObject found = null;
        for (JSONObject c : StubServer.where(list, "Person_ID", user)) {
            found = id.equals(c.getString(key)) ? c : found;
        }
        if (add) {
            if (found != null) {
                return StubServer.fail("已关注");
            }
            JSONObject c = new JSONObject();
            c.put("Person_ID", user);
            c.put(key, id);
            StubServer.list(list).add(c);
            return StubServer.ok("关注成功");
        }
        if (found == null) {
            return StubServer.fail("未关注");
        }
        StubServer.list(list).remove(found);
        return StubServer.ok("取消关注成功");
    }

    // ---- the filters the lists and the statistics share ------------------------------------------------

    /** A code in a division: at that level only (cur) or at it and below. */
    static boolean in(String code, String division, boolean cur) {
        return cur ? code.equals(division) : code.startsWith(division);
    }

    /** A river of the water-area type, basin and river type ("" lets any pass). */
    static boolean river(JSONObject river, String waterAreaType, String basin, String riverType) {
        return (waterAreaType.isEmpty() || waterAreaType.equals(river.getString("Water_Area_Type")))
                && (basin.isEmpty() || basin.equals(river.getString("Basin_ID")))
                && (riverType.isEmpty() || riverType.equals(river.getString("River_Type")));
    }

    /** A section of the basin ("" lets any pass): the basin of its river. */
    static boolean section(JSONObject section, String basin) {
        return basin.isEmpty() || basin.equals(StubServer.first("rivers", "River_ID", section.getString("River_ID")).getString("Basin_ID"));
    }

    /**
     * River chiefs (Person_ID) with their posts that pass the filters, in seed order: isRiver "1" posts on
     * rivers (water-area type 河道), "0" on lakes and reservoirs; a level (Level_ID); a basin; a key in the
     * chief's or the river's name ("" lets any pass).
     */
    static Map<String, List<JSONObject>> chiefs(String isRiver, String level, String basin, String key) {
        Map<String, List<JSONObject>> out = new LinkedHashMap<>();
        for (JSONObject post : StubServer.all("riverMasters")) {
            JSONObject river = StubServer.first("rivers", "River_ID", post.getString("River_ID"));
            JSONObject person = StubServer.person(post.getString("Person_ID"));
            boolean onRiver = waterAreaName(river.getString("Water_Area_Type")).equals("河道");
            if ((isRiver.isEmpty() || onRiver == "1".equals(isRiver)) && (level.isEmpty() || level.equals(post.getString("Level_ID")))
                    && river(river, "", basin, "")
                    && (key.isEmpty() || person.getString("True_Name").contains(key) || river.getString("River_Name").contains(key))) {
                out.computeIfAbsent(person.getString("Person_ID"), k -> new ArrayList<>()).add(post);
            }
        }
        return out;
    }

    /** Of chiefs, the division codes of those in a division (and below). */
    private static List<String> chiefCodes(Map<String, List<JSONObject>> chiefs, String division) {
        List<String> codes = new ArrayList<>();
        for (String id : chiefs.keySet()) {
            String code = StubServer.person(id).getString("Admin_Div_Code");
            if (in(code, division, false)) {
                codes.add(code);
            }
        }
        return codes;
    }

    /** A chief's highest post (smallest level Rank) of the given posts. */
    private static JSONObject top(List<JSONObject> posts) {
        JSONObject top = null;
        for (JSONObject post : posts) {
            top = top == null || rank(post) < rank(top) ? post : top;
        }
        return top;
    }

    private static int rank(JSONObject post) {
        return level(post.getString("Level_ID")).getIntValue("Rank");
    }

    private static JSONObject level(String levelId) {
        return StubServer.first("levels", "Level_ID", levelId);
    }

    private static String waterAreaName(String code) {
        for (Object t : StubServer.data().getJSONObject("enums").getJSONArray("waterAreaType")) {
            if (((JSONObject) t).getString("code").equals(code)) {
                return ((JSONObject) t).getString("name");
            }
        }
        return "河湖";
    }

    private static String basinName(String basin) {
        JSONObject b = StubServer.first("basins", "Basin_ID", basin);
        return b == null ? "" : b.getString("Basin_Name") + "流域";
    }

    /** The class of a section's latest reading, 0 when it has none. */
    static int latestClass(String sectionId) {
        JSONObject latest = null;
        for (JSONObject reading : StubServer.where("readings", "Section_ID", sectionId)) {
            latest = latest == null || reading.getString("Date").compareTo(latest.getString("Date")) > 0 ? reading : latest;
        }
        return latest == null ? 0 : latest.getIntValue("Class");
    }

    // ---- statistics --------------------------------------------------------------------------------------

    /** "0" when some of the codes lie below the division (its page drills down), else "1" (it opens the list). */
    private static String searchType(List<String> codes, String division) {
        for (String code : codes) {
            if (code.startsWith(division) && !code.equals(division)) {
                return "0";
            }
        }
        return "1";
    }

    /** The rows of a division page (see the top): [{Admin_Div_Code, Admin_Div_Name, countKey, Search_Type, HasChildren, IsTownLevel}]. */
    private static JSONArray divisionRows(String division, List<String> codes, String countKey) {
        JSONArray rows = new JSONArray();
        int own = 0;
        for (String code : codes) {
            own += code.equals(division) ? 1 : 0;
        }
        if (own > 0) {
            rows.add(divisionRow(division, StubServer.divisionName(division) + "本级", own, "2", countKey));
        }
        for (JSONObject d : StubServer.all("divisions")) {
            String child = d.getString("Admin_Div_Code");
            if (division.equals(StubServer.parentCode(child))) {
                List<String> below = new ArrayList<>();
                for (String code : codes) {
                    if (in(code, child, false)) {
                        below.add(code);
                    }
                }
                rows.add(divisionRow(child, d.getString("Admin_Div_Name"), below.size(), searchType(below, child), countKey));
            }
        }
        return rows;
    }

    private static JSONObject divisionRow(String code, String name, int count, String searchType, String countKey) {
        boolean children = false;
        for (JSONObject d : StubServer.all("divisions")) {
            children |= code.equals(StubServer.parentCode(d.getString("Admin_Div_Code")));
        }
        JSONObject row = new JSONObject(true);
        row.put("Admin_Div_Code", code);
        row.put("Admin_Div_Name", name);
        row.put(countKey, count);
        row.put("Search_Type", searchType);
        row.put("HasChildren", children ? 1 : 0);
        row.put("IsTownLevel", code.length() > 6);
        return row;
    }

    /** A division's name, then a basin's and a level's when given: the subject of a summary. */
    private static String subject(String division, String basin, String levelOrType) {
        return StubServer.divisionName(division) + basinName(basin) + levelOrType;
    }

    /** message{TotalMaster{Master_Count, Provice_..Valliage_Master_Count}, TotalMasterDesc} of chiefs in a division. */
    private static JSONObject masterTotals(Map<String, List<JSONObject>> chiefs, String division, String isRiver, String subject) {
        int[] counts = new int[RANK_KEYS.length];
        for (Map.Entry<String, List<JSONObject>> chief : chiefs.entrySet()) {
            if (in(StubServer.person(chief.getKey()).getString("Admin_Div_Code"), division, false)) {
                counts[0]++;
                counts[Math.min(rank(top(chief.getValue())), RANK_KEYS.length - 1)]++;
            }
        }
        JSONObject total = new JSONObject(true);
        StringBuilder parts = new StringBuilder();
        for (int i = 0; i < RANK_KEYS.length; i++) {
            total.put(RANK_KEYS[i], counts[i]);
            if (i > 0 && counts[i] > 0) {
                parts.append(parts.length() == 0 ? "，其中" : "、").append(RANK_NAMES[i]).append(counts[i]).append("名");
            }
        }
        String word = "1".equals(isRiver) ? "河长" : "0".equals(isRiver) ? "湖长" : "河湖长";
        JSONObject m = new JSONObject(true);
        m.put("TotalMaster", total);
        m.put("TotalMasterDesc", subject + "共有" + word + counts[0] + "名" + parts);
        return m;
    }

    /**
     * RiverMasterManage/getRiverMasterStatByAdmindiv (userID, Admin_Div_Code, IsRiver): the chiefs of a division
     * (IsRiver as in chiefs()). {"success":true,"message":{"TotalMaster":{...},"TotalMasterDesc",
     * "ChildrenMaster":[division rows with Master_Count]}} (com.sellevik.bean.RiverMasterAdminBean)
     */
    private static Object masterStatByDivision(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        Map<String, List<JSONObject>> chiefs = chiefs(r.str("IsRiver"), "", "", "");
        JSONObject m = masterTotals(chiefs, division, r.str("IsRiver"), subject(division, "", ""));
        m.put("ChildrenMaster", divisionRows(division, chiefCodes(chiefs, division), "Master_Count"));
        return StubServer.ok(m);
    }

    /**
     * RiverMasterManage/getRiverMasterStatByBasin (userID, Admin_Div_Code, Basin_ID, River_Master_Level, IsRiver):
     * message{TotalMaster, TotalMasterDesc} and, by what is sent: no basin, "BasinMaster":[{Basin_ID, Basin_Name,
     * Master_Count}]; a basin and no level, "lstMasterType":[{River_Master_Level_Code, River_Master_Level_Name,
     * Master_Count, Search_Type}] (levels that have chiefs); both, "ChildrenMaster":[division rows].
     */
    private static Object masterStatByBasin(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        String basin = r.str("Basin_ID");
        String level = r.str("River_Master_Level");
        String isRiver = r.str("IsRiver");
        Map<String, List<JSONObject>> chiefs = chiefs(isRiver, level, basin, "");
        JSONObject m = masterTotals(chiefs, division, isRiver, subject(division, basin, level.isEmpty() ? "" : level(level).getString("Level_Name")));
        if (basin.isEmpty()) {
            JSONArray rows = new JSONArray();
            for (JSONObject b : StubServer.all("basins")) {
                JSONObject row = new JSONObject(true);
                row.put("Basin_ID", b.getString("Basin_ID"));
                row.put("Basin_Name", b.getString("Basin_Name"));
                row.put("Master_Count", chiefCodes(chiefs(isRiver, level, b.getString("Basin_ID"), ""), division).size());
                rows.add(row);
            }
            m.put("BasinMaster", rows);
        } else if (level.isEmpty()) {
            JSONArray rows = new JSONArray();
            for (JSONObject l : StubServer.all("levels")) {
                List<String> codes = chiefCodes(chiefs(isRiver, l.getString("Level_ID"), basin, ""), division);
                if (!codes.isEmpty()) {
                    JSONObject row = new JSONObject(true);
                    row.put("River_Master_Level_Code", l.getString("Level_ID"));
                    row.put("River_Master_Level_Name", l.getString("Level_Name"));
                    row.put("Master_Count", codes.size());
                    row.put("Search_Type", searchType(codes, division));
                    rows.add(row);
                }
            }
            m.put("lstMasterType", rows);
        } else {
            m.put("ChildrenMaster", divisionRows(division, chiefCodes(chiefs, division), "Master_Count"));
        }
        return StubServer.ok(m);
    }

    /** The division codes of the rivers in a division (and below) that pass the filters. */
    private static List<String> riverCodes(String division, String waterAreaType, String basin, String riverType) {
        List<String> codes = new ArrayList<>();
        for (JSONObject river : StubServer.all("rivers")) {
            if (in(river.getString("Admin_Div_Code"), division, false) && river(river, waterAreaType, basin, riverType)) {
                codes.add(river.getString("Admin_Div_Code"));
            }
        }
        return codes;
    }

    /** "<subject>共有河道4条，其中市级河道1条、县级河道2条…" (by River_Type_Name). */
    private static String riverDesc(String subject, String division, String waterAreaType, String basin, String riverType) {
        Map<String, Integer> byType = new LinkedHashMap<>();
        int total = 0;
        for (JSONObject river : StubServer.all("rivers")) {
            if (in(river.getString("Admin_Div_Code"), division, false) && river(river, waterAreaType, basin, riverType)) {
                byType.merge(river.getString("River_Type_Name"), 1, Integer::sum);
                total++;
            }
        }
        String unit = "河道".equals(waterAreaName(waterAreaType)) ? "条" : "个";
        StringBuilder desc = new StringBuilder(subject + "共有" + waterAreaName(waterAreaType) + total + unit);
        for (Map.Entry<String, Integer> e : byType.entrySet()) {
            desc.append(desc.indexOf("其中") < 0 ? "，其中" : "、").append(e.getKey()).append(e.getValue()).append(unit);
        }
        return desc.toString();
    }

    /**
     * River/getRiverStatByAdmindiv (userID, Admin_Div_Code, Water_Area_Type): {"success":true,"message":
     * {"TotalRiverDesc","ChildrenRiver":[division rows with River_Count]}}
     */
    private static Object riverStatByDivision(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        String type = r.str("Water_Area_Type");
        JSONObject m = new JSONObject(true);
        m.put("TotalRiverDesc", riverDesc(subject(division, "", ""), division, type, "", ""));
        m.put("ChildrenRiver", divisionRows(division, riverCodes(division, type, "", ""), "River_Count"));
        return StubServer.ok(m);
    }

    /**
     * River/getRiverStatByBasin (userID, Admin_Div_Code, Basin_ID, River_Type, Water_Area_Type): message
     * {TotalRiverDesc} and, by what is sent: no basin, "BasinRiver":[{Basin_ID, Basin_Name, River_Count}]; a
     * basin and no river type, "lstRiverType":[{River_Type_Code, River_Type_Name, River_Count, Search_Type}]
     * (types that have rivers); both, "ChildrenRiver":[division rows].
     */
    private static Object riverStatByBasin(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        String basin = r.str("Basin_ID");
        String riverType = r.str("River_Type");
        String type = r.str("Water_Area_Type");
        JSONObject m = new JSONObject(true);
        m.put("TotalRiverDesc", riverDesc(subject(division, basin, ""), division, type, basin, riverType));
        if (basin.isEmpty()) {
            JSONArray rows = new JSONArray();
            for (JSONObject b : StubServer.all("basins")) {
                JSONObject row = new JSONObject(true);
                row.put("Basin_ID", b.getString("Basin_ID"));
                row.put("Basin_Name", b.getString("Basin_Name"));
                row.put("River_Count", riverCodes(division, type, b.getString("Basin_ID"), riverType).size());
                rows.add(row);
            }
            m.put("BasinRiver", rows);
        } else if (riverType.isEmpty()) {
            Map<String, JSONObject> types = new LinkedHashMap<>();
            for (JSONObject river : StubServer.all("rivers")) {
                if (in(river.getString("Admin_Div_Code"), division, false) && river(river, type, basin, "")) {
                    types.putIfAbsent(river.getString("River_Type"), river);
                }
            }
            JSONArray rows = new JSONArray();
            for (JSONObject river : types.values()) {
                List<String> codes = riverCodes(division, type, basin, river.getString("River_Type"));
                JSONObject row = new JSONObject(true);
                row.put("River_Type_Code", river.getString("River_Type"));
                row.put("River_Type_Name", river.getString("River_Type_Name"));
                row.put("River_Count", codes.size());
                row.put("Search_Type", searchType(codes, division));
                rows.add(row);
            }
            m.put("lstRiverType", rows);
        } else {
            m.put("ChildrenRiver", divisionRows(division, riverCodes(division, type, basin, riverType), "River_Count"));
        }
        return StubServer.ok(m);
    }

    /** The division codes of the sections in a division (and below) of a basin. */
    private static List<String> sectionCodes(String division, String basin) {
        List<String> codes = new ArrayList<>();
        for (JSONObject s : StubServer.all("sections")) {
            if (in(s.getString("Admin_Div_Code"), division, false) && section(s, basin)) {
                codes.add(s.getString("Admin_Div_Code"));
            }
        }
        return codes;
    }

    /** "<subject>共有监测断面5个，最新水质Ⅰ类1个、Ⅱ类2个…" (无数据 for sections without readings). */
    private static String sectionDesc(String subject, String division, String basin) {
        int[] classes = new int[CLASS_NAMES.length];
        int total = 0;
        for (JSONObject s : StubServer.all("sections")) {
            if (in(s.getString("Admin_Div_Code"), division, false) && section(s, basin)) {
                classes[latestClass(s.getString("Section_ID"))]++;
                total++;
            }
        }
        StringBuilder desc = new StringBuilder(subject + "共有监测断面" + total + "个");
        for (int i : new int[]{1, 2, 3, 4, 5, 6, 0}) {
            if (classes[i] > 0) {
                desc.append(desc.indexOf("最新水质") < 0 ? "，最新水质" : "、").append(i > 0 ? CLASS_NAMES[i] : "无数据").append(classes[i]).append("个");
            }
        }
        return desc.toString();
    }

    /**
     * RiverSections/getRiverSectionsStatByAdmindiv (userID, Admin_Div_Code): {"success":true,"message":
     * {"TotalSectionDesc","ChildrenSection":[division rows with Section_Count]}}
     */
    private static Object sectionStatByDivision(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        JSONObject m = new JSONObject(true);
        m.put("TotalSectionDesc", sectionDesc(subject(division, "", ""), division, ""));
        m.put("ChildrenSection", divisionRows(division, sectionCodes(division, ""), "Section_Count"));
        return StubServer.ok(m);
    }

    /**
     * RiverSections/getRiverSectionsStatByBasin (userID, Admin_Div_Code, Basin_ID): message{TotalSectionDesc}
     * and, no basin: "BasinSection":[{Basin_ID, Basin_Name, Section_Count}]; a basin: "ChildrenSection":[division rows].
     */
    private static Object sectionStatByBasin(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        String basin = r.str("Basin_ID");
        JSONObject m = new JSONObject(true);
        m.put("TotalSectionDesc", sectionDesc(subject(division, basin, ""), division, basin));
        if (basin.isEmpty()) {
            JSONArray rows = new JSONArray();
            for (JSONObject b : StubServer.all("basins")) {
                JSONObject row = new JSONObject(true);
                row.put("Basin_ID", b.getString("Basin_ID"));
                row.put("Basin_Name", b.getString("Basin_Name"));
                row.put("Section_Count", sectionCodes(division, b.getString("Basin_ID")).size());
                rows.add(row);
            }
            m.put("BasinSection", rows);
        } else {
            m.put("ChildrenSection", divisionRows(division, sectionCodes(division, basin), "Section_Count"));
        }
        return StubServer.ok(m);
    }

    // ---- ranking and a chief's page ---------------------------------------------------------------------

    /**
     * RiverMasterManage/GetRiverPersonRankPageList (userID, Admin_Div_Code, RowStart, PageSize, Search_Key,
     * Is_Cur_AdvLevel, River_Master_Level, Basin_ID, IsRiver): the chiefs of the division (its level only when
     * Is_Cur_AdvLevel is "true") that pass the filters of chiefs(), ranked by their patrols on record (most
     * first). {"success":true,"total":n,"rows":[{"Person_ID","Master_Name","River_Name"(their rivers that
     * pass, joined by 、),"Admin_Div_Name","River_Master_Level_Name"(highest),"Is_User_Concern"(1/0),"RankNum",
     * "Is_River"("1" river chief / "0" lake or reservoir chief, by the highest post),"Patrol_Count"}]}
     */
    private static Object rankPageList(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        boolean cur = "true".equals(r.str("Is_Cur_AdvLevel"));
        Set<String> followed = new LinkedHashSet<>();
        for (JSONObject c : StubServer.where("masterConcerns", "Person_ID", r.str("userID"))) {
            followed.add(c.getString("River_Master_ID"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> chief : chiefs(r.str("IsRiver"), r.str("River_Master_Level"), r.str("Basin_ID"), r.str("Search_Key")).entrySet()) {
            JSONObject person = StubServer.person(chief.getKey());
            if (!in(person.getString("Admin_Div_Code"), division, cur)) {
                continue;
            }
            Set<String> names = new LinkedHashSet<>();
            for (JSONObject post : chief.getValue()) {
                names.add(StubServer.first("rivers", "River_ID", post.getString("River_ID")).getString("River_Name"));
            }
            JSONObject top = top(chief.getValue());
            JSONObject row = new JSONObject(true);
            row.put("Person_ID", chief.getKey());
            row.put("Master_Name", person.getString("True_Name"));
            row.put("River_Name", String.join("、", names));
            row.put("Admin_Div_Name", StubServer.divisionName(person.getString("Admin_Div_Code")));
            row.put("River_Master_Level_Name", level(top.getString("Level_ID")).getString("Level_Name"));
            row.put("Is_User_Concern", followed.contains(chief.getKey()) ? 1 : 0);
            row.put("Is_River", waterAreaName(StubServer.first("rivers", "River_ID", top.getString("River_ID")).getString("Water_Area_Type")).equals("河道") ? "1" : "0");
            row.put("Patrol_Count", StubServer.where("patrols", "Person_ID", chief.getKey()).size());
            rows.add(row);
        }
        rows.sort((a, b) -> b.getIntValue("Patrol_Count") - a.getIntValue("Patrol_Count"));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("RankNum", i + 1);
        }
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * RiverMasterManage/GetRiverMasterDeatil (userID, Person_ID): one entry per water the chief holds a post on,
     * each with the chief's own fields. {"success":true,"message":[{"Person_ID","Name","Postion",
     * "Contact_Number","Organization_Name","PersonPic"(URL or null),"Admin_Div_Code","Admin_Div_Name",
     * "River_Count","River_ID","River_Name","River_Type","River_Type_Name","Water_Area_Type","River_Length",
     * "River_Master_Level","River_Master_Level_Name"}]} (com.example.cityriverchiefoffice.bean.RiverChiefDetailBean)
     */
    private static Object masterDetail(StubServer.Req r) {
        JSONObject person = StubServer.person(r.str("Person_ID"));
        if (person == null) {
            return StubServer.fail("河湖长不存在");
        }
        String id = person.getString("Person_ID");
        JSONObject member = StubServer.first("orgMembers", "Person_ID", id);
        JSONObject org = member == null ? null : StubServer.first("organizations", "Organization_ID", member.getString("Organization_ID"));
        String pic = StubServer.fileUrl(person.getString("Person_Pic"));
        List<JSONObject> rivers = MainApi.rivers(id);
        JSONArray out = new JSONArray();
        for (JSONObject river : rivers) {
            JSONObject post = null;
            for (JSONObject p : StubServer.where("riverMasters", "Person_ID", id)) {
                post = p.getString("River_ID").equals(river.getString("River_ID")) && (post == null || rank(p) < rank(post)) ? p : post;
            }
            JSONObject e = new JSONObject(true);
            e.put("Person_ID", id);
            e.put("Name", person.getString("True_Name"));
            e.put("Postion", person.getString("Position"));
            e.put("Contact_Number", person.getString("Mobile"));
            e.put("Organization_Name", org == null ? null : org.getString("Name"));
            e.put("PersonPic", pic.isEmpty() ? null : pic);
            e.put("Admin_Div_Code", person.getString("Admin_Div_Code"));
            e.put("Admin_Div_Name", StubServer.divisionName(person.getString("Admin_Div_Code")));
            e.put("River_Count", rivers.size());
            e.put("River_ID", river.getString("River_ID"));
            e.put("River_Name", river.getString("River_Name"));
            e.put("River_Type", river.getString("River_Type"));
            e.put("River_Type_Name", river.getString("River_Type_Name"));
            e.put("Water_Area_Type", river.getString("Water_Area_Type"));
            e.put("River_Length", river.getDoubleValue("Length"));
            e.put("River_Master_Level", post.getString("Level_ID"));
            e.put("River_Master_Level_Name", level(post.getString("Level_ID")).getString("Level_Name"));
            out.add(e);
        }
        return StubServer.ok(out);
    }
}
