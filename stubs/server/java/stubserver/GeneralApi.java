// Stand-in for the server endpoints of the general-information tab (not served): the special queries
// (sections, water intakes and outfalls by name), project progress (paged list, detail, the type tree) and the
// statistics summary (综合首页 / 河长管理 totals, the 劣V类 sections, small water bodies and projects, section
// pass rates by type, the key projects of each area and the supervision figures). Part of the stub server
// (see StubServer).
//
// Store: "projectTypes" (Project_Type_ID, Project_Type_Name, Parent_ID; a top type's Category: AXBH 岸线保护,
// SWR 水污染, SZL 水环境, SST 水生态, ZFJG 执法监管), "projects" (Project_Type_ID of a second-level type,
// Admin_Div_Code, Plan_Investment_Fund and Sum_Fund in 万元, Extend_Plan / Extend_Real in the type's unit,
// Report_Time of the last progress report or null, Is_Bad_V_Project); of the small water bodies ("microWaters",
// MapApi's) "microWaterStates" (by Water_ID: Report_Time, Is_Closed: 销号); of the water intakes ("intakes",
// MapApi's) "intakeDetails" (by Intake_ID: Intake_Type_Name, Daily_Intake, ScaleName); "sectionDetails" (by
// Section_ID: Station_Name, Water_Function_Area_Name, Bad_V_Index: the 劣V类 sections alone have one).
//
// Statistics by division: a page at a division has a row for the items of the division itself ("<name>本级")
// when any lie there, then one per child division (the items of the child and below), as HomeApi's pages do.
// Items belong to a division by their Admin_Div_Code: chiefs by the person's, problems by their river's,
// patrols by the chief's. A section is good when its latest reading meets its target class.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

final class GeneralApi {
    /** HomePageBean's prefixes of the project areas (LWL: the 劣V类 projects). */
    private static final String[] CATEGORIES = {"AXBH", "SWR", "SZL", "SST", "ZFJG"};
    /** RiverChiefPatrolFragment's prefixes of the chief levels, by Rank 2 to 5. */
    private static final String[] LEVELS = {"shi", "xian", "zhen", "cun"};

    private GeneralApi() {
    }

    static void register() {
        StubServer.api("RiverSections/GetSpecialBasicList", GeneralApi::specialList);
        StubServer.api("Project/GetProjectPageListByDivType", GeneralApi::projectPage);
        StubServer.api("Project/GetProjectDetail", GeneralApi::projectDetail);
        StubServer.api("Project/GetProjectTypesTreeLevel", GeneralApi::projectTypes);
        StubServer.api("HomeShow/GetStasticsByDivID", GeneralApi::statistics);
        StubServer.api("HomeShow/GetBadVWaterInfo", GeneralApi::badV);
        StubServer.api("HomeShow/GetLineProtectProjectInfo", r -> projectInfo(r, "AXBH"));
        StubServer.api("HomeShow/GetWaterStainProjectInfo", r -> projectInfo(r, "SWR"));
        StubServer.api("HomeShow/GetWaterManageProjectInfo", r -> projectInfo(r, "SZL"));
        StubServer.api("HomeShow/GetWaterEcologyProjectInfo", r -> projectInfo(r, "SST"));
        StubServer.api("HomeShow/GetWaterLawProjectInfo", GeneralApi::waterLaw);
        StubServer.api("Statistics/RiverSectionStatisticsAD", GeneralApi::sectionStatistics);
    }

    /** The division a list searches: Admin_Div_Code and below, every division when Is_Self_And_Children is "false". */
    private static String scope(StubServer.Req r) {
        return "false".equals(r.str("Is_Self_And_Children")) ? "" : r.str("Admin_Div_Code");
    }

    // ---- special queries --------------------------------------------------------------------------------

    /**
     * RiverSections/GetSpecialBasicList (userID, type, Admin_Div_Code, name, Is_Self_And_Children): the items of
     * the type in the scope whose name holds name. {"success":true,"total":n,"rows":[row]}, row by type:
     * river_sections {"Section_ID","Section_Name","River_ID","River_Name","Admin_Div_Code","Admin_Div_Name",
     * "Responsible_Person" (the river's chief of the highest level),"Section_Type","Section_Type_Name",
     * "Target_Water_Quality_Name","Control_Level","Station_Name","Water_Function_Area_Name","Bad_V_Index",
     * "Is_Enable","Is_Nation_Important" (国控),"Is_Province_Assess" (省控),"Is_TaiLake_Important_Section"};
     * water_intakes: the intake's fields and details with "River_Name" (its Water_Source),"Manage_Unit_Name" (its
     * Intake_Unit_Name),"Admin_Div_Name"; sewageoutfalls_new: the outfall as
     * SewageOutfalls/GetSewageOutfallsByID gives it. Another type: {"success":false,"message":"查询类型不存在"}
     */
    private static Object specialList(StubServer.Req r) {
        String scope = scope(r);
        String name = r.str("name");
        List<JSONObject> rows = new ArrayList<>();
        switch (r.str("type")) {
            case "river_sections":
                for (JSONObject s : StubServer.all("sections")) {
                    if (s.getString("Admin_Div_Code").startsWith(scope) && s.getString("Section_Name").contains(name)) {
                        rows.add(sectionRow(s));
                    }
                }
                break;
            case "water_intakes":
                for (JSONObject i : StubServer.all("intakes")) {
                    if (i.getString("Admin_Div_Code").startsWith(scope) && i.getString("Intake_Name").contains(name)) {
                        rows.add(intakeRow(i));
                    }
                }
                break;
            case "sewageoutfalls_new":
                for (JSONObject f : StubServer.all("outfalls")) {
                    if (f.getString("Admin_Div_Code").startsWith(scope) && f.getString("Outfall_Name").contains(name)) {
                        rows.add(RiverInfoApi.outfallRow(f));
                    }
                }
                break;
            default:
                return StubServer.fail("查询类型不存在");
        }
        return StubServer.page(rows, 0, rows.size());
    }

    /**
     * An intake as the lists give it: its fields and details, "River_Name" (its Water_Source), "Manage_Unit_Name"
     * (its Intake_Unit_Name), "Admin_Div_Name".
     */
    static JSONObject intakeRow(JSONObject i) {
        JSONObject row = i.clone();
        row.remove("Shape");
        JSONObject detail = StubServer.first("intakeDetails", "Intake_ID", i.getString("Intake_ID"));
        if (detail != null) {
            row.putAll(detail);
        }
        row.put("River_Name", i.getString("Water_Source"));
        row.put("Manage_Unit_Name", i.getString("Intake_Unit_Name"));
        row.put("Admin_Div_Name", StubServer.divisionName(i.getString("Admin_Div_Code")));
        return row;
    }

    private static JSONObject sectionRow(JSONObject s) {
        JSONObject river = StubServer.first("rivers", "River_ID", s.getString("River_ID"));
        List<JSONObject> posts = RiverInfoApi.posts(river.getString("River_ID"));
        JSONObject detail = StubServer.first("sectionDetails", "Section_ID", s.getString("Section_ID"));
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"Section_ID", "Section_Name", "River_ID", "Admin_Div_Code", "Section_Type", "Control_Level"}) {
            row.put(key, s.get(key));
        }
        row.put("River_Name", river.getString("River_Name"));
        row.put("Admin_Div_Name", StubServer.divisionName(s.getString("Admin_Div_Code")));
        row.put("Responsible_Person", posts.isEmpty() ? null : StubServer.person(posts.get(0).getString("Person_ID")).getString("True_Name"));
        row.put("Section_Type_Name", RiverInfoApi.sectionTypeName(s));
        row.put("Target_Water_Quality_Name", RiverInfoApi.CLASSES[s.getIntValue("Target_Class")]);
        for (String key : new String[]{"Station_Name", "Water_Function_Area_Name", "Bad_V_Index"}) {
            row.put(key, detail == null ? null : detail.get(key));
        }
        row.put("Is_Enable", true);
        row.put("Is_Nation_Important", "国控".equals(s.getString("Control_Level")));
        row.put("Is_Province_Assess", "省控".equals(s.getString("Control_Level")));
        row.put("Is_TaiLake_Important_Section", false);
        return row;
    }

    // ---- projects ---------------------------------------------------------------------------------------

    private static JSONObject type(String id) {
        return StubServer.first("projectTypes", "Project_Type_ID", id);
    }

    /** The top type (area) a project belongs to. */
    private static JSONObject area(JSONObject project) {
        JSONObject t = type(project.getString("Project_Type_ID"));
        return t.getString("Parent_ID") == null ? t : type(t.getString("Parent_ID"));
    }

    /**
     * Project/GetProjectPageListByDivType (userID, Admin_Div_Code, Is_Self_And_Children, RowStart, PageSize;
     * from the search: Project_type (a type or an area; "" any), Project_Name (part of the name)): the projects
     * in the scope. {"success":true,"total":n,"rows":[project row]}
     */
    private static Object projectPage(StubServer.Req r) {
        String scope = scope(r);
        String type = r.str("Project_type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : StubServer.all("projects")) {
            if (p.getString("Admin_Div_Code").startsWith(scope) && p.getString("Project_Name").contains(r.str("Project_Name"))
                    && (type.isEmpty() || type.equals(p.getString("Project_Type_ID")) || type.equals(area(p).getString("Project_Type_ID")))) {
                rows.add(projectRow(p));
            }
        }
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * The project's fields with "Plan_Year" (of Plan_End_Time),"Province_Code","Province_Name","City_Code",
     * "City_Name","Town_Code","Town_Name" (the divisions it lies in),"Admin_Div_Name","Parent_Code",
     * "Project_Type_Name","Parent_Project_Type_ID","Sum_Extend","Report_Month"
     * (com.sellevik.bean.ProjectProgressBean.RowsBean)
     */
    private static JSONObject projectRow(JSONObject p) {
        JSONObject row = p.clone();
        String code = p.getString("Admin_Div_Code");
        JSONObject t = type(p.getString("Project_Type_ID"));
        row.put("Plan_Year", Integer.parseInt(p.getString("Plan_End_Time").substring(0, 4)));
        row.put("Province_Code", code.substring(0, 2));
        row.put("Province_Name", StubServer.divisionName(code.substring(0, 2)));
        row.put("City_Code", code.length() >= 4 ? code.substring(0, 4) : null);
        row.put("City_Name", code.length() >= 4 ? StubServer.divisionName(code.substring(0, 4)) : null);
        row.put("Town_Code", code.length() > 6 ? code : null);
        row.put("Town_Name", code.length() > 6 ? StubServer.divisionName(code) : null);
        row.put("Admin_Div_Name", StubServer.divisionName(code));
        row.put("Parent_Code", StubServer.parentCode(code));
        row.put("Project_Type_Name", t.getString("Project_Type_Name"));
        row.put("Parent_Project_Type_ID", t.getString("Parent_ID"));
        row.put("Sum_Extend", String.valueOf(p.getIntValue("Extend_Real")));
        String report = p.getString("Report_Time");
        row.put("Report_Month", report == null ? null : report.substring(0, 7));
        return row;
    }

    /** Project/GetProjectDetail (userID, Project_ID): {"success":true,"message":{project row}}; unknown: "项目不存在". */
    private static Object projectDetail(StubServer.Req r) {
        JSONObject p = StubServer.first("projects", "Project_ID", r.str("Project_ID"));
        return p == null ? StubServer.fail("项目不存在") : StubServer.ok(projectRow(p));
    }

    /**
     * Project/GetProjectTypesTreeLevel (token; userID): {"success":true,"message":[{"Project_Type_ID",
     * "Project_Type_Name","LstChildren":[{"Project_Type_ID","Project_Type_Name","LstChildren":[]}]}]}
     */
    private static Object projectTypes(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail("登录已失效,请重新登录");
        }
        JSONArray out = new JSONArray();
        for (JSONObject top : StubServer.all("projectTypes")) {
            if (top.getString("Parent_ID") != null) {
                continue;
            }
            JSONArray children = new JSONArray();
            for (JSONObject t : StubServer.where("projectTypes", "Parent_ID", top.getString("Project_Type_ID"))) {
                children.add(typeNode(t, new JSONArray()));
            }
            out.add(typeNode(top, children));
        }
        return StubServer.ok(out);
    }

    private static JSONObject typeNode(JSONObject t, JSONArray children) {
        JSONObject o = new JSONObject(true);
        o.put("Project_Type_ID", t.getString("Project_Type_ID"));
        o.put("Project_Type_Name", t.getString("Project_Type_Name"));
        o.put("LstChildren", children);
        return o;
    }

    // ---- statistics by division -------------------------------------------------------------------------

    /** A row of a division page: the division's own items (own) or those of a child and below. */
    private static final class Part {
        final String code;
        final String name;
        final boolean own;

        Part(String code, String name, boolean own) {
            this.code = code;
            this.name = name;
            this.own = own;
        }

        boolean has(String itemCode) {
            return HomeApi.in(itemCode, code, own);
        }
    }

    /** The rows of a page at a division whose items lie at the given codes (see the top). */
    private static List<Part> parts(String division, List<String> codes) {
        List<Part> parts = new ArrayList<>();
        if (codes.contains(division)) {
            parts.add(new Part(division, StubServer.divisionName(division) + "本级", true));
        }
        for (JSONObject d : StubServer.all("divisions")) {
            if (division.equals(StubServer.parentCode(d.getString("Admin_Div_Code")))) {
                parts.add(new Part(d.getString("Admin_Div_Code"), d.getString("Admin_Div_Name"), false));
            }
        }
        return parts;
    }

    /** The Admin_Div_Code of each entry of a list. */
    private static List<String> codes(List<JSONObject> items, Function<JSONObject, String> code) {
        List<String> out = new ArrayList<>();
        for (JSONObject item : items) {
            out.add(code.apply(item));
        }
        return out;
    }

    private static String own(JSONObject item) {
        return item.getString("Admin_Div_Code");
    }

    private static String chiefCode(JSONObject post) {
        return StubServer.person(post.getString("Person_ID")).getString("Admin_Div_Code");
    }

    private static String problemCode(JSONObject problem) {
        return StubServer.first("rivers", "River_ID", problem.getString("River_ID")).getString("Admin_Div_Code");
    }

    /** The items of a list in a division (and below). */
    private static List<JSONObject> in(String list, String division, Function<JSONObject, String> code) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : StubServer.all(list)) {
            if (code.apply(item).startsWith(division)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The items of a page row. */
    private static List<JSONObject> in(List<JSONObject> items, Part part, Function<JSONObject, String> code) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : items) {
            if (part.has(code.apply(item))) {
                out.add(item);
            }
        }
        return out;
    }

    private static boolean good(JSONObject section) {
        int latest = HomeApi.latestClass(section.getString("Section_ID"));
        return latest > 0 && latest <= section.getIntValue("Target_Class");
    }

    private static int good(List<JSONObject> sections) {
        int n = 0;
        for (JSONObject s : sections) {
            n += good(s) ? 1 : 0;
        }
        return n;
    }

    private static int sum(List<JSONObject> items, String key) {
        int n = 0;
        for (JSONObject item : items) {
            n += item.getIntValue(key);
        }
        return n;
    }

    /** The small water bodies closed (销号) of the given ones. */
    private static int closed(List<JSONObject> microWaters) {
        int n = 0;
        for (JSONObject w : microWaters) {
            JSONObject state = StubServer.first("microWaterStates", "Water_ID", w.getString("Water_ID"));
            n += state != null && state.getBooleanValue("Is_Closed") ? 1 : 0;
        }
        return n;
    }

    /** The patrols a post plans a month by its level's Patrol_Cycle (周 4, 旬 3, 月 1). */
    private static int monthPlan(JSONObject post) {
        String cycle = StubServer.first("levels", "Level_ID", post.getString("Level_ID")).getString("Patrol_Cycle");
        return "周".equals(cycle) ? 4 : "旬".equals(cycle) ? 3 : 1;
    }

    /** The patrols of the posts' chiefs on the posts' rivers this month. */
    private static int monthPatrols(List<JSONObject> posts) {
        String month = StubServer.format("yyyy-MM", new Date());
        int n = 0;
        for (JSONObject patrol : StubServer.all("patrols")) {
            for (JSONObject post : posts) {
                if (post.getString("Person_ID").equals(patrol.getString("Person_ID")) && post.getString("River_ID").equals(patrol.getString("River_ID"))
                        && String.valueOf(patrol.getString("Start_Time")).startsWith(month)) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private static boolean open(JSONObject problem) {
        return !TodoApi.openSteps(problem).isEmpty();
    }

    /**
     * HomeShow/GetStasticsByDivID (userID, Admin_Div_Code): {"success":true,"message":{totals of the division,
     * "Div_Name","ListDiv":[totals of a row with "Div_Code","Div_Name"]}}; totals: "River_Count",
     * "River_Master_Count","Project_Count","Plan_Fund","Real_Fund", the same three of each area
     * ("<AXBH|SWR|SZL|SST|ZFJG|LWL>_Project_Count","_Plan_Fund","_Real_Fund"),"totalPlanTimes",
     * "totalCompleteTimes" (this month's planned and made patrols),"Patrol_Count","Small_Water_Count",
     * "Small_Reach_Count","Tatal_Problem","Tatal_Handle_Problem","sectionCount","goodCount"
     * (com.example.cityriverchiefoffice.bean.HomePageBean); unknown division: "行政区划不存在"
     */
    private static Object statistics(StubServer.Req r) {
        String division = r.str("Admin_Div_Code");
        if (StubServer.division(division) == null) {
            return StubServer.fail("行政区划不存在");
        }
        List<String> codes = new ArrayList<>();
        codes.addAll(codes(StubServer.all("rivers"), GeneralApi::own));
        codes.addAll(codes(StubServer.all("riverMasters"), GeneralApi::chiefCode));
        codes.addAll(codes(StubServer.all("projects"), GeneralApi::own));
        codes.addAll(codes(StubServer.all("sections"), GeneralApi::own));
        codes.addAll(codes(StubServer.all("microWaters"), GeneralApi::own));
        JSONObject m = totals(division, false);
        m.put("Div_Name", StubServer.divisionName(division));
        JSONArray rows = new JSONArray();
        for (Part part : parts(division, codes)) {
            JSONObject row = totals(part.code, part.own);
            row.put("Div_Code", part.code);
            row.put("Div_Name", part.name);
            rows.add(row);
        }
        m.put("ListDiv", rows);
        return StubServer.ok(m);
    }

    private static JSONObject totals(String division, boolean own) {
        Part part = new Part(division, null, own);
        List<JSONObject> projects = in(StubServer.all("projects"), part, GeneralApi::own);
        List<JSONObject> posts = in(StubServer.all("riverMasters"), part, GeneralApi::chiefCode);
        List<JSONObject> smallWaters = in(StubServer.all("microWaters"), part, GeneralApi::own);
        List<JSONObject> problems = in(StubServer.all("problems"), part, GeneralApi::problemCode);
        List<JSONObject> sections = in(StubServer.all("sections"), part, GeneralApi::own);
        Set<String> chiefs = new LinkedHashSet<>();
        int plan = 0;
        int patrols = 0;
        for (JSONObject post : posts) {
            chiefs.add(post.getString("Person_ID"));
            plan += monthPlan(post);
        }
        for (JSONObject patrol : StubServer.all("patrols")) {
            patrols += chiefs.contains(patrol.getString("Person_ID")) ? 1 : 0;
        }
        int handled = 0;
        for (JSONObject p : problems) {
            handled += open(p) ? 0 : 1;
        }
        JSONObject m = new JSONObject(true);
        m.put("River_Count", in(StubServer.all("rivers"), part, GeneralApi::own).size());
        m.put("River_Master_Count", chiefs.size());
        m.put("Project_Count", projects.size());
        m.put("Plan_Fund", sum(projects, "Plan_Investment_Fund"));
        m.put("Real_Fund", sum(projects, "Sum_Fund"));
        for (String category : CATEGORIES) {
            List<JSONObject> of = new ArrayList<>();
            for (JSONObject p : projects) {
                if (category.equals(area(p).getString("Category"))) {
                    of.add(p);
                }
            }
            areaTotals(m, category, of);
        }
        List<JSONObject> badV = new ArrayList<>();
        for (JSONObject p : projects) {
            if (p.getBooleanValue("Is_Bad_V_Project")) {
                badV.add(p);
            }
        }
        areaTotals(m, "LWL", badV);
        m.put("totalPlanTimes", plan);
        m.put("totalCompleteTimes", monthPatrols(posts));
        m.put("Patrol_Count", patrols);
        m.put("Small_Water_Count", smallWaters.size());
        m.put("Small_Reach_Count", closed(smallWaters));
        m.put("Tatal_Problem", problems.size());
        m.put("Tatal_Handle_Problem", handled);
        m.put("sectionCount", sections.size());
        m.put("goodCount", good(sections));
        return m;
    }

    private static void areaTotals(JSONObject m, String prefix, List<JSONObject> projects) {
        m.put(prefix + "_Project_Count", projects.size());
        m.put(prefix + "_Plan_Fund", sum(projects, "Plan_Investment_Fund"));
        m.put(prefix + "_Real_Fund", sum(projects, "Sum_Fund"));
    }

    /** The 劣V类 sections: those with a Bad_V_Index. */
    private static List<JSONObject> badVSections() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : StubServer.all("sections")) {
            JSONObject detail = StubServer.first("sectionDetails", "Section_ID", s.getString("Section_ID"));
            if (detail != null && detail.getString("Bad_V_Index") != null) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * HomeShow/GetBadVWaterInfo (userID, Parent_Div_Code): {"success":true,"message":{"WaterSectionCount",
     * "WaterSectionGoodCount" (劣V类 sections, those now good),"ListWaterSection":[{"adminDivCode","adminDivName",
     * "sectionCount","goodCount"}],"SmallWaterCount","SmallWaterGoodCount" (small water bodies reported,
     * closed),"ListmallWater":[{"Admin_Div_Code","Admin_Div_Name","Project_Count","Reach_Count"}],"BadVCount",
     * "BadVFunc","BadVGoodFunc" (劣V类 projects, planned and spent funds),"ListBadV":[{"Admin_Div_Code",
     * "Admin_Div_Name","Plan_Fund","Year_Fund"}]}}
     */
    private static Object badV(StubServer.Req r) {
        String division = r.str("Parent_Div_Code");
        List<JSONObject> sections = in(badVSections(), new Part(division, null, false), GeneralApi::own);
        List<JSONObject> smallWaters = in("microWaters", division, GeneralApi::own);
        List<JSONObject> projects = new ArrayList<>();
        for (JSONObject p : in("projects", division, GeneralApi::own)) {
            if (p.getBooleanValue("Is_Bad_V_Project")) {
                projects.add(p);
            }
        }
        JSONObject m = new JSONObject(true);
        m.put("WaterSectionCount", sections.size());
        m.put("WaterSectionGoodCount", good(sections));
        m.put("ListWaterSection", sectionRows(division, sections));
        m.put("SmallWaterCount", smallWaters.size());
        m.put("SmallWaterGoodCount", closed(smallWaters));
        JSONArray rows = new JSONArray();
        for (Part part : parts(division, codes(smallWaters, GeneralApi::own))) {
            List<JSONObject> of = in(smallWaters, part, GeneralApi::own);
            JSONObject row = divisionRow(part);
            row.put("Project_Count", of.size());
            row.put("Reach_Count", closed(of));
            rows.add(row);
        }
        m.put("ListmallWater", rows);
        m.put("BadVCount", projects.size());
        m.put("BadVFunc", sum(projects, "Plan_Investment_Fund"));
        m.put("BadVGoodFunc", sum(projects, "Sum_Fund"));
        m.put("ListBadV", fundRows(division, projects));
        return StubServer.ok(m);
    }

    private static JSONObject divisionRow(Part part) {
        JSONObject row = new JSONObject(true);
        row.put("Admin_Div_Code", part.code);
        row.put("Admin_Div_Name", part.name);
        return row;
    }

    /** [{"Admin_Div_Code","Admin_Div_Name","Plan_Fund","Year_Fund"}] of projects, a page row each. */
    private static JSONArray fundRows(String division, List<JSONObject> projects) {
        JSONArray rows = new JSONArray();
        for (Part part : parts(division, codes(projects, GeneralApi::own))) {
            List<JSONObject> of = in(projects, part, GeneralApi::own);
            JSONObject row = divisionRow(part);
            row.put("Plan_Fund", sum(of, "Plan_Investment_Fund"));
            row.put("Year_Fund", sum(of, "Sum_Fund"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * {"Project_Type_Name","ProjectCount","ReportCount" (projects that reported progress),"PlanFunc","RealFunc",
     * "ExtendPlan","ExtendReal","ListDivProgress":[fund rows]} of projects in a division.
     */
    private static JSONObject projectTotals(String typeName, String division, List<JSONObject> projects) {
        int reported = 0;
        for (JSONObject p : projects) {
            reported += p.getString("Report_Time") == null ? 0 : 1;
        }
        JSONObject o = new JSONObject(true);
        o.put("Project_Type_Name", typeName);
        o.put("ProjectCount", projects.size());
        o.put("ReportCount", reported);
        o.put("PlanFunc", sum(projects, "Plan_Investment_Fund"));
        o.put("RealFunc", sum(projects, "Sum_Fund"));
        o.put("ExtendPlan", sum(projects, "Extend_Plan"));
        o.put("ExtendReal", sum(projects, "Extend_Real"));
        o.put("ListDivProgress", fundRows(division, projects));
        return o;
    }

    /** The projects of a division (and below) whose type, or whose area, is the given one. */
    private static List<JSONObject> projects(String division, String typeId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : in("projects", division, GeneralApi::own)) {
            if (typeId.equals(p.getString("Project_Type_ID")) || typeId.equals(area(p).getString("Project_Type_ID"))) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * HomeShow/Get{LineProtect,WaterStain,WaterManage,WaterEcology}ProjectInfo (userID, Parent_Div_Code): one
     * entry of project totals per type of the area. {"success":true,"message":[{"Project_Type_ID", totals}]}
     */
    private static Object projectInfo(StubServer.Req r, String category) {
        String division = r.str("Parent_Div_Code");
        JSONArray out = new JSONArray();
        JSONObject top = StubServer.first("projectTypes", "Category", category);
        for (JSONObject t : StubServer.where("projectTypes", "Parent_ID", top.getString("Project_Type_ID"))) {
            String id = t.getString("Project_Type_ID");
            JSONObject o = new JSONObject(true);
            o.put("Project_Type_ID", id);
            o.putAll(projectTotals(t.getString("Project_Type_Name"), division, projects(division, id)));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /**
     * HomeShow/GetWaterLawProjectInfo (userID, Parent_Div_Code): {"success":true,"message":{"Power":{project
     * totals of the 执法监管 area},"Patrol":{"<level>RiverCount","<level>PlanCount","<level>PatrolCount" (rivers,
     * patrols planned and made this month by the chiefs of each level: shi 市级, xian 县级, zhen 乡级, cun 村级),
     * "ListPatrol":[{"adminDivCode","adminDivName", the plan and patrol counts of a row}]},"Problem":{
     * "problemCount","unHandleCount" (still open),"unHandleCount3" (open for more than three days),
     * "ListProble":[{"adminDivCode","adminDivName","problemCount","unHandleCount"}]}}}
     */
    private static Object waterLaw(StubServer.Req r) {
        String division = r.str("Parent_Div_Code");
        JSONObject top = StubServer.first("projectTypes", "Category", "ZFJG");
        JSONObject m = new JSONObject(true);
        m.put("Power", projectTotals(top.getString("Project_Type_Name"), division, projects(division, top.getString("Project_Type_ID"))));

        List<JSONObject> posts = in("riverMasters", division, GeneralApi::chiefCode);
        JSONObject patrol = patrolCounts(posts, true);
        JSONArray rows = new JSONArray();
        for (Part part : parts(division, codes(posts, GeneralApi::chiefCode))) {
            JSONObject row = new JSONObject(true);
            row.put("adminDivCode", part.code);
            row.put("adminDivName", part.name);
            row.putAll(patrolCounts(in(posts, part, GeneralApi::chiefCode), false));
            rows.add(row);
        }
        patrol.put("ListPatrol", rows);
        m.put("Patrol", patrol);

        List<JSONObject> problems = in("problems", division, GeneralApi::problemCode);
        String threeDaysAgo = StubServer.format("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000));
        int late = 0;
        for (JSONObject p : problems) {
            late += open(p) && p.getString("Report_Time").compareTo(threeDaysAgo) < 0 ? 1 : 0;
        }
        JSONObject problem = problemCounts(problems);
        problem.put("unHandleCount3", late);
        rows = new JSONArray();
        for (Part part : parts(division, codes(problems, GeneralApi::problemCode))) {
            JSONObject row = new JSONObject(true);
            row.put("adminDivCode", part.code);
            row.put("adminDivName", part.name);
            row.putAll(problemCounts(in(problems, part, GeneralApi::problemCode)));
            rows.add(row);
        }
        problem.put("ListProble", rows);
        m.put("Problem", problem);
        return StubServer.ok(m);
    }

    /** "<level>PlanCount","<level>PatrolCount" (and "<level>RiverCount" when rivers) of posts, by level. */
    private static JSONObject patrolCounts(List<JSONObject> posts, boolean rivers) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < LEVELS.length; i++) {
            List<JSONObject> of = new ArrayList<>();
            Set<String> riverIds = new LinkedHashSet<>();
            int plan = 0;
            for (JSONObject post : posts) {
                if (MainApi.rank(post.getString("Level_ID")) == i + 2) {
                    of.add(post);
                    riverIds.add(post.getString("River_ID"));
                    plan += monthPlan(post);
                }
            }
            if (rivers) {
                o.put(LEVELS[i] + "RiverCount", riverIds.size());
            }
            o.put(LEVELS[i] + "PlanCount", plan);
            o.put(LEVELS[i] + "PatrolCount", monthPatrols(of));
        }
        return o;
    }

    private static JSONObject problemCounts(List<JSONObject> problems) {
        int open = 0;
        for (JSONObject p : problems) {
            open += open(p) ? 1 : 0;
        }
        JSONObject o = new JSONObject(true);
        o.put("problemCount", problems.size());
        o.put("unHandleCount", open);
        return o;
    }

    /**
     * Statistics/RiverSectionStatisticsAD (userID, adminDivCode, sectionType; "" any type): the sections of the
     * type by page row. {"success":true,"message":{"adminDivList":[{"adminDivCode","adminDivName",
     * "sectionCount","goodCount"}]}} (com.example.cityriverchiefoffice.bean.RiverSectionStaticsBean)
     */
    private static Object sectionStatistics(StubServer.Req r) {
        String division = r.str("adminDivCode");
        String type = r.str("sectionType");
        List<JSONObject> sections = new ArrayList<>();
        for (JSONObject s : in("sections", division, GeneralApi::own)) {
            if (type.isEmpty() || type.equals(s.getString("Section_Type"))) {
                sections.add(s);
            }
        }
        JSONObject m = new JSONObject(true);
        m.put("adminDivList", sectionRows(division, sections));
        return StubServer.ok(m);
    }

    /** A row a part of the division: [{"adminDivCode","adminDivName","sectionCount","goodCount"}]. */
    private static JSONArray sectionRows(String division, List<JSONObject> sections) {
        JSONArray rows = new JSONArray();
        for (Part part : parts(division, codes(sections, GeneralApi::own))) {
            List<JSONObject> of = in(sections, part, GeneralApi::own);
            JSONObject row = new JSONObject(true);
            row.put("adminDivCode", part.code);
            row.put("adminDivName", part.name);
            row.put("sectionCount", of.size());
            row.put("goodCount", good(of));
            rows.add(row);
        }
        return rows;
    }
}
