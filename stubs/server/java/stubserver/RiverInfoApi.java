// Stand-in for the server's river-information endpoints (not served): the river list and detail, river
// types, the division tree, a river's policy files and archive (一河一档), the river-chief list, section water
// quality (latest readings, a section's history, a month's standing), section types, outfalls and parent
// rivers; the river files (policy texts, archive photos made here) under UploadFiles/RiverFiles/. Part of the
// stub server (see StubServer).
//
// Store: "rivers" (lakes and reservoirs with Surface_Area), "riverMasters" posts and their "levels", persons'
// "Unit", "sections" (Target_Class, Section_Type, Control_Level, Monitor_No, Section_Position,
// Monitor_Frequency, Monitor_Type), "readings" (Section_ID, Date, Class 1-6 = Ⅰ类..劣Ⅴ类, PH, DO, CODMn,
// NH3N, TP, TN, Reason), "outfalls", "riverDocs" (a water body's archive; Picture/Brand_Picture: the colour
// of its two photos), "riverFiles" (policy files, text in Content), "riverParents" (by River_Code), enums
// "riverType" and "sectionType".
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

final class RiverInfoApi {
    private static final String FILES = "UploadFiles/RiverFiles/";
    private static final String RIVER = "0333499C-87F3-4000-A95D-FE6425FF78E3";
    static final String[] CLASSES = {null, "Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类"};

    private RiverInfoApi() {
    }

    static void register() {
        StubServer.api("River/GetRiverPageList", RiverInfoApi::riverPageList);
        StubServer.api("River/GetRiverTypeEnum", r -> StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("riverType")));
        StubServer.api("AdminDivisions/GetAdminDivisionsTreeLevelSource", LoginApi::divisions);
        StubServer.api("River/GetRiverByID", RiverInfoApi::riverById);
        StubServer.route(StubServer.API_PORT, StubServer.FILES_PATH + "RiverFiles/", RiverInfoApi::riverFile);
        StubServer.api("River/GetRiverYiHeYiDan", RiverInfoApi::yiHeYiDan);
        StubServer.api("RiverSectionEnv/GetWaterQualityPageList", RiverInfoApi::sectionMonthPageList);
        StubServer.api("RiverMasterManage/GetRiverPersonPageList", RiverInfoApi::riverPersonPageList);
        StubServer.api("WaterQuality/GetWaterQualityPageList", RiverInfoApi::waterQualityPageList);
        StubServer.api("RiverSections/GetSectionTypeEnum", r -> StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("sectionType")));
        StubServer.api("WaterQuality/GetWaterQualityDetail", RiverInfoApi::waterQualityDetail);
        StubServer.api("SewageOutfalls/GetSewageOutfallsByID", RiverInfoApi::outfallById);
        StubServer.api("River/GetRiverParentInfoByID", RiverInfoApi::riverParentInfo);
    }

    /**
     * River/GetRiverPageList (userID; optional Admin_Div_Code: the division and those below it, River_Type,
     * Search_Key and River_Name: part of the name, Min_Length/Max_Length in km, Is_Self "true": the rivers the
     * user is chief of; RowStart, PageSize: all when absent). {"success":true,"total":n,"rows":[river row]}
     * (com.example.cityriverchiefoffice.bean.RiverListInfoBean; see riverRow).
     */
    private static Object riverPageList(StubServer.Req r) {
        List<JSONObject> mine = "true".equals(r.str("Is_Self")) ? MainApi.rivers(r.str("userID")) : null;
        String type = r.str("River_Type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject river : StubServer.all("rivers")) {
            String name = river.getString("River_Name");
            double length = river.getDoubleValue("Length");
            if (river.getString("Admin_Div_Code").startsWith(r.str("Admin_Div_Code")) && (type.isEmpty() || type.equals(river.getString("River_Type")))
                    && name.contains(r.str("Search_Key")) && name.contains(r.str("River_Name")) && (mine == null || mine.contains(river))
                    && length >= number(r.str("Min_Length"), 0) && length <= number(r.str("Max_Length"), Double.MAX_VALUE)) {
                rows.add(riverRow(river));
            }
        }
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    private static double number(String text, double def) {
        try {
            return text.isEmpty() ? def : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A river by River_ID, or by River_Code (the map's river layer names rivers by code). */
    private static JSONObject river(String idOrCode) {
        JSONObject river = StubServer.first("rivers", "River_ID", idOrCode);
        return river != null ? river : StubServer.first("rivers", "River_Code", idOrCode);
    }

    /** A river's posts, highest level first. */
    static List<JSONObject> posts(String riverId) {
        List<JSONObject> posts = StubServer.where("riverMasters", "River_ID", riverId);
        posts.sort(Comparator.comparingInt(p -> MainApi.rank(p.getString("Level_ID"))));
        return posts;
    }

    /** The first of a river's organizations (its contact unit), or null. */
    private static JSONObject contactUnit(JSONObject river) {
        JSONArray ids = river.getJSONArray("Organization_IDs");
        return ids == null || ids.isEmpty() ? null : StubServer.first("organizations", "Organization_ID", ids.get(0));
    }

    /**
     * {"River_ID","River_Name","River_Code","River_Alias","River_Type","River_Type_Name","Water_Area_Type",
     * "Length","Surface_Area","Start_Point","End_Point","Basin_ID","Basin_Name","Admin_Div_Code",
     * "Admin_Div_Name","Town_Name","Parent_River_Code","Parent_River_Name","River_Person_Name",
     * "River_Person_Position","River_Person_Mobile" (the chief of the highest level),"Contact_Unit",
     * "Is_Enable":true}
     */
    private static JSONObject riverRow(JSONObject river) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"River_ID", "River_Name", "River_Code", "River_Alias", "River_Type", "River_Type_Name",
                "Water_Area_Type", "Length", "Surface_Area", "Start_Point", "End_Point", "Basin_ID", "Basin_Name", "Admin_Div_Code"}) {
            row.put(key, river.get(key));
        }
        String code = river.getString("Admin_Div_Code");
        row.put("Admin_Div_Name", StubServer.divisionName(code));
        row.put("Town_Name", code.length() > 6 ? StubServer.divisionName(code) : null);
        JSONObject parent = StubServer.first("rivers", "River_ID", river.getString("Parent_River_ID"));
        row.put("Parent_River_Code", parent == null ? null : parent.getString("River_Code"));
        row.put("Parent_River_Name", parent == null ? null : parent.getString("River_Name"));
        List<JSONObject> posts = posts(river.getString("River_ID"));
        JSONObject chief = posts.isEmpty() ? null : StubServer.person(posts.get(0).getString("Person_ID"));
        row.put("River_Person_Name", chief == null ? null : chief.getString("True_Name"));
        row.put("River_Person_Position", chief == null ? null : chief.getString("Position"));
        row.put("River_Person_Mobile", chief == null ? null : chief.getString("Mobile"));
        JSONObject unit = contactUnit(river);
        row.put("Contact_Unit", unit == null ? null : unit.getString("Name"));
        row.put("Is_Enable", true);
        return row;
    }

    /** The names of a division and those above it, province first, e.g. 浙江省衢州市柯城区. */
    private static String fullName(String code) {
        StringBuilder name = new StringBuilder();
        for (String c = code; c != null; c = StubServer.parentCode(c)) {
            String n = StubServer.divisionName(c);
            name.insert(0, n == null ? "" : n);
        }
        return name.toString();
    }

    /**
     * A chief on a river: {"Person_ID","True_Name","Name","Mobile","Contact_Number","PersonPic","Postion" (job),
     * "Organization_Name" (the chief's unit),"River_Master_Level","River_Master_Level_Name",
     * "River_Master_Level_Order","River_ID","River_Name","Water_Area_Type","River_Type","River_Type_Name",
     * "Admin_Div_Code","Admin_Div_Name" (the chief's division),"lx_Contact_Unit" (the river's contact unit),
     * "Contact_Unit_ID"}
     */
    private static JSONObject chief(JSONObject post, JSONObject river) {
        JSONObject p = StubServer.person(post.getString("Person_ID"));
        JSONObject level = StubServer.first("levels", "Level_ID", post.getString("Level_ID"));
        JSONObject unit = contactUnit(river);
        JSONObject c = new JSONObject(true);
        c.put("Person_ID", p.getString("Person_ID"));
        c.put("True_Name", p.getString("True_Name"));
        c.put("Name", p.getString("True_Name"));
        c.put("Mobile", p.getString("Mobile"));
        c.put("Contact_Number", p.getString("Mobile"));
        c.put("PersonPic", StubServer.fileUrl(p.getString("Person_Pic")));
        c.put("Postion", p.getString("Position"));
        c.put("Organization_Name", p.getString("Unit"));
        c.put("River_Master_Level", level.getString("Level_ID"));
        c.put("River_Master_Level_Name", level.getString("Level_Name"));
        c.put("River_Master_Level_Order", level.getIntValue("Rank"));
        for (String key : new String[]{"River_ID", "River_Name", "Water_Area_Type", "River_Type", "River_Type_Name"}) {
            c.put(key, river.get(key));
        }
        c.put("Admin_Div_Code", p.getString("Admin_Div_Code"));
        c.put("Admin_Div_Name", StubServer.divisionName(p.getString("Admin_Div_Code")));
        c.put("Contact_Unit_ID", unit == null ? null : unit.getString("Organization_ID"));
        c.put("lx_Contact_Unit", unit == null ? null : unit.getString("Name"));
        return c;
    }

    private static String url(String relative) {
        return StubServer.data().getJSONObject("config").getString("fileUrlPrefix") + relative;
    }

    /**
     * River/GetRiverByID (userID, River_ID: a River_ID or a River_Code). {"success":true,"message":{river row
     * fields, "Admin_Div_Full_Name","Is_River","ListRiverPerson":[chief, highest level first],
     * "ListFile":[{"File_ID","Relevant_Object_ID","Relevant_Object_Table","File_Category","Title",
     * "Relative_URL","File_Type","Create_Time","Absolute_URL"}] (its policy files),"ListLakeInOutRiver":[],
     * "ListRiverPositionPts":[{"Board_ID","River_ID","Longitude","Latitude","Is_Enable"}] (the points of its
     * outline, first part)}} (com.example.cityriverchiefoffice.bean.RiverDetailBean); unknown river:
     * {"success":false,"message":"河道不存在"}
     */
    private static Object riverById(StubServer.Req r) {
        JSONObject river = river(r.str("River_ID"));
        if (river == null) {
            return StubServer.fail("河道不存在");
        }
        String riverId = river.getString("River_ID");
        JSONObject m = riverRow(river);
        m.put("Admin_Div_Full_Name", fullName(river.getString("Admin_Div_Code")));
        m.put("Is_River", RIVER.equals(river.getString("Water_Area_Type")));
        JSONArray persons = new JSONArray();
        for (JSONObject post : posts(riverId)) {
            persons.add(chief(post, river));
        }
        m.put("ListRiverPerson", persons);
        JSONArray files = new JSONArray();
        for (JSONObject f : StubServer.where("riverFiles", "River_ID", riverId)) {
            JSONObject file = new JSONObject(true);
            file.put("File_ID", f.getString("File_ID"));
            file.put("Relevant_Object_ID", riverId);
            file.put("Relevant_Object_Table", "River");
            file.put("File_Category", f.getString("File_Category"));
            file.put("Title", f.getString("Title"));
            file.put("Relative_URL", f.getString("Relative_URL"));
            String url = f.getString("Relative_URL");
            file.put("File_Type", url.substring(url.lastIndexOf('.')));
            file.put("Create_Time", f.getString("Create_Time"));
            file.put("Absolute_URL", url(url));
            files.add(file);
        }
        m.put("ListFile", files);
        m.put("ListLakeInOutRiver", new JSONArray());
        JSONArray points = new JSONArray();
        JSONObject plot = river.getJSONObject("Plot");
        JSONArray parts = plot == null ? null : plot.containsKey("paths") ? plot.getJSONArray("paths") : plot.getJSONArray("rings");
        for (int i = 0; parts != null && i < parts.getJSONArray(0).size(); i++) {
            JSONArray xy = parts.getJSONArray(0).getJSONArray(i);
            JSONObject pt = new JSONObject(true);
            pt.put("Board_ID", river.getString("River_Code") + "-" + (i + 1));
            pt.put("River_ID", riverId);
            pt.put("Longitude", xy.getDoubleValue(0));
            pt.put("Latitude", xy.getDoubleValue(1));
            pt.put("Is_Enable", true);
            points.add(pt);
        }
        m.put("ListRiverPositionPts", points);
        return StubServer.ok(m);
    }

    /**
     * GET <fileUrlPrefix>UploadFiles/RiverFiles/<name>: a policy file of "riverFiles" (its Content as UTF-8
     * text), or an archive photo "<Doc_ID>-river.png" / "<Doc_ID>-brand.png": a 320x240 PNG made here in the
     * colour the archive gives (Picture / Brand_Picture). 404 for anything else.
     */
    private static Object riverFile(StubServer.Req r) throws IOException {
        String name = r.path.substring((StubServer.FILES_PATH + "RiverFiles/").length());
        JSONObject file = StubServer.first("riverFiles", "Relative_URL", FILES + name);
        if (file != null) {
            return new StubServer.Raw(200, "text/plain; charset=utf-8", file.getString("Content").getBytes(StandardCharsets.UTF_8));
        }
        int dash = name.lastIndexOf('-');
        JSONObject doc = dash < 0 ? null : StubServer.first("riverDocs", "Doc_ID", name.substring(0, dash));
        String kind = dash < 0 ? "" : name.substring(dash);
        if (doc == null || !(kind.equals("-river.png") || kind.equals("-brand.png"))) {
            return new StubServer.Raw(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Integer.parseInt(doc.getString(kind.equals("-river.png") ? "Picture" : "Brand_Picture"), 16)));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.drawRect(8, 8, 303, 223);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw(200, "image/png", out.toByteArray());
    }

    /**
     * River/GetRiverYiHeYiDan (userID, River_ID): a water body's archive. {"success":true,"message":{
     * "riverInfo":{river row},"riverMaster":{chief of the highest level} or null,"mainDocument":{"Doc_ID",
     * "River_ID","River_Master_ID","Problem","Governance_Measures","Renovating_Target","Police_Name",
     * "Police_Phone_Number","Doc_User","Create_Time","Picture_Position","Brand_Picture_Position"} or null,
     * "riverPhoto","riverMasterPhoto" (photo URLs: the water body, its chief's sign board),"Admin_Div_FullName",
     * "waterQuality":[{"Section_ID","Section_Name","Doc_ID","Section_Position","Monitor_No","Monitor_Type",
     * "Monitor_Frequency","Control_Level","Water_Quality_Target","Water_Quality" (latest reading)}],
     * "sewageOutfall":[{"Sewage_Outfall_ID","Sewage_Outfall_Name","Sewage_Outfall_No","Pollutant_Types",
     * "Sewage_Outfall_Position","Manage_Unit"}]}} (com.sellevik.bean.YihuYiDangBean)
     */
    private static Object yiHeYiDan(StubServer.Req r) {
        JSONObject river = river(r.str("River_ID"));
        if (river == null) {
            return StubServer.fail("河道不存在");
        }
        String riverId = river.getString("River_ID");
        List<JSONObject> posts = posts(riverId);
        JSONObject doc = StubServer.first("riverDocs", "River_ID", riverId);
        JSONObject m = new JSONObject(true);
        m.put("riverInfo", riverRow(river));
        m.put("riverMaster", posts.isEmpty() ? null : chief(posts.get(0), river));
        JSONObject document = null;
        if (doc != null) {
            document = new JSONObject(true);
            for (String key : new String[]{"Doc_ID", "River_ID", "Problem", "Governance_Measures", "Renovating_Target",
                    "Police_Name", "Police_Phone_Number", "Doc_User", "Create_Time"}) {
                document.put(key, doc.get(key));
            }
            document.put("River_Master_ID", posts.isEmpty() ? null : posts.get(0).getString("Person_ID"));
            document.put("Picture_Position", FILES + doc.getString("Doc_ID") + "-river.png");
            document.put("Brand_Picture_Position", FILES + doc.getString("Doc_ID") + "-brand.png");
            m.put("riverPhoto", url(document.getString("Picture_Position")));
            m.put("riverMasterPhoto", url(document.getString("Brand_Picture_Position")));
        }
        m.put("mainDocument", document);
        m.put("Admin_Div_FullName", fullName(river.getString("Admin_Div_Code")));
        JSONArray sections = new JSONArray();
        for (JSONObject s : StubServer.where("sections", "River_ID", riverId)) {
            JSONObject o = new JSONObject(true);
            for (String key : new String[]{"Section_ID", "Section_Name", "Section_Position", "Monitor_No", "Monitor_Type",
                    "Monitor_Frequency", "Control_Level"}) {
                o.put(key, s.get(key));
            }
            o.put("Doc_ID", doc == null ? null : doc.getString("Doc_ID"));
            o.put("Water_Quality_Target", CLASSES[s.getIntValue("Target_Class")]);
            List<JSONObject> readings = readings(s.getString("Section_ID"));
            o.put("Water_Quality", readings.isEmpty() ? null : CLASSES[readings.get(readings.size() - 1).getIntValue("Class")]);
            sections.add(o);
        }
        m.put("waterQuality", sections);
        JSONArray outfalls = new JSONArray();
        for (JSONObject f : StubServer.where("outfalls", "River_ID", riverId)) {
            JSONObject o = new JSONObject(true);
            o.put("Sewage_Outfall_ID", f.getString("OBJECTID"));
            o.put("Sewage_Outfall_Name", f.getString("Outfall_Name"));
            o.put("Sewage_Outfall_No", f.getString("Outfall_Code"));
            o.put("Pollutant_Types", f.getString("Pollutant_Types"));
            o.put("Sewage_Outfall_Position", f.getString("Location"));
            o.put("Manage_Unit", f.getString("OrgName"));
            outfalls.add(o);
        }
        m.put("sewageOutfall", outfalls);
        return StubServer.ok(m);
    }

    /** A section's readings, oldest first. */
    private static List<JSONObject> readings(String sectionId) {
        List<JSONObject> readings = StubServer.where("readings", "Section_ID", sectionId);
        readings.sort(Comparator.comparing(x -> x.getString("Date")));
        return readings;
    }

    /**
     * RiverSectionEnv/GetWaterQualityPageList (userID, Year, Month: the month asked for; optional River_ID,
     * Section_ID, Admin_Div_Code (and below), Section_Type, Control_Grade (控制级别), Search_Key (part of the
     * section name), WaterQualityStatus; PageIndex from 0, PageSize): the sections with their standing that
     * month. {"success":true,"total":n,"rows":[{"Section_ID","Section_Name","Section_Type_Name",
     * "Admin_Div_Code","Admin_Div_FullName","River_Name","Basin_Name","Control_Grade_Name",
     * "Water_Quality_Target","Water_Quality_Cur","Trend" (好转/持平/变差 against the reading before),"Reason",
     * "WaterQualityStatus" (0 worse than the target, 1 met, 2 no reading that month),"Upload_Time",
     * "NotStandard" (readings ever worse than the target)}]} (com.sellevik.bean.SectionWaterQualityBean)
     */
    private static Object sectionMonthPageList(StubServer.Req r) {
        String month = r.str("Year") + "-" + String.format("%02d", r.num("Month", 0));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : StubServer.all("sections")) {
            if (!matches(s, "River_ID", r.str("River_ID")) || !matches(s, "Section_ID", r.str("Section_ID"))
                    || !matches(s, "Section_Type", r.str("Section_Type")) || !matches(s, "Control_Level", r.str("Control_Grade"))
                    || !s.getString("Admin_Div_Code").startsWith(r.str("Admin_Div_Code")) || !s.getString("Section_Name").contains(r.str("Search_Key"))) {
                continue;
            }
            int target = s.getIntValue("Target_Class");
            List<JSONObject> readings = readings(s.getString("Section_ID"));
            JSONObject reading = null;
            JSONObject before = null;
            int notStandard = 0;
            for (JSONObject x : readings) {
                notStandard += x.getIntValue("Class") > target ? 1 : 0;
                if (x.getString("Date").startsWith(month)) {
                    before = reading == null ? before : reading;
                    reading = x;
                } else if (x.getString("Date").compareTo(month) < 0) {
                    before = x;
                }
            }
            int status = reading == null ? 2 : reading.getIntValue("Class") > target ? 0 : 1;
            if (!r.str("WaterQualityStatus").isEmpty() && !r.str("WaterQualityStatus").equals(String.valueOf(status))) {
                continue;
            }
            JSONObject river = StubServer.first("rivers", "River_ID", s.getString("River_ID"));
            JSONObject row = new JSONObject(true);
            row.put("Section_ID", s.getString("Section_ID"));
            row.put("Section_Name", s.getString("Section_Name"));
            row.put("Section_Type_Name", sectionTypeName(s));
            row.put("Admin_Div_Code", s.getString("Admin_Div_Code"));
            row.put("Admin_Div_FullName", fullName(s.getString("Admin_Div_Code")));
            row.put("River_Name", river.getString("River_Name"));
            row.put("Basin_Name", river.getString("Basin_Name"));
            row.put("Control_Grade_Name", s.getString("Control_Level"));
            row.put("Water_Quality_Target", CLASSES[target]);
            row.put("Water_Quality_Cur", reading == null ? null : CLASSES[reading.getIntValue("Class")]);
            int change = reading == null || before == null ? 0 : Integer.compare(reading.getIntValue("Class"), before.getIntValue("Class"));
            row.put("Trend", reading == null || before == null ? null : change < 0 ? "好转" : change == 0 ? "持平" : "变差");
            row.put("Reason", reading == null ? null : reading.getString("Reason"));
            row.put("WaterQualityStatus", status);
            row.put("Upload_Time", reading == null ? null : reading.getString("Date") + " 00:00:00");
            row.put("NotStandard", String.valueOf(notStandard));
            rows.add(row);
        }
        int size = r.num("PageSize", rows.size());
        return StubServer.page(rows, r.num("PageIndex", 0) * size, size);
    }

    /** An optional filter: empty matches everything, otherwise the field must equal it. */
    private static boolean matches(JSONObject o, String key, String value) {
        return value.isEmpty() || value.equals(o.getString(key));
    }

    static String sectionTypeName(JSONObject section) {
        for (Object t : StubServer.data().getJSONObject("enums").getJSONArray("sectionType")) {
            if (((JSONObject) t).getString("Code").equals(section.getString("Section_Type"))) {
                return ((JSONObject) t).getString("Name");
            }
        }
        return null;
    }

    /**
     * RiverMasterManage/GetRiverPersonPageList (userID; optional Admin_Div_Code: chiefs of that division and
     * below, Search_Key: part of the chief's or the river's name, River_Type; RowStart, PageSize): one row a
     * post, highest level first. {"success":true,"total":n,"rows":[{"Person_ID","Master_Name","River_ID",
     * "River_Name","Postion" (the post's level),"Contact_Number","master_count" (the chief's sign-ins),
     * "Admin_Div_Name" (the chief's division)}]}
     */
    static Object riverPersonPageList(StubServer.Req r) {
        List<JSONObject> posts = StubServer.all("riverMasters");
        posts.sort(Comparator.comparingInt(p -> MainApi.rank(p.getString("Level_ID"))));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject post : posts) {
            JSONObject p = StubServer.person(post.getString("Person_ID"));
            JSONObject river = StubServer.first("rivers", "River_ID", post.getString("River_ID"));
            String key = r.str("Search_Key");
            if (!p.getString("Admin_Div_Code").startsWith(r.str("Admin_Div_Code")) || !matches(river, "River_Type", r.str("River_Type"))
                    || !(p.getString("True_Name").contains(key) || river.getString("River_Name").contains(key))) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("Person_ID", p.getString("Person_ID"));
            row.put("Master_Name", p.getString("True_Name"));
            row.put("River_ID", river.getString("River_ID"));
            row.put("River_Name", river.getString("River_Name"));
            row.put("Postion", StubServer.first("levels", "Level_ID", post.getString("Level_ID")).getString("Level_Name"));
            row.put("Contact_Number", p.getString("Mobile"));
            row.put("master_count", StubServer.where("signIns", "Person_ID", p.getString("Person_ID")).size());
            row.put("Admin_Div_Name", StubServer.divisionName(p.getString("Admin_Div_Code")));
            rows.add(row);
        }
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * WaterQuality/GetWaterQualityPageList (userID, adminDivCode: sections of that division and below, of that
     * division only when Is_Cur_AdvLevel is "true"; is_Self_And_Children; optional Search_Key: part of the
     * section's or river's name, sectionType, Basin_ID; RowStart, PageSize): the sections that have readings,
     * each with its latest. {"success":true,"total":n,"rows":[reading row]}
     */
    private static Object waterQualityPageList(StubServer.Req r) {
        String code = r.str("adminDivCode");
        boolean exact = "true".equals(r.str("Is_Cur_AdvLevel"));
        String key = r.str("Search_Key");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : StubServer.all("sections")) {
            JSONObject river = StubServer.first("rivers", "River_ID", s.getString("River_ID"));
            List<JSONObject> readings = readings(s.getString("Section_ID"));
            String sectionCode = s.getString("Admin_Div_Code");
            if (readings.isEmpty() || !(exact ? sectionCode.equals(code) : sectionCode.startsWith(code))
                    || !matches(s, "Section_Type", r.str("sectionType")) || !matches(river, "Basin_ID", r.str("Basin_ID"))
                    || !(s.getString("Section_Name").contains(key) || river.getString("River_Name").contains(key))) {
                continue;
            }
            rows.add(readingRow(s, readings.get(readings.size() - 1)));
        }
        return StubServer.page(rows, r.num("RowStart", 0), r.num("PageSize", rows.size()));
    }

    /**
     * {"Water_Quality_ID","Section_ID","Section_Name","Section_Type","Section_Type_Name","Admin_Div_Code",
     * "River_ID","River_Name","Year","Month","Water_Quality","Remark","Transparent","PH","DO","CODMn","TP",
     * "NH3N","TN","Integrated_Pollution_Index","Measure_Time","Is_Good" (1 when the class meets the target)}
     */
    private static JSONObject readingRow(JSONObject s, JSONObject reading) {
        JSONObject river = StubServer.first("rivers", "River_ID", s.getString("River_ID"));
        String date = reading.getString("Date");
        JSONObject row = new JSONObject(true);
        row.put("Water_Quality_ID", s.getString("Section_ID") + "-" + date);
        row.put("Section_ID", s.getString("Section_ID"));
        row.put("Section_Name", s.getString("Section_Name"));
        row.put("Section_Type", s.getString("Section_Type"));
        row.put("Section_Type_Name", sectionTypeName(s));
        row.put("Admin_Div_Code", s.getString("Admin_Div_Code"));
        row.put("River_ID", river.getString("River_ID"));
        row.put("River_Name", river.getString("River_Name"));
        row.put("Year", Integer.parseInt(date.substring(0, 4)));
        row.put("Month", Integer.parseInt(date.substring(5, 7)));
        row.put("Water_Quality", CLASSES[reading.getIntValue("Class")]);
        for (String key : new String[]{"Remark", "Transparent", "PH", "DO", "CODMn", "TP", "NH3N", "TN", "Integrated_Pollution_Index"}) {
            row.put(key, reading.get(key));
        }
        row.put("Measure_Time", date + " 00:00:00");
        row.put("Is_Good", reading.getIntValue("Class") <= s.getIntValue("Target_Class") ? 1 : 0);
        return row;
    }

    /**
     * WaterQuality/GetWaterQualityDetail (userID, sectionID; riverID: when given, the section must be on that
     * river): the section's readings, oldest first. {"success":true,"message":[reading row]}
     */
    private static Object waterQualityDetail(StubServer.Req r) {
        JSONObject s = StubServer.first("sections", "Section_ID", r.str("sectionID"));
        JSONArray out = new JSONArray();
        if (s != null && matches(s, "River_ID", r.str("riverID"))) {
            for (JSONObject reading : readings(s.getString("Section_ID"))) {
                out.add(readingRow(s, reading));
            }
        }
        return StubServer.ok(out);
    }

    /**
     * SewageOutfalls/GetSewageOutfallsByID (userID, OBJECTID). {"success":true,"message":{the outfall's fields
     * ("OBJECTID","Outfall_Code","Outfall_Name","Main_Pollution_Source","Outfall_Type","Grade","WaterArea01",
     * "WaterArea02","Emission_Mode","Into_River_Mode","Location","SetTime","OrgName","OrgContactPerson",
     * "OrgContactNum","OrgLocation","OrgType","OrgClass","OrgCode", ...),"ZS_River_ID","River_Name",
     * "Admin_Div_Name","Adv_Parent_String","Basin_Name", and "<field>_Name" for Outfall_Type, Grade,
     * Emission_Mode, Into_River_Mode, OrgType, OrgClass}} (com.example.cityriverchiefoffice.bean.
     * SewageOutfallDetailBean); unknown: {"success":false,"message":"排污口不存在"}; an unknown user: "用户不存在"
     */
    private static Object outfallById(StubServer.Req r) {
        if (StubServer.person(r.str("userID")) == null) {
            return StubServer.fail("用户不存在");
        }
        JSONObject f = StubServer.first("outfalls", "OBJECTID", r.num("OBJECTID", -1));
        return f == null ? StubServer.fail("排污口不存在") : StubServer.ok(outfallRow(f));
    }

    /**
     * An outfall with its river (none for the map's outfalls), division and "<field>_Name" fields, as outfallById
     * gives it.
     */
    static JSONObject outfallRow(JSONObject f) {
        JSONObject m = f.clone();
        JSONObject river = StubServer.first("rivers", "River_ID", f.getString("River_ID"));
        m.put("ZS_River_ID", river == null ? null : river.getString("River_ID"));
        m.put("River_Name", river == null ? null : river.getString("River_Name"));
        m.put("Basin_Name", river == null ? null : river.getString("Basin_Name"));
        m.put("Admin_Div_Name", StubServer.divisionName(f.getString("Admin_Div_Code")));
        m.put("Adv_Parent_String", fullName(f.getString("Admin_Div_Code")));
        for (String key : new String[]{"Outfall_Type", "Grade", "Emission_Mode", "Into_River_Mode", "OrgType", "OrgClass"}) {
            m.put(key + "_Name", f.getString(key));
        }
        return m;
    }

    /**
     * River/GetRiverParentInfoByID (userID, River_Parent_ID: the River_Code the map names a river by, or its
     * River_ID). {"success":true,"message":{"River_Parent_ID","River_Parent_Name","Admin_Div_Code",
     * "Admin_Div_Name","Adv_Parent_String","Basin_ID","Basin_Name","Length","Start_Position","End_Position",
     * and from "riverParents": "Landforms","Area","Through_Cities","Through_Counties","Through_Towns","Remark"}}
     * (com.example.cityriverchiefoffice.bean.RiverParentInfoBean); unknown: {"success":false,"message":"河道不存在"}
     */
    private static Object riverParentInfo(StubServer.Req r) {
        JSONObject river = river(r.str("River_Parent_ID"));
        if (river == null) {
            return StubServer.fail("河道不存在");
        }
        JSONObject info = StubServer.first("riverParents", "River_Code", river.getString("River_Code"));
        JSONObject m = new JSONObject(true);
        m.put("River_Parent_ID", river.getString("River_Code"));
        m.put("River_Parent_Name", river.getString("River_Name"));
        m.put("Admin_Div_Code", river.getString("Admin_Div_Code"));
        m.put("Admin_Div_Name", StubServer.divisionName(river.getString("Admin_Div_Code")));
        m.put("Adv_Parent_String", fullName(river.getString("Admin_Div_Code")));
        m.put("Basin_ID", river.getString("Basin_ID"));
        m.put("Basin_Name", river.getString("Basin_Name"));
        m.put("Length", river.get("Length"));
        m.put("Start_Position", river.getString("Start_Point"));
        m.put("End_Position", river.getString("End_Point"));
        for (String key : new String[]{"Landforms", "Area", "Through_Cities", "Through_Counties", "Through_Towns", "Remark"}) {
            m.put(key, info == null ? null : info.get(key));
        }
        return StubServer.ok(m);
    }
}
