// Stand-in for the server endpoints of a river patrol (not served): the patrol-cycle text, the check for
// patrols already uploaded, the patrol upload (record, trail, problems, handling), the TianDiTu reverse
// geocoder and the TianDiTu map tiles (port 80; tiles are plain images made here). Part of the stub
// server (see StubServer).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

final class PatrolApi {
    /** api.tianditu.gov.cn (geocoder) and t1..t6.tianditu.gov.cn/.com (tiles) */
    static final int TIANDITU_PORT = 80;
    private static final String EXPIRED = "登录已失效,请重新登录";
    private static final String SELF_HANDLE = "600B165B-7DD9-4BD0-9EEC-E0E7590A45AE";
    private static final String[] DIRECTIONS = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};

    private PatrolApi() {
    }

    static void register() {
        StubServer.api("Patrol/GetPatrolCycleDescribe", PatrolApi::patrolCycleDescribe);
        StubServer.api("Patrol/CheckExistPatrolID", PatrolApi::checkExistPatrolId);
        StubServer.api("Mobile/UploadPatolInfo", PatrolApi::uploadPatrolInfo);
        StubServer.route(TIANDITU_PORT, "/geocoder", PatrolApi::geocoder);
        for (String layer : new String[]{"vec", "cva", "img", "cia"}) {
            StubServer.route(TIANDITU_PORT, "/" + layer + "_c/wmts", PatrolApi::tile);
        }
    }

    /**
     * Patrol/GetPatrolCycleDescribe (token; query userID): the patrol cycle of every chief level, highest
     * first, the user's own levels marked. {"success":true,"message":"巡查周期：市级河长每月一次，…"}
     */
    private static Object patrolCycleDescribe(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        List<String> mine = new ArrayList<>();
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", user.getString("Person_ID"))) {
            mine.add(post.getString("Level_ID"));
        }
        List<JSONObject> levels = StubServer.all("levels");
        levels.sort((a, b) -> a.getIntValue("Rank") - b.getIntValue("Rank"));
        StringBuilder text = new StringBuilder("巡查周期：");
        for (JSONObject level : levels) {
            text.append(text.length() > 5 ? "，" : "").append(level.getString("Level_Name"))
                    .append(mine.contains(level.getString("Level_ID")) ? "(本人)" : "")
                    .append("每").append(level.getString("Patrol_Cycle")).append("一次");
        }
        return StubServer.ok(text.toString());
    }

    /**
     * Patrol/CheckExistPatrolID (token; userID, Patrol_IDS = comma-joined record codes): the codes of
     * those the server already holds. {"success":true,"message":["<code>", …]}
     */
    private static Object checkExistPatrolId(StubServer.Req r) {
        if (r.user() == null) {
            return StubServer.fail(EXPIRED);
        }
        JSONArray held = new JSONArray();
        for (String code : r.str("Patrol_IDS").split(",")) {
            if (!code.trim().isEmpty() && StubServer.first("patrols", "Patrol_ID", code.trim()) != null) {
                held.add(code.trim());
            }
        }
        return StubServer.ok(held);
    }

    /**
     * Mobile/UploadPatolInfo (token; userID, patrolInfo = JSON of UploadDataBean: riverCode, Device_No,
     * Operation_System, patrolRecord{recordCode, startTime, endTime, Time_Length, length, trail (a JSON
     * array in quotes, or ""), dangerProblems[{problemCode, problemTime, problemDescription, problemItems,
     * longitude, latitude, Position, Problem_File_IDs, problemDeal{handleID, handlerCode, handleTypeCode,
     * handleSuggestion, handle_helper, riverID, handle_org, Handle_File_IDs}}]}). Keeps the patrol in
     * "patrols" and each problem in "problems" (as the to-do and record lists read them: a report step,
     * then the handling step, or without one a handling step open for the reporter; a step still open for a
     * helper or the reporter is on that person's to-do list). The river must be
     * one the user is chief of, the record new and every file id an uploaded file.
     * {"success":true,"message":"<Patrol_ID>"} or {"success":false,"message":text}
     */
    private static Object uploadPatrolInfo(StubServer.Req r) {
        JSONObject user = r.user();
        if (user == null) {
            return StubServer.fail(EXPIRED);
        }
        String personId = user.getString("Person_ID");
        JSONObject info = JSON.parseObject(r.str("patrolInfo"));
        JSONObject record = info == null ? null : obj(info, "patrolRecord");
        if (record == null || str(record, "recordCode") == null) {
            return StubServer.fail("巡查记录为空");
        }
        String riverId = str(info, "riverCode");
        boolean chief = false;
        for (JSONObject river : MainApi.rivers(personId)) {
            chief |= river.getString("River_ID").equals(riverId);
        }
        if (!chief) {
            return StubServer.fail("您不是该河道的河长: " + riverId);
        }
        String patrolId = str(record, "recordCode");
        if (StubServer.first("patrols", "Patrol_ID", patrolId) != null) {
            return StubServer.fail("该巡查记录已上报: " + patrolId);
        }
        JSONArray problems = record.getJSONArray("dangerProblems") == null ? new JSONArray() : record.getJSONArray("dangerProblems");
        for (int i = 0; i < problems.size(); i++) {
            JSONObject deal = obj(problems.getJSONObject(i), "problemDeal");
            for (Object id : ids(str(problems.getJSONObject(i), "Problem_File_IDs"), deal == null ? null : str(deal, "Handle_File_IDs"))) {
                if (StubServer.first("files", "GuidName", id) == null) {
                    return StubServer.fail("附件不存在: " + id);
                }
            }
        }
        String now = StubServer.now();
        String trailText = str(record, "trail");
        if (trailText != null && trailText.length() > 1 && trailText.startsWith("\"")) {
            trailText = trailText.substring(1, trailText.length() - 1);
        }
        JSONObject patrol = new JSONObject();
        patrol.put("Patrol_ID", patrolId);
        patrol.put("Person_ID", personId);
        patrol.put("River_ID", riverId);
        patrol.put("Start_Time", str(record, "startTime"));
        patrol.put("End_Time", str(record, "endTime"));
        patrol.put("Time_Length", record.getIntValue(key(record, "Time_Length")));
        patrol.put("Length", record.getDoubleValue(key(record, "length")));
        patrol.put("Device_No", str(info, "Device_No"));
        patrol.put("Operation_System", str(info, "Operation_System"));
        patrol.put("Trail", trailText == null || trailText.isEmpty() ? new JSONArray() : JSON.parseArray(trailText));
        patrol.put("Upload_Time", now);
        JSONArray problemIds = new JSONArray();
        String reportStep = StubServer.first("levels", "Level_ID", post(personId, riverId)).getString("Level_Name") + "上报";
        for (int i = 0; i < problems.size(); i++) {
            JSONObject p = problems.getJSONObject(i);
            JSONObject problem = new JSONObject();
            problem.put("Problem_ID", str(p, "problemCode"));
            problem.put("Flow_ID", UUID.randomUUID().toString());
            problem.put("lx", "0");
            problem.put("River_ID", riverId);
            problem.put("Patrol_ID", patrolId);
            problem.put("Item_Codes", p.getJSONArray("problemItems") == null ? new JSONArray() : p.getJSONArray("problemItems"));
            problem.put("Description", str(p, "problemDescription"));
            problem.put("Reporter_ID", personId);
            problem.put("Source", "巡查上报");
            problem.put("Discover_Time", str(p, "problemTime"));
            problem.put("Report_Time", now);
            problem.put("Longitude", str(p, "longitude"));
            problem.put("Latitude", str(p, "latitude"));
            problem.put("Position", str(p, "Position"));
            problem.put("File_IDs", ids(str(p, "Problem_File_IDs"), null));
            JSONArray steps = new JSONArray();
            steps.add(step(reportStep, personId, str(p, "problemTime"), str(p, "problemTime")));
            JSONObject deal = obj(p, "problemDeal");
            if (deal != null) {
                String type = str(deal, "handleTypeCode");
                JSONObject style = StubServer.first("handleStyles", "Code", type);
                String helper = str(deal, "handle_helper");
                JSONObject handling = step(style == null ? type : style.getString("Name"),
                        SELF_HANDLE.equals(type) ? personId : helper, now, SELF_HANDLE.equals(type) ? now : null);
                handling.put("Flow_Step_ID", str(deal, "handleID"));
                handling.put("Handler_ID", str(deal, "handlerCode"));
                handling.put("Handle_Type", type);
                handling.put("Organization_ID", str(deal, "handle_org"));
                handling.put("Helper_River_ID", str(deal, "riverID"));
                handling.put("Message", str(deal, "handleSuggestion"));
                handling.put("File_IDs", ids(str(deal, "Handle_File_IDs"), null));
                steps.add(handling);
            }
            problem.put("Steps", steps);
            if (deal == null) {
                // reported only: its handling is on the reporter's to-do list, as for a problem added from a task
                TodoApi.open(problem, TodoApi.HANDLE_NODE, TodoApi.nodeName(TodoApi.HANDLE_NODE), personId, null, riverId, true);
            }
            StubServer.list("problems").add(problem);
            problemIds.add(problem.getString("Problem_ID"));
        }
        patrol.put("Problem_IDs", problemIds);
        StubServer.list("patrols").add(patrol);
        return StubServer.ok(patrolId);
    }

    /** A person's post on a river: the one of highest rank. */
    private static String post(String personId, String riverId) {
        JSONObject best = null;
        for (JSONObject post : StubServer.where("riverMasters", "Person_ID", personId)) {
            JSONObject level = StubServer.first("levels", "Level_ID", post.getString("Level_ID"));
            if (post.getString("River_ID").equals(riverId) && (best == null || level.getIntValue("Rank")
                    < StubServer.first("levels", "Level_ID", best.getString("Level_ID")).getIntValue("Rank"))) {
                best = post;
            }
        }
        return best.getString("Level_ID");
    }

    private static JSONObject step(String name, String personId, String start, String end) {
        JSONObject s = new JSONObject();
        s.put("Flow_Step_ID", UUID.randomUUID().toString());
        s.put("Step_Name", name);
        s.put("Person_ID", personId);
        s.put("Start_Time", start);
        s.put("End_Time", end);
        return s;
    }

    /** The non-empty ids of one or two comma-joined lists. */
    private static JSONArray ids(String first, String second) {
        JSONArray out = new JSONArray();
        for (String list : new String[]{first, second}) {
            for (String id : list == null ? new String[0] : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    out.add(id.trim());
                }
            }
        }
        return out;
    }

    /** The key of o matching name whatever its case (fastjson writes Device_No as device_No), or name. */
    private static String key(JSONObject o, String name) {
        for (String k : o.keySet()) {
            if (k.equalsIgnoreCase(name)) {
                return k;
            }
        }
        return name;
    }

    private static String str(JSONObject o, String name) {
        return o.getString(key(o, name));
    }

    private static JSONObject obj(JSONObject o, String name) {
        return o.getJSONObject(key(o, name));
    }

    /**
     * TianDiTu reverse geocoder: GET /geocoder?postStr={'lon':x,'lat':y,'ver':1}&type=geocode&tk=…
     * The nearest vertex of a river outline in the seed data is the point of interest.
     * {"status":"0","msg":"ok","result":{"formatted_address","location":{"lon","lat"},"addressComponent":
     * {"nation","province","city","county","town","poi","poi_position"(direction of the point seen from
     * the poi),"poi_distance"(metres),"address"}}}; status "1" when the point cannot be read or no river
     * has an outline.
     */
    private static Object geocoder(StubServer.Req r) {
        JSONObject post;
        try {
            post = JSON.parseObject(r.str("postStr"));
        } catch (RuntimeException e) {
            post = null;
        }
        if (post == null || post.get("lon") == null || post.get("lat") == null) {
            return geoFail("参数错误: postStr");
        }
        double lon = post.getDoubleValue("lon");
        double lat = post.getDoubleValue("lat");
        JSONObject river = null;
        double bestDistance = Double.MAX_VALUE;
        double[] poi = null;
        // Unlike the public TianDiTu geocoder, which answers from its own map and address data and
        // checks the tk key, this one never reads tk. It builds every answer from the nearest
        // outline vertex of a seeded river, however far away that vertex is, with the river as poi
        // and the river's division chain as province, city, county and town.
        for (JSONObject candidate : StubServer.all("rivers")) {
            JSONObject plot = candidate.getJSONObject("Plot");
            JSONArray parts = plot == null ? null : plot.containsKey("paths") ? plot.getJSONArray("paths") : plot.getJSONArray("rings");
            for (int i = 0; parts != null && i < parts.size(); i++) {
                for (int j = 0; j < parts.getJSONArray(i).size(); j++) {
                    JSONArray xy = parts.getJSONArray(i).getJSONArray(j);
                    double d = distance(xy.getDoubleValue(0), xy.getDoubleValue(1), lon, lat);
                    if (d < bestDistance) {
                        bestDistance = d;
                        river = candidate;
                        poi = new double[]{xy.getDoubleValue(0), xy.getDoubleValue(1)};
                    }
                }
            }
        }
        if (river == null) {
            return geoFail("无结果");
        }
        double angle = Math.toDegrees(Math.atan2(lat - poi[1], (lon - poi[0]) * Math.cos(Math.toRadians(lat))));
        String direction = DIRECTIONS[(int) Math.floorMod(Math.round(angle / 45), 8)];
        String code = river.getString("Admin_Div_Code");
        List<String> names = new ArrayList<>();
        for (String c = code; c != null; c = StubServer.parentCode(c)) {
            names.add(0, StubServer.divisionName(c));
        }
        JSONObject component = new JSONObject();
        component.put("nation", "中国");
        component.put("province", names.get(0));
        component.put("city", names.size() > 1 ? names.get(1) : "");
        component.put("county", names.size() > 2 ? names.get(2) : "");
        component.put("town", names.size() > 3 ? names.get(3) : "");
        component.put("poi", river.getString("River_Name"));
        component.put("poi_position", direction);
        component.put("poi_distance", String.valueOf(Math.round(bestDistance)));
        component.put("address", river.getString("River_Name"));
        JSONObject location = new JSONObject();
        location.put("lon", lon);
        location.put("lat", lat);
        JSONObject result = new JSONObject();
        result.put("formatted_address", String.join("", names) + river.getString("River_Name"));
        result.put("location", location);
        result.put("addressComponent", component);
        JSONObject o = new JSONObject();
        o.put("status", "0");
        o.put("msg", "ok");
        o.put("result", result);
        return o;
    }

    private static JSONObject geoFail(String msg) {
        JSONObject o = new JSONObject();
        o.put("status", "1");
        o.put("msg", msg);
        return o;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        double a = Math.toRadians(lat1 - lat2);
        double b = Math.toRadians(lon1 - lon2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
    }

    /**
     * A WMTS GetTile (/vec_c/wmts, /cva_c/wmts, /img_c/wmts, /cia_c/wmts; TILECOL, TILEROW, TileMatrix):
     * a 256 px PNG made here. Base maps (vec, img) are a plain colour with the tile's border; the label
     * layers (cva, cia) are transparent. 404 outside the matrix (matrix m has 2^m x 2^(m-1) tiles).
     */
    private static Object tile(StubServer.Req r) throws IOException {
        String layer = r.path.substring(1, 4);
        int matrix = r.num("TileMatrix", -1);
        int col = r.num("TILECOL", -1);
        int row = r.num("TILEROW", -1);
        if (matrix < 1 || matrix > 18 || col < 0 || row < 0 || col >= 1 << matrix || row >= 1 << (matrix - 1)) {
            return new StubServer.Raw(404, "text/plain; charset=utf-8", "no such tile".getBytes(StandardCharsets.UTF_8));
        }
        // The public TianDiTu tile service returns real map imagery and labels and requires a
        // valid tk key. Here tk is never read: base layers are a flat colour with a one-pixel
        // border, and label layers come back fully transparent.
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        if (layer.equals("vec") || layer.equals("img")) {
            Graphics2D g = image.createGraphics();
            g.setColor(layer.equals("vec") ? new Color(0xF2EFE9) : new Color(0x4E6B45));
            g.fillRect(0, 0, 256, 256);
            g.setColor(layer.equals("vec") ? new Color(0xD9D4CC) : new Color(0x3E5637));
            g.drawRect(0, 0, 255, 255);
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw(200, "image/png", out.toByteArray());
    }
}
