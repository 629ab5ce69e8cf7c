// Stand-in for the server's to-do endpoints (not served): the to-do and handled lists and the workflows
// behind them. Part of the stub server (see StubServer).
//
// Five kinds of item, each a list of the store: problems (lx "0", id Problem_ID), steeringLists (督导单,
// lx "1", List_ID), supervises (河长监督, lx "2", Supervise_ID), suggestions (代表提议, lx "3", Suggestion_ID),
// tasks (任务流转, lx "4", Event_ID). Each item has a Flow_ID and its handling steps, "Steps":
//   [{"Flow_Step_ID","Step_ID"(node, default: the handling node),"Step_Name","Person_ID" or "Organization_ID",
//     "River_ID"(default: the item's),"Start_Time","End_Time"(null while open),"Accepted"(default true),
//     "Handler_ID","Handle_Type","Message","Opinion","File_IDs":[GuidName]}]
// An open step is on the to-do list of its person (or of the members of its organization, "orgMembers");
// handling it ends it (it goes on the handler's handled list) and adds the next handlers' open steps. An
// item without open steps is finished. Node names are in "flowNodes"; handling types in "handleStyles".
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves to-do, handled and detail endpoints over five kinds of stored item by walking each item's
 * Steps array; an item's index in KINDS is its lx code. A step with a null End_Time is open, and
 * openFor lets a person act on it either directly or as a member of its unit in orgMembers. The
 * handlers that act on an item first find the caller's open step with locate or openStep. They
 * then close it with end and add the next open steps with open. An item is finished once openSteps
 * is empty, and the detail status fields are derived from that. The picker endpoints only read the
 * store.
 */
final class TodoApi {
    /** list, id key; the index is the lx code. */
    private static final String[][] KINDS = {{"problems", "Problem_ID"}, {"steeringLists", "List_ID"},
            {"supervises", "Supervise_ID"}, {"suggestions", "Suggestion_ID"}, {"tasks", "Event_ID"}};
    /** Workflow nodes (names in "flowNodes"): a handling step, a problem report, a supervision order's confirmation. */
    static final String HANDLE_NODE = "5B1F0D2E-6C3A-4E57-9A21-3F8B6D4C7E10";
    static final String REPORT_NODE = "C2A7E9D4-1B5F-4A38-8E62-7D0C9B3F5A41";
    static final String CONFIRM_NODE = "09730580-98A6-493F-BD59-2751E1BB9408";
    /** The handling type the app adds itself (自行处理). */
    private static final String SELF_HANDLE = "600B165B-7DD9-4BD0-9EEC-E0E7590A45AE";
    private static final String EXPIRED = "登录已失效,请重新登录";
    private static final String NOT_YOURS = "该事项已处理或不在您的待办中";

    private TodoApi() {
    }

    static void register() {
        StubServer.api("Mobile/GetOfficeProblemTodo", TodoApi::todoList);
        StubServer.api("Mobile/GetOfficeHandledProblemList", TodoApi::handledList);
        StubServer.api("Problem/GetProblemWithWorkStep", TodoApi::problemDetail);
        StubServer.api("Mobile/GetNextSteps", TodoApi::nextSteps);
        StubServer.api("Mobile/DealProblem", TodoApi::dealProblem);
        StubServer.api("River/GetParentRiverMaster", r -> chiefs(r, true));
        StubServer.api("River/GetChildRiverMaster", r -> chiefs(r, false));
        StubServer.api("River/GetSiblingRiverMaster", TodoApi::siblingChiefs);
        StubServer.api("River/GetRiverMasterByRiver", TodoApi::riverChiefs);
        StubServer.api("River/GetRiverSelectSource", TodoApi::riverSelect);
        StubServer.api("Organization/GetSiblingOrganization", TodoApi::siblingOrgs);
        StubServer.api("Organization/GetChildRiverOffice", r -> offices(r, false));
        StubServer.api("Organization/GetParentRiverOffice", r -> offices(r, true));
        StubServer.api("SteeringLists/GetSteeringListsWithWorkStep", TodoApi::steeringDetail);
        StubServer.api("WorkFlow/AcceptWorkFlowStep", TodoApi::accept);
        StubServer.api("SteeringLists/DealFeedback", TodoApi::feedback);
        StubServer.api("SteeringLists/FeedbackConfirm", TodoApi::confirm);
        StubServer.api("Supervise/GetSuperviseWithWorkStep", TodoApi::superviseDetail);
        StubServer.api("Supervise/DealSupervise", TodoApi::dealSupervise);
        StubServer.api("Suggestion/GetSuggestionWithWorkStep", TodoApi::suggestionDetail);
        StubServer.api("Suggestion/DealSuggestion", TodoApi::dealSuggestion);
        StubServer.api("Tasks/GetTaskWithWorkStep", TodoApi::taskDetail);
        StubServer.api("Tasks/GetCanForwardPersonList", TodoApi::forwardPersons);
        StubServer.api("Tasks/ForwardTask", TodoApi::forwardTask);
        StubServer.api("Tasks/ReturnTask", TodoApi::returnTask);
        StubServer.api("Tasks/AddProblem", TodoApi::addProblem);
    }

    // ---- lists ------------------------------------------------------------------------------------------

    /**
     * Mobile/GetOfficeProblemTodo (token; userID; RowStart, PageSize optional): the user's open steps, one row
     * per item, newest first: {"success":true,"total":n,"rows":[row]} (zendetor ToDoInfoBean, sellevik TodoBean),
     * row = {"Problem_ID"(the item's id, any kind),"Flow_ID","lx","problem_Items_Name","Problem_Type_Name",
     * "Item_Type_Name","Description","Reporter_Contact","last_Step_PersonName","last_Step_Name","start_time",
     * "Handle_ID","stepID","Flow_Step_ID","User_ID","Problem_step_source","Expire_Time","Report_Time"}.
     */
    private static Object todoList(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        List<JSONObject> rows = todoRows(user.getString("Person_ID"));
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /** The to-do rows of a person (also the todoCount of Mobile/GetNewWorkRemind). */
    static List<JSONObject> todoRows(String personId) {
        List<JSONObject> rows = new ArrayList<>();
        for (int lx = 0; lx < KINDS.length; lx++) {
            for (JSONObject item : StubServer.all(KINDS[lx][0])) {
                for (JSONObject step : steps(item)) {
                    if (openFor(step, personId)) {
                        rows.add(row(lx, item, step, personId, step.getString("Start_Time")));
                        break;
                    }
                }
            }
        }
        rows.sort((a, b) -> b.getString("start_time").compareTo(a.getString("start_time")));
        return rows;
    }

    /**
     * Mobile/GetOfficeHandledProblemList (token; userID; RowStart, PageSize or Start_Date, End_Date
     * "yyyy-MM-dd", optional): the items the user has handled a step of (in that range), newest handling
     * first; rows as the to-do rows (sellevik TodoHistoryBean), start_time = when the user handled it.
     */
    private static Object handledList(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String id = user.getString("Person_ID");
        String from = r.str("Start_Date");
        String to = r.str("End_Date").isEmpty() ? "9" : r.str("End_Date") + " 23:59:59";
        List<JSONObject> rows = new ArrayList<>();
        for (int lx = 0; lx < KINDS.length; lx++) {
            for (JSONObject item : StubServer.all(KINDS[lx][0])) {
                JSONObject last = null;
                for (JSONObject step : steps(item)) {
                    String end = step.getString("End_Time");
                    if (end != null && id.equals(handler(step)) && end.compareTo(from) >= 0 && end.compareTo(to) <= 0) {
                        last = step;
                    }
                }
                if (last != null) {
                    rows.add(row(lx, item, last, id, last.getString("End_Time")));
                }
            }
        }
        rows.sort((a, b) -> b.getString("start_time").compareTo(a.getString("start_time")));
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    private static JSONObject row(int lx, JSONObject item, JSONObject step, String personId, String time) {
        JSONObject s = summary(lx, item);
        JSONArray steps = item.getJSONArray("Steps");
        int at = steps.indexOf(step);
        JSONObject prev = at > 0 ? steps.getJSONObject(at - 1) : null;
        JSONObject row = new JSONObject();
        row.put("Problem_ID", item.getString(KINDS[lx][1]));
        row.put("Flow_ID", item.getString("Flow_ID"));
        row.put("lx", String.valueOf(lx));
        row.put("problem_Items_Name", s.getString("title"));
        row.put("Problem_Type_Name", s.getString("type"));
        row.put("Item_Type_Name", s.getString("type"));
        row.put("Description", s.getString("desc"));
        row.put("Reporter_Contact", s.getString("contact"));
        row.put("last_Step_PersonName", prev == null ? null : name(handler(prev)));
        row.put("last_Step_Name", prev == null ? null : prev.getString("Step_Name"));
        row.put("start_time", time);
        row.put("Handle_ID", step.getString("Flow_Step_ID"));
        row.put("stepID", node(step));
        row.put("Flow_Step_ID", step.getString("Flow_Step_ID"));
        row.put("User_ID", personId);
        row.put("Problem_step_source", s.getString("source"));
        row.put("Expire_Time", s.getString("expire"));
        row.put("Report_Time", s.getString("report"));
        return row;
    }

    /** What a list row shows of an item: title, type, desc, contact, source, expire, report. */
    static JSONObject summary(int lx, JSONObject item) {
        JSONObject s = new JSONObject();
        switch (lx) {
            case 0:
                StringBuilder names = new StringBuilder();
                for (JSONObject it : items(item)) {
                    names.append(names.length() == 0 ? "" : "、").append(it.getString("Item_Name"));
                    s.putIfAbsent("type", it.getString("Item_Type_Name"));
                }
                JSONObject reporter = StubServer.person(item.getString("Reporter_ID"));
                s.put("title", names.toString());
                s.put("desc", item.getString("Description"));
                s.put("contact", reporter == null ? null : reporter.getString("True_Name") + " " + reporter.getString("Mobile"));
                s.put("source", item.getString("Source"));
                s.put("expire", item.getString("Expire_Time"));
                s.put("report", item.getString("Report_Time"));
                break;
            case 1:
                s.put("title", item.getString("List_Content"));
                s.put("type", enumName("superviseType", item.getString("List_Type")));
                s.put("desc", item.getString("List_Request"));
                s.put("contact", mobile(item.getString("Person_ID")));
                s.put("source", orgName(item.getString("Organization_ID")));
                s.put("expire", item.getString("Due_Time"));
                s.put("report", item.getString("Create_Time"));
                break;
            case 2:
                s.put("title", item.getString("Supervise_Content"));
                s.put("type", item.getString("Supervise_Type_Name"));
                s.put("contact", mobile(item.getString("Person_ID")));
                s.put("source", name(item.getString("Person_ID")));
                s.put("expire", item.getString("Due_Time"));
                s.put("report", item.getString("Create_Time"));
                break;
            case 3:
                s.put("title", item.getString("Suggestion_Content"));
                s.put("contact", item.getString("Contact_Number"));
                s.put("source", item.getString("Contact_Person"));
                s.put("report", item.getString("Suggestion_Time"));
                break;
            default:
                s.put("title", item.getString("Event_Title"));
                s.put("type", item.getString("Source_Platform_Name"));
                s.put("desc", item.getString("Event_Content"));
                s.put("contact", item.getString("Event_Reporter_Mobile"));
                s.put("source", item.getString("Source_Platform_Name"));
                s.put("expire", item.getString("Limit_Date"));
                s.put("report", item.getString("Report_Date"));
        }
        return s;
    }

    // ---- problems ---------------------------------------------------------------------------------------

    /**
     * Problem/GetProblemWithWorkStep (token; Problem_ID or problem_ID): {"success":true,"message":{
     *   "problemInfo":{"Problem_ID","River_ID","River_Name","Admin_Div_Code","Admin_Div_Name","Admin_Div_Full_Name",
     *     "Description","Discover_Time","Report_Time","Expire_Time","Resolve_Time","Problem_Status","Problem_Status_Name",
     *     "Reporter_ID","Reporter_Contact","Problem_Item_Name","Problem_Type_Name","Severity_Name","Position","Problem_Source"},
     *   "allowEdit"(the user has an open step on it),"problemFiles":[file],"handleSteps":[step],
     *   "problenItems":[{"Item_Code","Item_Name","Type_Code","Item_Type_Name","Probem_ID"}],"listPerformance":[]}}
     * file = {"File_ID","Title","Relative_URL","Absolute_URL","File_Type","Create_Time","Relevant_Object_ID",
     * "Relevant_Object_Table"}; step = stepRow.
     */
    private static Object problemDetail(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String id = r.str("Problem_ID").isEmpty() ? r.str("problem_ID") : r.str("Problem_ID");
        JSONObject p = StubServer.first("problems", "Problem_ID", id);
        if (p == null) {
            return StubServer.fail("问题不存在");
        }
        JSONObject s = summary(0, p);
        JSONObject river = StubServer.first("rivers", "River_ID", p.getString("River_ID"));
        String code = river == null ? null : river.getString("Admin_Div_Code");
        JSONObject info = new JSONObject();
        for (String key : new String[]{"Problem_ID", "River_ID", "Description", "Discover_Time", "Report_Time", "Expire_Time",
                "Resolve_Time", "Reporter_ID", "Severity_Name", "Position"}) {
            info.put(key, p.get(key));
        }
        info.put("River_Name", river == null ? null : river.getString("River_Name"));
        info.put("Admin_Div_Code", code);
        info.put("Admin_Div_Name", code == null ? null : StubServer.divisionName(code));
        info.put("Admin_Div_Full_Name", fullName(code));
        boolean open = !openSteps(p).isEmpty();
        info.put("Problem_Status", open ? "1" : "2");
        info.put("Problem_Status_Name", enumName("problemStatus", open ? "1" : "2"));
        info.put("Reporter_Contact", s.getString("contact"));
        info.put("Problem_Item_Name", s.getString("title"));
        info.put("Problem_Type_Name", s.getString("type"));
        info.put("Problem_Source", p.getString("Source"));
        JSONArray problemItems = new JSONArray();
        for (JSONObject it : items(p)) {
            JSONObject o = new JSONObject();
            o.put("Item_Code", it.getString("Item_Code"));
            o.put("Item_Name", it.getString("Item_Name"));
            o.put("Type_Code", it.getString("Item_Type_Code"));
            o.put("Item_Type_Name", it.getString("Item_Type_Name"));
            o.put("Probem_ID", id);
            problemItems.add(o);
        }
        JSONObject m = detail(p, user, files(p.getJSONArray("File_IDs"), id, "Problem"));
        m.put("problemInfo", info);
        m.put("problemFiles", m.remove("files"));
        m.put("problenItems", problemItems);
        m.put("listPerformance", new JSONArray());
        return StubServer.ok(m);
    }

    /**
     * Mobile/GetNextSteps (token; userID, lastStepID): the handling types open to the user's river-chief
     * levels ("handleStyles", Levels; all of them unrestricted ones), but 自行处理, which the app adds itself:
     * {"success":true,"message":{"steps":[{"ID","Step_ID","Last_Step_ID","Relation_Name","Extend_1"(type code)}]}}
     */
    private static Object nextSteps(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONArray steps = new JSONArray();
        for (JSONObject style : StubServer.all("handleStyles")) {
            JSONArray levels = style.getJSONArray("Levels");
            boolean open = levels == null;
            for (JSONObject post : StubServer.where("riverMasters", "Person_ID", user.getString("Person_ID"))) {
                open = open || levels.contains(post.getString("Level_ID"));
            }
            if (open && !SELF_HANDLE.equals(style.getString("Code"))) {
                JSONObject s = new JSONObject();
                s.put("ID", steps.size() + 1);
                s.put("Step_ID", HANDLE_NODE);
                s.put("Last_Step_ID", r.str("lastStepID"));
                s.put("Relation_Name", style.getString("Name"));
                s.put("Extend_1", style.getString("Code"));
                steps.add(s);
            }
        }
        JSONObject m = new JSONObject();
        m.put("steps", steps);
        return StubServer.ok(m);
    }

    /**
     * Mobile/DealProblem (token; userID, stepID, flowID, flowStepID, problemDeal = JSON {"problemCode","handleID",
     * "handlerCode","handleTypeCode","handleSuggestion","handle_org","handle_helper","riverID","Handle_File_IDs",
     * "Comments_Handle_Type"}): ends the user's open step flowStepID with the handling and gives the problem to
     * the persons of handle_helper and the units of handle_org (comma lists); with neither it is finished.
     * {"success":true,"message":[new Flow_Step_ID]}
     */
    private static Object dealProblem(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject deal = JSON.parseObject(r.str("problemDeal"));
        JSONObject p = StubServer.first("problems", "Problem_ID", deal.getString("problemCode"));
        JSONObject step = p == null ? null : openStep(p, r.str("flowStepID"), user.getString("Person_ID"));
        if (step == null) {
            return StubServer.fail(NOT_YOURS);
        }
        return StubServer.ok(deal(p, step, user.getString("Person_ID"), deal));
    }

    /** Ends a problem step with a handling and opens the next handlers' steps; returns their ids. */
    static JSONArray deal(JSONObject p, JSONObject step, String personId, JSONObject deal) {
        end(step, personId, deal.getString("handleSuggestion"), deal.getString("Handle_File_IDs"));
        step.put("Handle_Type", deal.getString("handleTypeCode"));
        String type = deal.getString("Comments_Handle_Type") == null ? deal.getString("handleTypeCode") : deal.getString("Comments_Handle_Type");
        JSONObject style = StubServer.first("handleStyles", "Code", type);
        String river = deal.getString("riverID") == null || deal.getString("riverID").isEmpty() ? river(p, step) : deal.getString("riverID");
        JSONArray added = new JSONArray();
        for (String helper : split(deal.getString("handle_helper"))) {
            added.add(open(p, HANDLE_NODE, style == null ? null : style.getString("Name"), helper, null, river, true));
        }
        for (String org : split(deal.getString("handle_org"))) {
            added.add(open(p, HANDLE_NODE, style == null ? null : style.getString("Name"), null, org, river, true));
        }
        if (openSteps(p).isEmpty()) {
            p.put("Resolve_Time", StubServer.now());
        }
        return added;
    }

    // ---- who can be picked ------------------------------------------------------------------------------

    /**
     * River/GetParentRiverMaster, River/GetChildRiverMaster (token; River_ID; userID): the chiefs of a higher
     * (lower) level than the user's highest post, on the river and the rivers above (below) it, without the
     * user: {"success":true,"message":[chief]}, chief = {"river_master_ID","river_master_name","River_ID",
     * "River_Name","Level_Name","Mobile","Contact_Number","Postion"}.
     */
    private static Object chiefs(StubServer.Req r, boolean up) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String id = user.getString("Person_ID");
        JSONObject top = LoginApi.topLevel(id);
        int rank = top == null ? Integer.MAX_VALUE : top.getIntValue("Rank");
        List<String> rivers = new ArrayList<>();
        collect(r.str("River_ID"), up, rivers);
        JSONArray out = new JSONArray();
        for (String riverId : rivers) {
            for (JSONObject post : StubServer.where("riverMasters", "River_ID", riverId)) {
                int other = StubServer.first("levels", "Level_ID", post.getString("Level_ID")).getIntValue("Rank");
                if (!id.equals(post.getString("Person_ID")) && (up ? other < rank : other > rank)) {
                    out.add(chief(post));
                }
            }
        }
        return StubServer.ok(out);
    }

    /** A river and, following Parent_River_ID, the rivers above it (up) or below it. */
    private static void collect(String riverId, boolean up, List<String> out) {
        JSONObject river = StubServer.first("rivers", "River_ID", riverId);
        if (river == null || out.contains(riverId)) {
            return;
        }
        out.add(riverId);
        if (up) {
            collect(river.getString("Parent_River_ID"), true, out);
        } else {
            for (JSONObject child : StubServer.where("rivers", "Parent_River_ID", riverId)) {
                collect(child.getString("River_ID"), false, out);
            }
        }
    }

    /**
     * River/GetSiblingRiverMaster (token; userID, Admin_Div_Code): the other chiefs holding one of the user's
     * levels in the county of Admin_Div_Code: {"success":true,"message":[chief]}
     */
    private static Object siblingChiefs(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String id = user.getString("Person_ID");
        String code = r.str("Admin_Div_Code");
        String county = code.substring(0, Math.min(6, code.length()));
        List<String> levels = new ArrayList<>();
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", id)) {
            levels.add(post.getString("Level_ID"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject post : StubServer.all("riverMasters")) {
            JSONObject p = StubServer.person(post.getString("Person_ID"));
            if (!id.equals(p.getString("Person_ID")) && levels.contains(post.getString("Level_ID"))
                    && p.getString("Admin_Div_Code").startsWith(county)) {
                out.add(chief(post));
            }
        }
        return StubServer.ok(out);
    }

    /** River/GetRiverMasterByRiver (token; userID, River_ID): the river's chiefs but the user: {"success":true,"message":[chief]} */
    private static Object riverChiefs(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONArray out = new JSONArray();
        for (JSONObject post : StubServer.where("riverMasters", "River_ID", r.str("River_ID"))) {
            if (!post.getString("Person_ID").equals(user.getString("Person_ID"))) {
                out.add(chief(post));
            }
        }
        return StubServer.ok(out);
    }

    /**
     * River/GetRiverSelectSource (token; Parent_River_ID, or Admin_Div_Code and River_Type): the rivers directly
     * below Parent_River_ID, or those of the division (and below) of that type (River_Type or a chief level's id
     * that "riverTypeLevels" gives a River_Type, as the supervision wizard sends):
     * {"success":true,"message":[{"River_ID","River_Name","River_Type","Admin_Div_Code"}]}
     */
    private static Object riverSelect(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject level = StubServer.first("riverTypeLevels", "Code", r.str("River_Type"));
        String type = level == null ? r.str("River_Type") : level.getString("River_Type");
        JSONArray out = new JSONArray();
        for (JSONObject river : StubServer.all("rivers")) {
            if ((!r.fields.containsKey("Parent_River_ID") || r.str("Parent_River_ID").equals(river.getString("Parent_River_ID")))
                    && river.getString("Admin_Div_Code").startsWith(r.str("Admin_Div_Code"))
                    && (type.isEmpty() || type.equals(river.getString("River_Type")))) {
                JSONObject o = new JSONObject();
                for (String key : new String[]{"River_ID", "River_Name", "River_Type", "Admin_Div_Code"}) {
                    o.put(key, river.get(key));
                }
                out.add(o);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * Organization/GetSiblingOrganization (token; userID, Admin_Div_Code, IsRiverOffice "true"|"false"|"",
     * IsContactUnit, River_ID): the units of the division, with the river's contact units when River_ID is
     * given; only river offices for IsRiverOffice "true", only other units for "false" or IsContactUnit "true":
     * {"success":true,"message":[{"Organization_ID","Name","Admin_Div_Code"}]}
     */
    private static Object siblingOrgs(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject river = StubServer.first("rivers", "River_ID", r.str("River_ID"));
        String office = "true".equals(r.str("IsContactUnit")) ? "false" : r.str("IsRiverOffice");
        JSONArray out = new JSONArray();
        for (JSONObject o : StubServer.all("organizations")) {
            boolean mine = o.getString("Admin_Div_Code").equals(r.str("Admin_Div_Code"))
                    || river != null && river.getJSONArray("Organization_IDs").contains(o.getString("Organization_ID"));
            if (mine && (office.isEmpty() || office.equals(String.valueOf(o.getBooleanValue("Is_River_Office"))))) {
                out.add(org(o));
            }
        }
        return StubServer.ok(out);
    }

    /**
     * Organization/GetParentRiverOffice, Organization/GetChildRiverOffice (token; userID, Admin_Div_Code): the
     * river offices of the division above (the divisions directly below):
     * {"success":true,"message":[{"Organization_ID","Name","Admin_Div_Code"}]}
     */
    private static Object offices(StubServer.Req r, boolean up) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        String code = r.str("Admin_Div_Code");
        JSONArray out = new JSONArray();
        for (JSONObject o : StubServer.where("organizations", "Is_River_Office", true)) {
            String c = o.getString("Admin_Div_Code");
            if (up ? c.equals(StubServer.parentCode(code)) : code.equals(StubServer.parentCode(c))) {
                out.add(org(o));
            }
        }
        return StubServer.ok(out);
    }

    // ---- supervision orders -----------------------------------------------------------------------------

    /**
     * SteeringLists/GetSteeringListsWithWorkStep (token; userID, List_ID): {"success":true,"message":{
     *   "steeringList":{"List_ID","List_Number","List_Type","List_Type_Name","List_Content","List_Request","Due_Time",
     *     "Create_Time","Person_ID","Person_Name","Contact_Number","Organization_ID","Organization_Name",
     *     "Admin_Div_Code","List_Status","List_Status_Name","Handle_Process_Name"},
     *   "allowEdit","steeringFiles":[file],"handleSteps":[step]}}
     * List_Status: 0 an open step not yet received, 1 being handled, 2 fed back (confirmation open), 3 done.
     */
    private static Object steeringDetail(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject s = StubServer.first("steeringLists", "List_ID", r.str("List_ID"));
        if (s == null) {
            return StubServer.fail("督导单不存在");
        }
        JSONObject m = detail(s, user, files(s.getJSONArray("File_IDs"), s.getString("List_ID"), "SteeringLists"));
        m.put("steeringList", steeringInfo(s));
        m.put("steeringFiles", m.remove("files"));
        return StubServer.ok(m);
    }

    /** An order as the detail and the list rows give it (see steeringDetail). */
    static JSONObject steeringInfo(JSONObject s) {
        List<JSONObject> open = openSteps(s);
        String status = open.isEmpty() ? "3" : CONFIRM_NODE.equals(node(open.get(0))) ? "2"
                : accepted(open.get(0)) ? "1" : "0";
        JSONObject org = StubServer.first("organizations", "Organization_ID", s.getString("Organization_ID"));
        JSONObject info = new JSONObject();
        for (String key : new String[]{"List_ID", "List_Number", "List_Type", "List_Content", "List_Request", "Due_Time",
                "Create_Time", "Person_ID", "Organization_ID"}) {
            info.put(key, s.get(key));
        }
        info.put("List_Type_Name", enumName("superviseType", s.getString("List_Type")));
        info.put("Person_Name", name(s.getString("Person_ID")));
        info.put("Contact_Number", mobile(s.getString("Person_ID")));
        info.put("Organization_Name", org == null ? null : org.getString("Name"));
        info.put("Admin_Div_Code", org == null ? null : org.getString("Admin_Div_Code"));
        info.put("List_Status", status);
        info.put("List_Status_Name", enumName("superviseStatus", status));
        info.put("Handle_Process_Name", open.isEmpty() ? null : open.get(0).getString("Step_Name"));
        return info;
    }

    /** WorkFlow/AcceptWorkFlowStep (userID, flowStepID): the user receives an open step of theirs. {"success":true,"message":flowStepID} */
    private static Object accept(StubServer.Req r) {
        JSONObject[] found = locate(r.str("flowStepID"), r.str("userID"));
        if (found == null) {
            return StubServer.fail(NOT_YOURS);
        }
        found[1].put("Accepted", true);
        found[1].put("Accept_Time", StubServer.now());
        return StubServer.ok(r.str("flowStepID"));
    }

    /**
     * SteeringLists/DealFeedback (userID, Handle_Detail, Rectify_Situation, Complete_Time, Feedback_ID, flowStepID,
     * flowID, File_IDs): the receiver reports completion (situation, opinion, photos); the order goes to its sender
     * to confirm. {"success":true,"message":the confirmation's Flow_Step_ID}
     */
    private static Object feedback(StubServer.Req r) {
        JSONObject[] found = locate(r.str("flowStepID"), r.str("userID"));
        if (found == null || !accepted(found[1])) {
            return StubServer.fail(NOT_YOURS);
        }
        end(found[1], r.str("userID"), r.str("Rectify_Situation"), r.str("File_IDs"));
        found[1].put("Opinion", r.str("Handle_Detail"));
        found[1].put("Complete_Time", r.str("Complete_Time"));
        return StubServer.ok(open(found[0], CONFIRM_NODE, nodeName(CONFIRM_NODE), found[0].getString("Person_ID"), null, null, true));
    }

    /** SteeringLists/FeedbackConfirm (userID, flowStepID, flowID): the sender confirms the feedback; the order is done. */
    private static Object confirm(StubServer.Req r) {
        JSONObject[] found = locate(r.str("flowStepID"), r.str("userID"));
        if (found == null || !CONFIRM_NODE.equals(node(found[1]))) {
            return StubServer.fail(NOT_YOURS);
        }
        end(found[1], r.str("userID"), null, null);
        return StubServer.ok(r.str("flowStepID"));
    }

    // ---- river-chief supervision, suggestions -----------------------------------------------------------

    /**
     * Supervise/GetSuperviseWithWorkStep (token; userID, Supervise_ID): {"success":true,"message":{
     *   "superviseInfo":{"Supervise_ID","Supervise_Type","Supervise_Type_Name","Supervise_Content","River_ID","River_Name",
     *     "Create_Time","Due_Time","Person_ID","Person_Name","Mobile","Supervise_Status","Supervise_Status_Name"},
     *   "allowEdit","superviseFiles":[file],"handleSteps":[step],
     *   "ListSuperviseDeal":[{"Deal_ID"(= the step's Flow_Step_ID),"Supervise_ID","Create_Time","Content","Person_Name",
     *     "ListFile":[file]}]}}, one deal per handling step that is done or is the user's own, the user's own (newest) first.
     */
    private static Object superviseDetail(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject v = StubServer.first("supervises", "Supervise_ID", r.str("Supervise_ID"));
        if (v == null) {
            return StubServer.fail("监督事项不存在");
        }
        String id = user.getString("Person_ID");
        JSONObject info = new JSONObject();
        for (String key : new String[]{"Supervise_ID", "Supervise_Type", "Supervise_Type_Name", "Supervise_Content", "River_ID",
                "Create_Time", "Due_Time", "Person_ID"}) {
            info.put(key, v.get(key));
        }
        info.put("River_Name", riverName(v.getString("River_ID")));
        info.put("Person_Name", name(v.getString("Person_ID")));
        info.put("Mobile", mobile(v.getString("Person_ID")));
        boolean open = !openSteps(v).isEmpty();
        info.put("Supervise_Status", open ? "1" : "2");
        info.put("Supervise_Status_Name", enumName("problemStatus", open ? "1" : "2"));
        JSONArray deals = new JSONArray();
        List<JSONObject> steps = steps(v);
        for (int i = steps.size() - 1; i > 0; i--) {
            JSONObject step = steps.get(i);
            if (step.getString("End_Time") == null && !id.equals(handler(step))) {
                continue; // feedback still to come from someone else: nothing to show yet
            }
            JSONObject d = new JSONObject();
            d.put("Deal_ID", step.getString("Flow_Step_ID"));
            d.put("Supervise_ID", v.getString("Supervise_ID"));
            d.put("Create_Time", step.getString("End_Time"));
            d.put("Content", step.getString("Message"));
            d.put("Person_Name", name(handler(step)));
            d.put("ListFile", files(step.getJSONArray("File_IDs"), step.getString("Flow_Step_ID"), "SuperviseDeal"));
            deals.add(id.equals(handler(step)) ? 0 : deals.size(), d);
        }
        JSONObject m = detail(v, user, files(v.getJSONArray("File_IDs"), v.getString("Supervise_ID"), "Supervise"));
        m.put("superviseInfo", info);
        m.put("superviseFiles", m.remove("files"));
        m.put("ListSuperviseDeal", deals);
        return StubServer.ok(m);
    }

    /** Supervise/DealSupervise (token; userID, Content, Deal_ID, flowStepID, flowID, File_IDS): the chief's feedback ends the supervision. */
    private static Object dealSupervise(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject[] found = locate(r.str("flowStepID"), user.getString("Person_ID"));
        if (found == null) {
            return StubServer.fail(NOT_YOURS);
        }
        end(found[1], user.getString("Person_ID"), r.str("Content"), r.str("File_IDS"));
        return StubServer.ok(r.str("flowStepID"));
    }

    /**
     * Suggestion/GetSuggestionWithWorkStep (token; userID, Suggestion_ID): {"success":true,"message":{
     *   "suggestionInfo":{"Suggestion_ID","Suggestion_Content","Suggestion_Time","Contact_Person","Contact_Number","River_ID",
     *     "River_Name","Organization_ID","Organization_Name","Is_Reply","Reply_Content","Reply_Time","Reply_Person_ID",
     *     "Reply_Person_Name"},
     *   "allowEdit","suggestionFiles":[file],"suggestionDealFiles":[file of the reply],"handleSteps":[step]}}
     */
    private static Object suggestionDetail(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject g = StubServer.first("suggestions", "Suggestion_ID", r.str("Suggestion_ID"));
        if (g == null) {
            return StubServer.fail("提议不存在");
        }
        JSONObject info = new JSONObject();
        for (String key : new String[]{"Suggestion_ID", "Suggestion_Content", "Suggestion_Time", "Contact_Person", "Contact_Number",
                "River_ID", "Organization_ID", "Reply_Content", "Reply_Time", "Reply_Person_ID"}) {
            info.put(key, g.get(key));
        }
        info.put("River_Name", riverName(g.getString("River_ID")));
        info.put("Organization_Name", orgName(g.getString("Organization_ID")));
        info.put("Is_Reply", g.getString("Reply_Time") != null);
        info.put("Reply_Person_Name", name(g.getString("Reply_Person_ID")));
        JSONObject m = detail(g, user, files(g.getJSONArray("File_IDs"), g.getString("Suggestion_ID"), "Suggestion"));
        m.put("suggestionInfo", info);
        m.put("suggestionFiles", m.remove("files"));
        m.put("suggestionDealFiles", files(g.getJSONArray("Reply_File_IDs"), g.getString("Suggestion_ID"), "SuggestionDeal"));
        return StubServer.ok(m);
    }

    /** Suggestion/DealSuggestion (userID, Suggestion_ID, Reply_Content, flowStepID, flowID, File_IDs): the reply ends the suggestion. */
    private static Object dealSuggestion(StubServer.Req r) {
        JSONObject[] found = locate(r.str("flowStepID"), r.str("userID"));
        if (found == null || !found[0].getString("Suggestion_ID").equals(r.str("Suggestion_ID"))) {
            return StubServer.fail(NOT_YOURS);
        }
        end(found[1], r.str("userID"), r.str("Reply_Content"), r.str("File_IDs"));
        found[0].put("Reply_Content", r.str("Reply_Content"));
        found[0].put("Reply_Time", found[1].getString("End_Time"));
        found[0].put("Reply_Person_ID", r.str("userID"));
        found[0].put("Reply_File_IDs", found[1].getJSONArray("File_IDs"));
        return StubServer.ok(r.str("Suggestion_ID"));
    }

    // ---- tasks ------------------------------------------------------------------------------------------

    /**
     * Tasks/GetTaskWithWorkStep (token; userID, Event_ID): {"success":true,"message":{"eventInfo":{the task's
     * fields but Steps, "Admin_Div_Name","Event_Status","Event_Status_Name","Problem_ID"(the problem made of it)},
     * "allowEdit","handleSteps":[step],"listFile":[file]}}
     */
    private static Object taskDetail(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject t = StubServer.first("tasks", "Event_ID", r.str("Event_ID"));
        if (t == null) {
            return StubServer.fail("任务不存在");
        }
        JSONObject info = t.clone();
        info.remove("Steps");
        info.put("Admin_Div_Name", StubServer.divisionName(t.getString("Admin_Div_Code")));
        boolean open = !openSteps(t).isEmpty();
        info.put("Event_Status", open ? "1" : "2");
        info.put("Event_Status_Name", enumName("problemStatus", open ? "1" : "2"));
        JSONObject m = detail(t, user, files(t.getJSONArray("File_IDs"), t.getString("Event_ID"), "Tasks"));
        m.put("eventInfo", info);
        m.put("listFile", m.remove("files"));
        return StubServer.ok(m);
    }

    /**
     * Tasks/GetCanForwardPersonList (token; userID): the other persons of the user's county (city users: the
     * city): {"success":true,"message":[{"Person_ID","User_Name","Mobile"}]}
     */
    private static Object forwardPersons(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String code = user.getString("Admin_Div_Code");
        String scope = code.substring(0, Math.min(6, code.length()));
        JSONArray out = new JSONArray();
        for (JSONObject p : StubServer.all("persons")) {
            if (p.getString("Admin_Div_Code").startsWith(scope) && !p.getString("Person_ID").equals(user.getString("Person_ID"))) {
                JSONObject o = new JSONObject();
                o.put("Person_ID", p.getString("Person_ID"));
                o.put("User_Name", p.getString("True_Name"));
                o.put("Mobile", p.getString("Mobile"));
                out.add(o);
            }
        }
        return StubServer.ok(out);
    }

    /** Tasks/ForwardTask (token; userID, flowStepID, Forward_UserID): the task goes on to that person at the same node. */
    private static Object forwardTask(StubServer.Req r) {
        JSONObject user = user(r);
        JSONObject[] found = user == null ? null : locate(r.str("flowStepID"), user.getString("Person_ID"));
        if (found == null || StubServer.person(r.str("Forward_UserID")) == null) {
            return StubServer.fail(user == null ? EXPIRED : NOT_YOURS);
        }
        end(found[1], user.getString("Person_ID"), null, null);
        found[1].put("Forward_ID", r.str("Forward_UserID"));
        return StubServer.ok(open(found[0], node(found[1]), found[1].getString("Step_Name"), r.str("Forward_UserID"), null, null, true));
    }

    /** Tasks/ReturnTask (token; userID, flowStepID, Deal_Message): the task goes back, with the reason, to the step before. */
    private static Object returnTask(StubServer.Req r) {
        JSONObject user = user(r);
        JSONObject[] found = user == null ? null : locate(r.str("flowStepID"), user.getString("Person_ID"));
        JSONArray steps = found == null ? null : found[0].getJSONArray("Steps");
        if (found == null || steps.indexOf(found[1]) == 0) {
            return StubServer.fail(user == null ? EXPIRED : NOT_YOURS);
        }
        JSONObject prev = steps.getJSONObject(steps.indexOf(found[1]) - 1);
        end(found[1], user.getString("Person_ID"), r.str("Deal_Message"), null);
        return StubServer.ok(open(found[0], node(prev), prev.getString("Step_Name"), handler(prev), unit(prev), null, true));
    }

    /**
     * Tasks/AddProblem (token; userID, flowStepID, ProblemJson = {"problemDescription","River_ID","problemTime",
     * "problemItems":[Item_Code],"Problem_File_IDs","longitude","latitude","Position","problemDeal": "" or a handling
     * as in Mobile/DealProblem}): the user accepts the task as a problem of their river: the task step ends and a
     * new problem is reported by the user; without a handling its handling step is on the user's to-do list,
     * with one it is handled at once. {"success":true,"message":Problem_ID}
     */
    private static Object addProblem(StubServer.Req r) {
        JSONObject user = user(r);
        JSONObject[] found = user == null ? null : locate(r.str("flowStepID"), user.getString("Person_ID"));
        if (found == null) {
            return StubServer.fail(user == null ? EXPIRED : NOT_YOURS);
        }
        String id = user.getString("Person_ID");
        JSONObject pj = JSON.parseObject(r.str("ProblemJson"));
        JSONObject p = new JSONObject(new LinkedHashMap<>());
        p.put("Problem_ID", UUID.randomUUID().toString().toUpperCase());
        p.put("Flow_ID", UUID.randomUUID().toString().toUpperCase());
        p.put("River_ID", pj.getString("River_ID"));
        p.put("Item_Codes", pj.getJSONArray("problemItems"));
        p.put("Description", pj.getString("problemDescription"));
        p.put("Reporter_ID", id);
        p.put("Source", found[0].getString("Source_Platform_Name"));
        p.put("Report_Time", StubServer.now());
        p.put("Discover_Time", pj.getString("problemTime"));
        p.put("Expire_Time", found[0].getString("Limit_Date"));
        p.put("Position", pj.getString("Position"));
        p.put("File_IDs", new JSONArray(new ArrayList<Object>(split(pj.getString("Problem_File_IDs")))));
        p.put("Event_ID", found[0].getString("Event_ID"));
        p.put("Steps", new JSONArray());
        end(open(p, REPORT_NODE, nodeName(REPORT_NODE), id, null, null, true), id, null, null);
        JSONObject handle = open(p, HANDLE_NODE, nodeName(HANDLE_NODE), id, null, null, true);
        StubServer.list("problems").add(p);
        end(found[1], id, null, null);
        found[0].put("Problem_ID", p.getString("Problem_ID"));
        if (pj.get("problemDeal") instanceof JSONObject) {
            deal(p, handle, id, pj.getJSONObject("problemDeal"));
        }
        return StubServer.ok(p.getString("Problem_ID"));
    }

    // ---- workflow ---------------------------------------------------------------------------------------

    /** The common part of the detail replies: "allowEdit", "handleSteps" and the item's "files". */
    private static JSONObject detail(JSONObject item, JSONObject user, JSONArray files) {
        JSONArray rows = new JSONArray();
        boolean allowEdit = false;
        for (JSONObject step : steps(item)) {
            rows.add(stepRow(item, step));
            allowEdit |= openFor(step, user.getString("Person_ID"));
        }
        JSONObject m = new JSONObject();
        m.put("allowEdit", allowEdit);
        m.put("handleSteps", rows);
        m.put("files", files);
        return m;
    }

    /**
     * A step as the detail screens show it: {"Flow_ID","Flow_Step_ID","Step_ID","Step_Name","Start_Time","End_Time",
     * "Handle_ID","person_name","Mobile","Organization_Name","SetpStatus"(已处理 | 处理中 | 未接收),"River_ID","handleMessage"}
     */
    private static JSONObject stepRow(JSONObject item, JSONObject step) {
        String person = handler(step);
        String org = unit(step);
        if (org == null && person != null) {
            JSONObject member = StubServer.first("orgMembers", "Person_ID", person);
            org = member == null ? null : member.getString("Organization_ID");
        }
        JSONObject o = new JSONObject();
        o.put("Flow_ID", item.getString("Flow_ID"));
        o.put("Flow_Step_ID", step.getString("Flow_Step_ID"));
        o.put("Step_ID", node(step));
        o.put("Step_Name", step.getString("Step_Name"));
        o.put("Start_Time", step.getString("Start_Time"));
        o.put("End_Time", step.getString("End_Time"));
        o.put("Handle_ID", step.getString("Flow_Step_ID"));
        o.put("person_name", name(person));
        o.put("Mobile", mobile(person));
        o.put("Organization_Name", orgName(org));
        o.put("SetpStatus", step.getString("End_Time") != null ? "已处理" : accepted(step) ? "处理中" : "未接收");
        o.put("River_ID", river(item, step));
        o.put("handleMessage", step.getString("Message"));
        return o;
    }

    /** Adds an open step to an item and returns it. */
    static JSONObject open(JSONObject item, String node, String name, String personId, String orgId, String riverId, boolean accepted) {
        JSONObject s = new JSONObject(new LinkedHashMap<>());
        s.put("Flow_Step_ID", UUID.randomUUID().toString().toUpperCase());
        s.put("Step_ID", node);
        s.put("Step_Name", name);
        s.put("Person_ID", personId);
        s.put("Organization_ID", orgId);
        s.put("River_ID", riverId);
        s.put("Start_Time", StubServer.now());
        s.put("End_Time", null);
        s.put("Accepted", accepted);
        item.getJSONArray("Steps").add(s);
        return s;
    }

    /** Ends a step: who handled it, the comment and the uploaded files (comma list of GuidNames). */
    static JSONObject end(JSONObject step, String personId, String message, String fileIds) {
        step.put("End_Time", StubServer.now());
        step.put("Handler_ID", personId);
        step.put("Message", message);
        step.put("File_IDs", new JSONArray(new ArrayList<Object>(split(fileIds))));
        return step;
    }

    /** The item and its open step flowStepId, when that step is the person's to handle; else null. */
    private static JSONObject[] locate(String flowStepId, String personId) {
        for (String[] kind : KINDS) {
            for (JSONObject item : StubServer.all(kind[0])) {
                JSONObject step = openStep(item, flowStepId, personId);
                if (step != null) {
                    return new JSONObject[]{item, step};
                }
            }
        }
        return null;
    }

    private static JSONObject openStep(JSONObject item, String flowStepId, String personId) {
        for (JSONObject step : steps(item)) {
            if (step.getString("Flow_Step_ID").equals(flowStepId) && openFor(step, personId)) {
                return step;
            }
        }
        return null;
    }

    private static List<JSONObject> steps(JSONObject item) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < item.getJSONArray("Steps").size(); i++) {
            out.add(item.getJSONArray("Steps").getJSONObject(i));
        }
        return out;
    }

    static List<JSONObject> openSteps(JSONObject item) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject step : steps(item)) {
            if (step.getString("End_Time") == null) {
                out.add(step);
            }
        }
        return out;
    }

    /** Open and for the person: theirs, or their unit's. */
    static boolean openFor(JSONObject step, String personId) {
        if (step.getString("End_Time") != null) {
            return false;
        }
        String org = unit(step);
        if (org == null) {
            return personId.equals(step.getString("Person_ID"));
        }
        for (JSONObject member : StubServer.where("orgMembers", "Organization_ID", org)) {
            if (personId.equals(member.getString("Person_ID"))) {
                return true;
            }
        }
        return false;
    }

    /** The unit a step is given to (null when it is given to a person). */
    private static String unit(JSONObject step) {
        String org = step.getString("Organization_ID");
        return org == null || org.isEmpty() ? null : org;
    }

    /** Who handled (or is to handle) a step. */
    static String handler(JSONObject step) {
        return step.getString("Handler_ID") != null ? step.getString("Handler_ID") : step.getString("Person_ID");
    }

    private static boolean accepted(JSONObject step) {
        return step.get("Accepted") == null || step.getBooleanValue("Accepted");
    }

    private static String node(JSONObject step) {
        return step.getString("Step_ID") == null ? HANDLE_NODE : step.getString("Step_ID");
    }

    static String nodeName(String node) {
        return StubServer.first("flowNodes", "Step_ID", node).getString("Step_Name");
    }

    private static String river(JSONObject item, JSONObject step) {
        return step.getString("River_ID") != null ? step.getString("River_ID") : item.getString("River_ID");
    }

    // ---- lookups ----------------------------------------------------------------------------------------

    private static List<JSONObject> items(JSONObject problem) {
        List<JSONObject> out = new ArrayList<>();
        for (Object code : problem.getJSONArray("Item_Codes")) {
            out.add(StubServer.first("problemItems", "Item_Code", code));
        }
        return out;
    }

    /** The uploaded files of a list of GuidNames, as the detail replies list them. */
    static JSONArray files(JSONArray guids, String ownerId, String table) {
        JSONArray out = new JSONArray();
        for (Object guid : guids == null ? new JSONArray() : guids) {
            JSONObject f = StubServer.first("files", "GuidName", guid);
            if (f != null) {
                JSONObject o = new JSONObject();
                o.put("File_ID", guid);
                o.put("Title", f.getString("File_Name"));
                o.put("Relative_URL", f.getString("Relative_URL"));
                o.put("Absolute_URL", StubServer.fileUrl((String) guid));
                o.put("File_Type", "photo");
                o.put("Create_Time", f.getString("Upload_Time"));
                o.put("Relevant_Object_ID", ownerId);
                o.put("Relevant_Object_Table", table);
                out.add(o);
            }
        }
        return out;
    }

    private static List<String> split(String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static JSONObject chief(JSONObject post) {
        JSONObject p = StubServer.person(post.getString("Person_ID"));
        JSONObject c = new JSONObject();
        c.put("river_master_ID", p.getString("Person_ID"));
        c.put("river_master_name", p.getString("True_Name"));
        c.put("River_ID", post.getString("River_ID"));
        c.put("River_Name", riverName(post.getString("River_ID")));
        c.put("Level_Name", StubServer.first("levels", "Level_ID", post.getString("Level_ID")).getString("Level_Name"));
        c.put("Mobile", p.getString("Mobile"));
        c.put("Contact_Number", p.getString("Mobile"));
        c.put("Postion", p.getString("Position"));
        return c;
    }

    static JSONObject org(JSONObject o) {
        JSONObject c = new JSONObject();
        c.put("Organization_ID", o.getString("Organization_ID"));
        c.put("Name", o.getString("Name"));
        c.put("Admin_Div_Code", o.getString("Admin_Div_Code"));
        return c;
    }

    /** "衢州市柯城区府山街道" for 330802001. */
    private static String fullName(String code) {
        if (code == null) {
            return null;
        }
        String parent = StubServer.parentCode(code);
        String name = StubServer.divisionName(code);
        return (parent == null || parent.length() < 4 ? "" : fullName(parent)) + (name == null ? "" : name);
    }

    static String enumName(String list, String code) {
        for (Object e : StubServer.data().getJSONObject("enums").getJSONArray(list)) {
            if (((JSONObject) e).getString("Code").equals(code)) {
                return ((JSONObject) e).getString("Name");
            }
        }
        return null;
    }

    private static String name(String personId) {
        JSONObject p = personId == null ? null : StubServer.person(personId);
        return p == null ? null : p.getString("True_Name");
    }

    private static String mobile(String personId) {
        JSONObject p = personId == null ? null : StubServer.person(personId);
        return p == null ? null : p.getString("Mobile");
    }

    private static String orgName(String orgId) {
        JSONObject o = orgId == null ? null : StubServer.first("organizations", "Organization_ID", orgId);
        return o == null ? null : o.getString("Name");
    }

    private static String riverName(String riverId) {
        JSONObject river = riverId == null ? null : StubServer.first("rivers", "River_ID", riverId);
        return river == null ? null : river.getString("River_Name");
    }

    /** The user of the token, or (calls without a token header) of the userID field. */
    static JSONObject user(StubServer.Req r) {
        return r.token() != null ? r.user() : StubServer.person(r.str("userID"));
    }
}
