// Stand-in for the server endpoints of the office workbench (WorkbenchFragment's screens, not served): the chief
// list by level and division, water intakes, supervision feedback (the orders a user sent, by date, and an order's
// pictures), the problem dictionaries (status, item types, handling styles), a problem's detail and its online
// handling. Part of the stub server (see StubServer).
//
// Store lists: the intakes of MapApi and GeneralApi; the chiefs, orders and problems of RiverInfoApi and TodoApi;
// the enums "problemDealStatus" (the status codes the problem lists filter by: 未处理 open, 已解决 finished) and
// "feedbackStatus" (an order as its sender follows it).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class OfficeApi {
    private static final String NO_USER = "用户不存在";

    private OfficeApi() {
    }

    static void register() {
        StubServer.api("RiverMasterManage/ManagePageListAd", OfficeApi::chiefs);
        StubServer.api("WaterIntakes/GetWaterIntakesPageList", OfficeApi::intakes);
        StubServer.api("SteeringLists/GetSteeringListsList", OfficeApi::sentOrders);
        StubServer.api("SteeringLists/GetSteeringListsByID", OfficeApi::order);
        StubServer.api("Problem/GetProblemStatusEnum", r -> user(r) == null ? StubServer.fail(NO_USER)
                : StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("problemDealStatus")));
        StubServer.api("Problem/GetProblemTypeList", OfficeApi::problemTypes);
        StubServer.api("Problem/GetHandleStyleList", OfficeApi::handleStyles);
        StubServer.api("Problem/GetProblemByID", OfficeApi::problem);
        StubServer.api("Problem/AddProblemHandles", OfficeApi::handle);
    }

    private static JSONObject user(StubServer.Req r) {
        return StubServer.person(r.str("userID"));
    }

    /**
     * RiverMasterManage/ManagePageListAd (userID, adminDivCode, masterType = a river type code, RowStart, PageSize):
     * the chief posts of that division and below on rivers of that type, as RiverMasterManage/GetRiverPersonPageList
     * gives them.
     */
    private static Object chiefs(StubServer.Req r) {
        if (user(r) == null) {
            return StubServer.fail(NO_USER);
        }
        r.fields.put("Admin_Div_Code", r.str("adminDivCode"));
        r.fields.put("River_Type", r.str("masterType"));
        r.fields.remove("Search_Key");
        return RiverInfoApi.riverPersonPageList(r);
    }

    /**
     * WaterIntakes/GetWaterIntakesPageList (userID, Intake_Name, RowStart, PageSize): the intakes of the user's
     * division whose name holds Intake_Name, as GeneralApi.intakeRow gives them: {"success":true,"total":n,"rows":[row]}
     */
    private static Object intakes(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(NO_USER);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject in : StubServer.all("intakes")) {
            if (in.getString("Admin_Div_Code").startsWith(user.getString("Admin_Div_Code"))
                    && in.getString("Intake_Name").contains(r.str("Intake_Name"))) {
                rows.add(GeneralApi.intakeRow(in));
            }
        }
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * SteeringLists/GetSteeringListsList (userID, Start_Date, End_Date "yyyy-MM-dd", List_Type, List_Status; each but
     * userID may be empty): the orders the user sent, created on those days, newest first:
     * {"success":true,"message":[order]}, order = TodoApi.steeringInfo with "document_num" (its number) and its
     * List_Status, List_Status_Name of "feedbackStatus": 1 no feedback yet, 2 fed back (to confirm), 3 done.
     */
    private static Object sentOrders(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(NO_USER);
        }
        String from = r.str("Start_Date");
        String to = r.str("End_Date").isEmpty() ? "9" : r.str("End_Date");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : StubServer.where("steeringLists", "Person_ID", user.getString("Person_ID"))) {
            String day = s.getString("Create_Time").substring(0, 10);
            JSONObject row = orderRow(s);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0
                    && (r.str("List_Type").isEmpty() || r.str("List_Type").equals(row.getString("List_Type")))
                    && (r.str("List_Status").isEmpty() || r.str("List_Status").equals(row.getString("List_Status")))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.getString("Create_Time").compareTo(a.getString("Create_Time")));
        return StubServer.ok(new JSONArray(new ArrayList<Object>(rows)));
    }

    private static JSONObject orderRow(JSONObject s) {
        JSONObject row = TodoApi.steeringInfo(s);
        String status = "0".equals(row.getString("List_Status")) ? "1" : row.getString("List_Status");
        row.put("List_Status", status);
        row.put("List_Status_Name", TodoApi.enumName("feedbackStatus", status));
        row.put("document_num", String.valueOf(s.get("List_Number")));
        return row;
    }

    /**
     * SteeringLists/GetSteeringListsByID (userID, List_ID): the order with its pictures, its own and those of the
     * feedback given on it: {"success":true,"message":{order as in GetSteeringListsList,"ListFile":[file]}}, file as
     * TodoApi.files gives it.
     */
    private static Object order(StubServer.Req r) {
        if (user(r) == null) {
            return StubServer.fail(NO_USER);
        }
        JSONObject s = StubServer.first("steeringLists", "List_ID", r.str("List_ID"));
        if (s == null) {
            return StubServer.fail("督导单不存在");
        }
        JSONArray files = TodoApi.files(s.getJSONArray("File_IDs"), s.getString("List_ID"), "SteeringLists");
        JSONArray steps = s.getJSONArray("Steps");
        for (int i = 0; i < steps.size(); i++) {
            JSONObject step = steps.getJSONObject(i);
            files.addAll(TodoApi.files(step.getJSONArray("File_IDs"), step.getString("Flow_Step_ID"), "SteeringListsFeedback"));
        }
        JSONObject m = orderRow(s);
        m.put("ListFile", files);
        return StubServer.ok(m);
    }

    /** Problem/GetProblemTypeList (userID): the problem items' types, {"success":true,"message":[{"Code","Name"}]} */
    private static Object problemTypes(StubServer.Req r) {
        if (user(r) == null) {
            return StubServer.fail(NO_USER);
        }
        JSONArray out = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (JSONObject item : StubServer.all("problemItems")) {
            if (!seen.contains(item.getString("Item_Type_Code"))) {
                seen.add(item.getString("Item_Type_Code"));
                JSONObject t = new JSONObject(true);
                t.put("Code", item.getString("Item_Type_Code"));
                t.put("Name", item.getString("Item_Type_Name"));
                out.add(t);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * Problem/GetHandleStyleList (userID): the handling types open to the user's river-chief levels ("handleStyles",
     * Levels; those without Levels to everyone): {"success":true,"message":[{"Code","Name"}]}
     */
    private static Object handleStyles(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(NO_USER);
        }
        JSONArray out = new JSONArray();
        for (JSONObject style : StubServer.all("handleStyles")) {
            JSONArray levels = style.getJSONArray("Levels");
            boolean open = levels == null;
            for (JSONObject post : StubServer.where("riverMasters", "Person_ID", user.getString("Person_ID"))) {
                open = open || levels.contains(post.getString("Level_ID"));
            }
            if (open) {
                JSONObject s = new JSONObject(true);
                s.put("Code", style.getString("Code"));
                s.put("Name", style.getString("Name"));
                out.add(s);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * Problem/GetProblemByID (userID, Problem_ID): {"success":true,"message":{"Problem_ID","River_ID","River_Name",
     * "Description","Problem_Source","Problem_Item_Name","Problem_Item_Alias"(the items' type),"Report_Time",
     * "Expire_Time","Reporter_Contact","ListFile":[file]}}, file as TodoApi.files gives it.
     */
    private static Object problem(StubServer.Req r) {
        if (user(r) == null) {
            return StubServer.fail(NO_USER);
        }
        JSONObject p = StubServer.first("problems", "Problem_ID", r.str("Problem_ID"));
        if (p == null) {
            return StubServer.fail("问题不存在");
        }
        JSONObject s = TodoApi.summary(0, p);
        JSONObject river = StubServer.first("rivers", "River_ID", p.getString("River_ID"));
        JSONObject m = new JSONObject(true);
        m.put("Problem_ID", p.getString("Problem_ID"));
        m.put("River_ID", p.getString("River_ID"));
        m.put("River_Name", river == null ? null : river.getString("River_Name"));
        m.put("Description", p.getString("Description"));
        m.put("Problem_Source", p.getString("Source"));
        m.put("Problem_Item_Name", s.getString("title"));
        m.put("Problem_Item_Alias", s.getString("type"));
        m.put("Report_Time", p.getString("Report_Time"));
        m.put("Expire_Time", p.getString("Expire_Time"));
        m.put("Reporter_Contact", s.getString("contact"));
        m.put("ListFile", TodoApi.files(p.getJSONArray("File_IDs"), p.getString("Problem_ID"), "Problem"));
        return StubServer.ok(m);
    }

    /**
     * Problem/AddProblemHandles (userID, Handle_Style, Description, Handler_Organization, Problem_ID; photo parts): the
     * user handles their open step of the problem as Mobile/DealProblem does: the photos are kept, the step ends with
     * the handling type and opinion; a Handler_Organization that names a unit gets the problem next, otherwise it is
     * finished. {"success":true,"message":[the next step's Flow_Step_ID]}
     */
    private static Object handle(StubServer.Req r) {
        JSONObject user = user(r);
        if (user == null) {
            return StubServer.fail(NO_USER);
        }
        String id = user.getString("Person_ID");
        JSONObject p = StubServer.first("problems", "Problem_ID", r.str("Problem_ID"));
        JSONObject step = null;
        for (JSONObject open : p == null ? new ArrayList<JSONObject>() : TodoApi.openSteps(p)) {
            if (step == null && TodoApi.openFor(open, id)) {
                step = open;
            }
        }
        if (step == null) {
            return StubServer.fail("该问题已处理或不在您的待办中");
        }
        List<String> files = new ArrayList<>();
        for (StubServer.Part part : r.files) {
            files.add(StubServer.saveFile(part, id).getString("GuidName"));
        }
        JSONObject unit = StubServer.first("organizations", "Name", r.str("Handler_Organization").trim());
        JSONObject deal = new JSONObject();
        deal.put("handleTypeCode", r.str("Handle_Style"));
        deal.put("handleSuggestion", r.str("Description"));
        deal.put("Handle_File_IDs", String.join(",", files));
        deal.put("handle_org", unit == null ? "" : unit.getString("Organization_ID"));
        JSONArray next = TodoApi.deal(p, step, id, deal);
        step.put("Handler_Organization", r.str("Handler_Organization"));
        return StubServer.ok(next);
    }
}
