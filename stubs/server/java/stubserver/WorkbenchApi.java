// Stand-in for the server endpoints of the workbench tab (not served): notices (articles, their types,
// attachments and follows), the contact books, sending supervision orders and listing the orders sent, the
// targets the order wizard offers, and report management (objects such as outfalls reported on a river, with
// photos, checked by the office). Part of the stub server (see StubServer).
//
// Store lists: "articles" (Type_Code, Admin_Div_Code: shown to users of that division and below, Files,
// Read_Persons, Scan_Times) and "articleConcerns" (Person_ID, Article_ID); "contactDepts" (details of an
// organization by its id, or a department below one: DEPT_ID, DEPT_NAME, PARENT_DEPT_ID, ADDRESS, OFFICE_PHONE,
// FAX_NUMBER, ZIP_CODE), "contacts" (Person_ID, DEPT_ID, Office_Phone; name, position and mobile from "persons"
// or, for people without an account, True_Name/Position/Mobile of their own), "provinceContacts";
// "identities" (a role's or a chief level's id and the identity name the order wizard offers),
// "totalRiverMasters" (Person_ID, Admin_Div_Code), orders in "steeringLists" (see TodoApi); "riverObjects"
// (Object_ID, Object_Type, Object_Name, River_IDs, Description, longitude, latitude, Location, File_IDs,
// Upload_User, Upload_Time, Check_Status 0 to check, 1 sent back, 2 passed, Check_Opinion).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

final class WorkbenchApi {
    private static final String EXPIRED = "登录已失效,请重新登录";
    /** Division code lengths of the river-office levels 0 (province) to 3 (town). */
    private static final int[] OFFICE_LEVELS = {2, 4, 6, 9};

    private WorkbenchApi() {
    }

    static void register() {
        StubServer.api("Article/GetArticleTypeEnum", r -> r.user() == null ? StubServer.fail(EXPIRED)
                : StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("articleType")));
        StubServer.api("Article/GetArticlePageList", WorkbenchApi::articles);
        StubServer.api("Article/GetArticleByID", WorkbenchApi::article);
        StubServer.api("Article/AddUserConcernArticle", r -> concernArticle(r, true));
        StubServer.api("Article/RemoveUserConcernArticle", r -> concernArticle(r, false));
        StubServer.api("ContactBook/GetInfoByDEPT", WorkbenchApi::contactLevel);
        StubServer.api("ContactBook/SeachInfo", WorkbenchApi::contactSearch);
        StubServer.api("ContactBook/GetPersonInfoByID", WorkbenchApi::contactPerson);
        StubServer.api("ContactBook/ListProvinceContact", WorkbenchApi::provinceContacts);
        StubServer.api("SteeringLists/GetUserIdentity", WorkbenchApi::identities);
        StubServer.api("SteeringLists/GetListTypeEnum", r -> StubServer.person(r.str("userID")) == null ? StubServer.fail("用户不存在")
                : StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("superviseType")));
        StubServer.api("SteeringLists/DistributeSteeringLists", WorkbenchApi::distribute);
        StubServer.api("SteeringLists/GetSteeringListsPageList", WorkbenchApi::orders);
        StubServer.api("Organization/GetRiverOfficeByLevel", WorkbenchApi::officesByLevel);
        StubServer.api("River/GetChildTotalRiverMaster", WorkbenchApi::totalChiefs);
        StubServer.api("RiverObjects/GetRiverObjectsStat_River", WorkbenchApi::objectStat);
        StubServer.api("RiverObjects/GetRiverObjectsList", WorkbenchApi::objectList);
        StubServer.api("RiverObjects/GetRiverObjectsByID", WorkbenchApi::objectDetail);
        StubServer.api("RiverObjects/AddRiverObjects", r -> saveObject(r, false));
        StubServer.api("RiverObjects/EditRiverObjects", r -> saveObject(r, true));
    }

    // ---- articles ---------------------------------------------------------------------------------------

    /**
     * Article/GetArticlePageList (token; userID, Article_Type, Title, IsUserConcern, RowStart, PageSize): the
     * articles of the user's division and the divisions above it, of that type (all when empty), whose title
     * holds Title, only those the user follows when IsUserConcern is "true"; newest first.
     * {"success":true,"total":n,"rows":[row]}, row = {"Article_ID","Title","Article_Type","Article_Type_Name",
     * "Admin_Div_Code","Publisher","Writer","True_Name"(the publisher),"Publish_Date","Content","Scan_Times",
     * "Is_Publish","Is_Publish_Name","File_Count","File_Url","Is_User_Concern"(1/0)}
     */
    private static Object articles(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String id = user.getString("Person_ID");
        boolean concern = "true".equals(r.str("IsUserConcern"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : StubServer.all("articles")) {
            if (user.getString("Admin_Div_Code").startsWith(a.getString("Admin_Div_Code"))
                    && (r.str("Article_Type").isEmpty() || r.str("Article_Type").equals(a.getString("Type_Code")))
                    && a.getString("Title").contains(r.str("Title")) && (!concern || follows(id, a))) {
                rows.add(articleRow(a, id));
            }
        }
        rows.sort((a, b) -> b.getString("Publish_Date").compareTo(a.getString("Publish_Date")));
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    private static boolean follows(String personId, JSONObject article) {
        for (JSONObject c : StubServer.where("articleConcerns", "Person_ID", personId)) {
            if (c.getString("Article_ID").equals(article.getString("Article_ID"))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject articleRow(JSONObject a, String personId) {
        JSONArray files = TodoApi.files(a.getJSONArray("Files"), a.getString("Article_ID"), "Article");
        JSONObject o = new JSONObject();
        o.put("Article_ID", a.getString("Article_ID"));
        o.put("Title", a.getString("Title"));
        o.put("Article_Type", a.getString("Type_Code"));
        o.put("Article_Type_Name", TodoApi.enumName("articleType", a.getString("Type_Code")));
        o.put("Admin_Div_Code", a.getString("Admin_Div_Code"));
        o.put("Publisher", a.getString("Publisher"));
        o.put("Writer", a.getString("Publisher"));
        o.put("True_Name", a.getString("Publisher"));
        o.put("Publish_Date", a.getString("Publish_Time"));
        o.put("Content", a.getString("Content"));
        o.put("Scan_Times", a.getIntValue("Scan_Times"));
        o.put("Is_Publish", true);
        o.put("Is_Publish_Name", "已发布");
        o.put("File_Count", files.size());
        o.put("File_Url", files.isEmpty() ? null : files.getJSONObject(0).getString("Relative_URL"));
        o.put("Is_User_Concern", follows(personId, a) ? 1 : 0);
        return o;
    }

    /**
     * Article/GetArticleByID (token; userID, Article_ID): the row with "Rich_Text_Content" (null: plain
     * Content), "ListFile":[file as TodoApi.files gives it] and "ListComment":[]; the article counts as read by
     * the user (Mobile/GetNewWorkRemind's articleCount) and its Scan_Times grows.
     */
    private static Object article(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject a = StubServer.first("articles", "Article_ID", r.str("Article_ID"));
        if (a == null) {
            return StubServer.fail("文章不存在");
        }
        String id = user.getString("Person_ID");
        if (!a.getJSONArray("Read_Persons").contains(id)) {
            a.getJSONArray("Read_Persons").add(id);
        }
        a.put("Scan_Times", a.getIntValue("Scan_Times") + 1);
        JSONObject m = articleRow(a, id);
        m.put("Rich_Text_Content", null);
        m.put("ListFile", TodoApi.files(a.getJSONArray("Files"), a.getString("Article_ID"), "Article"));
        m.put("ListComment", new JSONArray());
        return StubServer.ok(m);
    }

    /** Article/AddUserConcernArticle, RemoveUserConcernArticle (token; userID, Article_ID): {"success":true,"message":Article_ID} */
    private static Object concernArticle(StubServer.Req r, boolean add) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject a = StubServer.first("articles", "Article_ID", r.str("Article_ID"));
        if (a == null) {
            return StubServer.fail("文章不存在");
        }
        String id = user.getString("Person_ID");
        StubServer.list("articleConcerns").removeIf(c -> id.equals(((JSONObject) c).getString("Person_ID"))
                && a.getString("Article_ID").equals(((JSONObject) c).getString("Article_ID")));
        if (add) {
            JSONObject c = new JSONObject();
            c.put("Person_ID", id);
            c.put("Article_ID", a.getString("Article_ID"));
            StubServer.list("articleConcerns").add(c);
        }
        return StubServer.ok(a.getString("Article_ID"));
    }

    // ---- contact books ----------------------------------------------------------------------------------

    /**
     * ContactBook/GetInfoByDEPT (token; userID, deptID): one level of the contact tree. For a division code
     * (all digits; "" is the root above the provinces): the divisions directly below it, then its
     * organizations; for an organization or department id: the departments below it, then its people.
     * {"success":true,"message":[department row or person row]}: department = {"DEPT_ID","DEPT_NAME",
     * "PARENT_DEPT_ID","ADDRESS","OFFICE_PHONE","FAX_NUMBER","ZIP_CODE","ORDER_ID"}, person = contactRow.
     */
    private static Object contactLevel(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        String dept = r.str("deptID");
        JSONArray out = new JSONArray();
        if (dept.matches("[0-9]*")) {
            for (JSONObject d : StubServer.all("divisions")) {
                String code = d.getString("Admin_Div_Code");
                if (dept.equals(StubServer.parentCode(code) == null ? "" : StubServer.parentCode(code))) {
                    out.add(deptRow(code, d.getString("Admin_Div_Name"), dept, null, out.size() + 1));
                }
            }
            for (JSONObject o : StubServer.where("organizations", "Admin_Div_Code", dept)) {
                out.add(deptRow(o.getString("Organization_ID"), o.getString("Name"), dept,
                        StubServer.first("contactDepts", "DEPT_ID", o.getString("Organization_ID")), out.size() + 1));
            }
        } else {
            for (JSONObject d : StubServer.where("contactDepts", "PARENT_DEPT_ID", dept)) {
                out.add(deptRow(d.getString("DEPT_ID"), d.getString("DEPT_NAME"), dept, d, out.size() + 1));
            }
            List<JSONObject> people = StubServer.where("contacts", "DEPT_ID", dept);
            people.sort((a, b) -> a.getIntValue("Order_ID") - b.getIntValue("Order_ID"));
            for (JSONObject c : people) {
                out.add(contactRow(c));
            }
        }
        return StubServer.ok(out);
    }

    private static JSONObject deptRow(String id, String name, String parent, JSONObject details, int order) {
        JSONObject o = new JSONObject();
        o.put("DEPT_ID", id);
        o.put("DEPT_NAME", name);
        o.put("PARENT_DEPT_ID", parent);
        for (String key : new String[]{"ADDRESS", "OFFICE_PHONE", "FAX_NUMBER", "ZIP_CODE"}) {
            o.put(key, details == null ? null : details.get(key));
        }
        o.put("ORDER_ID", order);
        return o;
    }

    /**
     * A person of the contact book: {"Person_ID","Name","Postion","Mobile","Office_Phone","DEPT_ID","Dept_ID",
     * "org"(the department's name),"From_Unit"(the organization it belongs to),"Order_ID"}
     */
    private static JSONObject contactRow(JSONObject c) {
        JSONObject p = StubServer.person(c.getString("Person_ID"));
        JSONObject who = p == null ? c : p;
        String dept = c.getString("DEPT_ID");
        JSONObject o = new JSONObject();
        o.put("Person_ID", c.getString("Person_ID"));
        o.put("Name", who.getString("True_Name"));
        o.put("Postion", who.getString("Position"));
        o.put("Mobile", who.getString("Mobile"));
        o.put("Office_Phone", c.getString("Office_Phone"));
        o.put("DEPT_ID", dept);
        o.put("Dept_ID", dept);
        o.put("org", deptName(dept));
        o.put("From_Unit", deptName(organization(dept)));
        o.put("Order_ID", c.getIntValue("Order_ID"));
        return o;
    }

    private static String deptName(String id) {
        JSONObject org = StubServer.first("organizations", "Organization_ID", id);
        JSONObject dept = StubServer.first("contactDepts", "DEPT_ID", id);
        return org != null ? org.getString("Name") : dept == null ? null : dept.getString("DEPT_NAME");
    }

    /** The organization a department belongs to (itself for an organization). */
    private static String organization(String dept) {
        JSONObject d = StubServer.first("contactDepts", "DEPT_ID", dept);
        while (d != null && d.getString("PARENT_DEPT_ID") != null && StubServer.first("organizations", "Organization_ID", dept) == null) {
            dept = d.getString("PARENT_DEPT_ID");
            d = StubServer.first("contactDepts", "DEPT_ID", dept);
        }
        return dept;
    }

    /**
     * ContactBook/SeachInfo (token; userID, name, adcd or deptID): the people whose name holds name, in the
     * division adcd and below ("" everywhere) or in the department deptID and below: {"success":true,"message":[contactRow]}
     */
    private static Object contactSearch(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : StubServer.all("contacts")) {
            JSONObject row = contactRow(c);
            JSONObject org = StubServer.first("organizations", "Organization_ID", organization(c.getString("DEPT_ID")));
            boolean within = r.fields.containsKey("deptID") ? below(c.getString("DEPT_ID"), r.str("deptID"))
                    : org != null && org.getString("Admin_Div_Code").startsWith(r.str("adcd"));
            if (within && row.getString("Name").contains(r.str("name"))) {
                out.add(row);
            }
        }
        return StubServer.ok(out);
    }

    private static boolean below(String dept, String top) {
        for (String d = dept; d != null; ) {
            if (d.equals(top)) {
                return true;
            }
            JSONObject entry = StubServer.first("contactDepts", "DEPT_ID", d);
            d = entry == null ? null : entry.getString("PARENT_DEPT_ID");
        }
        return false;
    }

    /** ContactBook/GetPersonInfoByID (token; userID, pID): {"success":true,"message":contactRow} */
    private static Object contactPerson(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject c = StubServer.first("contacts", "Person_ID", r.str("pID"));
        return c == null ? StubServer.fail("通讯录中没有该人员") : StubServer.ok(contactRow(c));
    }

    /**
     * ContactBook/ListProvinceContact (form userID, contactName, ID; no token): the province contacts whose
     * name holds contactName, the one with that ID when ID is given:
     * {"success":true,"message":[{"ID","Contact_Name","Contact_Phone","Contact_Unit"}]}
     */
    private static Object provinceContacts(StubServer.Req r) {
        if (StubServer.person(r.str("userID")) == null) {
            return StubServer.fail("用户不存在");
        }
        JSONArray out = new JSONArray();
        for (JSONObject c : StubServer.all("provinceContacts")) {
            if (c.getString("Contact_Name").contains(r.str("contactName")) && (r.str("ID").isEmpty() || r.str("ID").equals(c.getString("ID")))) {
                out.add(c);
            }
        }
        return StubServer.ok(out);
    }

    // ---- supervision orders -----------------------------------------------------------------------------

    /**
     * SteeringLists/GetUserIdentity (userID): the identities ("identities") of the user's roles and river-chief
     * levels: {"success":true,"message":[{"code","name"}]}
     */
    private static Object identities(StubServer.Req r) {
        JSONObject user = StubServer.person(r.str("userID"));
        if (user == null) {
            return StubServer.fail("用户不存在");
        }
        List<Object> mine = new ArrayList<>(user.getJSONArray("Role_IDs"));
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", user.getString("Person_ID"))) {
            mine.add(post.getString("Level_ID"));
        }
        JSONArray out = new JSONArray();
        for (JSONObject identity : StubServer.all("identities")) {
            if (mine.contains(identity.getString("code"))) {
                out.add(identity);
            }
        }
        return StubServer.ok(out);
    }

    /**
     * SteeringLists/DistributeSteeringLists (userID, Organization_ID or handle_Person_ID: the receiver,
     * List_Type, List_Content, List_Request, Due_Time "yyyy-M-d", Contact_Number): a new order of the user's
     * unit, on the receiver's to-do list (the members of a receiving unit) until received (TodoApi):
     * {"success":true,"message":List_ID}. Refused without a receiver, content or due date.
     */
    private static Object distribute(StubServer.Req r) throws ParseException {
        JSONObject user = StubServer.person(r.str("userID"));
        String org = r.str("Organization_ID");
        String person = r.str("handle_Person_ID");
        if (user == null) {
            return StubServer.fail("用户不存在");
        } else if (StubServer.first("organizations", "Organization_ID", org) == null && StubServer.person(person) == null) {
            return StubServer.fail("请选择发送对象");
        } else if (r.str("List_Content").trim().isEmpty()) {
            return StubServer.fail("请填写督导内容");
        } else if (!r.str("Due_Time").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            return StubServer.fail("请选择办理期限");
        }
        String id = user.getString("Person_ID");
        JSONObject member = StubServer.first("orgMembers", "Person_ID", id);
        int number = 0;
        for (JSONObject s : StubServer.all("steeringLists")) {
            number = Math.max(number, s.getIntValue("List_Number"));
        }
        JSONObject s = new JSONObject(new LinkedHashMap<>());
        s.put("List_ID", UUID.randomUUID().toString().toUpperCase());
        s.put("Flow_ID", UUID.randomUUID().toString().toUpperCase());
        s.put("List_Number", number + 1);
        s.put("List_Type", r.str("List_Type"));
        s.put("List_Content", r.str("List_Content"));
        s.put("List_Request", r.str("List_Request"));
        s.put("Due_Time", StubServer.format("yyyy-MM-dd", new SimpleDateFormat("yyyy-M-d").parse(r.str("Due_Time"))) + " 18:00:00");
        s.put("Create_Time", StubServer.now());
        s.put("Person_ID", id);
        s.put("Organization_ID", member == null ? null : member.getString("Organization_ID"));
        s.put("Contact_Number", r.str("Contact_Number"));
        s.put("Steps", new JSONArray());
        TodoApi.end(TodoApi.open(s, TodoApi.HANDLE_NODE, "督导单下发", id, null, null, true), id, null, null);
        TodoApi.open(s, TodoApi.HANDLE_NODE, "督导单办理", person.isEmpty() ? null : person, org.isEmpty() ? null : org, null, false);
        StubServer.list("steeringLists").add(s);
        return StubServer.ok(s.getString("List_ID"));
    }

    /**
     * SteeringLists/GetSteeringListsPageList (userID, Is_Self_Distribute, Is_WorkFlow_Finished, RowStart,
     * PageSize): the orders the user sent ("true") or has a step on, finished or still open, newest first:
     * {"success":true,"total":n,"rows":[TodoApi.steeringInfo]}
     */
    private static Object orders(StubServer.Req r) {
        String id = r.str("userID");
        if (StubServer.person(id) == null) {
            return StubServer.fail("用户不存在");
        }
        boolean mine = "true".equals(r.str("Is_Self_Distribute"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : StubServer.all("steeringLists")) {
            boolean handler = false;
            boolean open = false;
            for (Object step : s.getJSONArray("Steps")) {
                handler |= id.equals(((JSONObject) step).getString("Person_ID"));
                open |= ((JSONObject) step).getString("End_Time") == null;
            }
            if ((mine ? id.equals(s.getString("Person_ID")) : handler)
                    && (r.str("Is_WorkFlow_Finished").isEmpty() || Boolean.parseBoolean(r.str("Is_WorkFlow_Finished")) != open)) {
                rows.add(TodoApi.steeringInfo(s));
            }
        }
        rows.sort((a, b) -> a.getString("Create_Time").equals(b.getString("Create_Time"))
                ? b.getIntValue("List_Number") - a.getIntValue("List_Number") : b.getString("Create_Time").compareTo(a.getString("Create_Time")));
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * Organization/GetRiverOfficeByLevel (token; userID, Admin_Div_Code, level 0 province to 3 town): the river
     * offices of that level on the division's branch (its own, above or below it):
     * {"success":true,"message":[{"Organization_ID","Name","Admin_Div_Code"}]}
     */
    private static Object officesByLevel(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        int level = r.num("level", -1);
        if (level < 0 || level >= OFFICE_LEVELS.length) {
            return StubServer.fail("参数错误: level");
        }
        String code = r.str("Admin_Div_Code");
        JSONArray out = new JSONArray();
        for (JSONObject o : StubServer.where("organizations", "Is_River_Office", true)) {
            String c = o.getString("Admin_Div_Code");
            if (c.length() == OFFICE_LEVELS[level] && (c.startsWith(code) || code.startsWith(c))) {
                out.add(TodoApi.org(o));
            }
        }
        return StubServer.ok(out);
    }

    /**
     * River/GetChildTotalRiverMaster (token; userID, Admin_Div_Code): the total chiefs of the divisions directly
     * below: {"success":true,"message":[{"Person_ID","True_Name","Position","Mobile","Admin_Div_Code","Admin_Div_Name"}]}
     */
    private static Object totalChiefs(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONArray out = new JSONArray();
        for (JSONObject t : StubServer.all("totalRiverMasters")) {
            String code = t.getString("Admin_Div_Code");
            if (r.str("Admin_Div_Code").equals(StubServer.parentCode(code))) {
                JSONObject p = StubServer.person(t.getString("Person_ID"));
                JSONObject o = new JSONObject();
                for (String key : new String[]{"Person_ID", "True_Name", "Position", "Mobile"}) {
                    o.put(key, p.get(key));
                }
                o.put("Admin_Div_Code", code);
                o.put("Admin_Div_Name", StubServer.divisionName(code));
                out.add(o);
            }
        }
        return StubServer.ok(out);
    }

    // ---- report management ------------------------------------------------------------------------------

    /**
     * RiverObjects/GetRiverObjectsStat_River (token; userID, Object_Type): the user's rivers (MainApi.userRivers)
     * with the reports of that type on each: {"success":true,"message":{"UploadStat":"您共上报【n】条，审核通过【m】条"
     * (the user's own reports of every type),"UploadRivers":[{"River_ID","River_Name","upload_count","checked_count"}]}}
     */
    private static Object objectStat(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONArray rivers = new JSONArray();
        for (JSONObject river : MainApi.userRivers(user)) {
            int uploaded = 0;
            int checked = 0;
            for (JSONObject o : StubServer.where("riverObjects", "Object_Type", r.str("Object_Type"))) {
                if (riverIds(o).contains(river.getString("River_ID"))) {
                    uploaded++;
                    checked += "2".equals(o.getString("Check_Status")) ? 1 : 0;
                }
            }
            JSONObject row = new JSONObject();
            row.put("River_ID", river.getString("River_ID"));
            row.put("River_Name", river.getString("River_Name"));
            row.put("upload_count", uploaded);
            row.put("checked_count", checked);
            rivers.add(row);
        }
        List<JSONObject> own = StubServer.where("riverObjects", "Upload_User", user.getString("Person_ID"));
        int passed = 0;
        for (JSONObject o : own) {
            passed += "2".equals(o.getString("Check_Status")) ? 1 : 0;
        }
        JSONObject m = new JSONObject();
        m.put("UploadStat", "您共上报【" + own.size() + "】条，审核通过【" + passed + "】条");
        m.put("UploadRivers", rivers);
        return StubServer.ok(m);
    }

    private static List<String> riverIds(JSONObject o) {
        String ids = o.getString("River_IDs");
        return ids == null || ids.isEmpty() ? new ArrayList<>() : Arrays.asList(ids.split(","));
    }

    /**
     * RiverObjects/GetRiverObjectsList (token; userID, Object_Type, River_ID, Is_Self_NoRiver): the reports of
     * that type on the river, or ("true") the user's own reports on no river; newest first:
     * {"success":true,"total":n,"rows":[{"Object_ID","Object_Name","Upload_Time","Upload_User","Upload_User_Name",
     * "Check_Status","Check_Status_Name"}]}
     */
    private static Object objectList(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        boolean noRiver = "true".equals(r.str("Is_Self_NoRiver"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : StubServer.where("riverObjects", "Object_Type", r.str("Object_Type"))) {
            if (noRiver ? riverIds(o).isEmpty() && user.getString("Person_ID").equals(o.getString("Upload_User"))
                    : riverIds(o).contains(r.str("River_ID"))) {
                rows.add(objectInfo(o));
            }
        }
        rows.sort((a, b) -> b.getString("Upload_Time").compareTo(a.getString("Upload_Time")));
        return StubServer.page(rows, 0, rows.size());
    }

    private static JSONObject objectInfo(JSONObject o) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"Object_ID", "Object_Type", "Object_Name", "River_IDs", "Description", "Location",
                "Upload_Time", "Upload_User", "Check_Status", "Check_Opinion"}) {
            info.put(key, o.get(key));
        }
        JSONObject p = StubServer.person(o.getString("Upload_User"));
        info.put("Upload_User_Name", p == null ? null : p.getString("True_Name"));
        info.put("Object_Type_Name", TodoApi.enumName("objectType", o.getString("Object_Type")));
        info.put("Check_Status_Name", TodoApi.enumName("checkStatus", o.getString("Check_Status")));
        return info;
    }

    /**
     * RiverObjects/GetRiverObjectsByID (token; userID, Object_ID): {"success":true,"message":{"RiverObjects":
     * {row fields, "Description","Location","Check_Opinion"},"Coordinates_ESRI":{"x","y"} (null without a
     * point),"ListFile":[file as TodoApi.files gives it]}}
     */
    private static Object objectDetail(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject o = StubServer.first("riverObjects", "Object_ID", r.str("Object_ID"));
        if (o == null) {
            return StubServer.fail("上报记录不存在");
        }
        JSONObject m = new JSONObject();
        m.put("RiverObjects", objectInfo(o));
        JSONObject point = null;
        if (o.getString("longitude") != null && !o.getString("longitude").isEmpty()) {
            point = new JSONObject();
            point.put("x", o.getString("longitude"));
            point.put("y", o.getString("latitude"));
        }
        m.put("Coordinates_ESRI", point);
        m.put("ListFile", TodoApi.files(o.getJSONArray("File_IDs"), o.getString("Object_ID"), "RiverObjects"));
        return StubServer.ok(m);
    }

    /**
     * RiverObjects/AddRiverObjects (token; userID, Object_Type, Object_Name, IsApp, River_IDs, Description,
     * longitude, latitude, Location, File_IDs comma list), EditRiverObjects (also Object_ID: the user's own
     * report sent back, which goes to be checked again): {"success":true,"message":Object_ID}. Refused without
     * a name or with an unknown type.
     */
    private static Object saveObject(StubServer.Req r, boolean edit) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONObject o = edit ? StubServer.first("riverObjects", "Object_ID", r.str("Object_ID")) : new JSONObject(new LinkedHashMap<>());
        if (o == null || edit && (!user.getString("Person_ID").equals(o.getString("Upload_User")) || !"1".equals(o.getString("Check_Status")))) {
            return StubServer.fail("该记录不能修改");
        } else if (TodoApi.enumName("objectType", r.str("Object_Type")) == null) {
            return StubServer.fail("上报类型有误");
        } else if (r.str("Object_Name").trim().isEmpty()) {
            return StubServer.fail("请填写上报名称");
        }
        if (!edit) {
            o.put("Object_ID", UUID.randomUUID().toString().toUpperCase());
            StubServer.list("riverObjects").add(o);
        }
        for (String key : new String[]{"Object_Type", "Object_Name", "River_IDs", "Description", "longitude", "latitude", "Location", "IsApp"}) {
            o.put(key, r.str(key));
        }
        List<Object> files = new ArrayList<>();
        for (String guid : r.str("File_IDs").split(",")) {
            if (!guid.trim().isEmpty()) {
                files.add(guid.trim());
            }
        }
        o.put("File_IDs", new JSONArray(files));
        o.put("Upload_User", user.getString("Person_ID"));
        o.put("Upload_Time", StubServer.now());
        o.put("Check_Status", "0");
        o.put("Check_Opinion", null);
        return StubServer.ok(o.getString("Object_ID"));
    }
}
