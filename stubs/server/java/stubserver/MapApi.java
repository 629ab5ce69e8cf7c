// Stand-in for the map servers the two map screens ask (not served): the ArcGIS map services under
// AppConfig.ARCGIS_BASE_URL (port 38207: a service's description "<name>/MapServer?f=json" and
// "<name>/MapServer/identify", as the ArcGIS REST API gives them), the nearby lists and searches of the
// REST server (MapManage/*), and the map dialogs' details (RiverSections/GetRiverSectionsByID,
// Project/GetProjectBadWaterDetail). Every feature is made from the store: rivers and lakes (Plot), river
// sections (the rivers with their chiefs), "microWaters", "sluicePumps", "outfalls", "intakes",
// "reservoirPositions" (a reservoir river's point), "sectionPositions" (a section's point). Part of the
// stub server (see StubServer).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Pattern;

/**
 * Answers the app's map requests from the stub server's store: ArcGIS-style MapServer descriptions
 * and identify calls on port 38207, the MapManage nearby and search lists, and two detail lookups.
 * SERVICES is filled in the static initializer, and each sub-layer rebuilds its features from the
 * store through its supplier on every call. As a result, the ArcGIS routes and the MapManage
 * routes read the same records. register hooks every route into StubServer. The geometry helpers
 * (points, distance, segment) are shared by the extent, identify and nearby paths, with distance
 * in degrees turned into kilometres for nearby.
 */
final class MapApi {
    /** AppConfig.ARCGIS_BASE_URL = http://server.example:38207/arcgis/rest/services/RiverLeaderNew/ */
    static final int ARCGIS_PORT = 38207;
    static final String ARCGIS_PATH = "/arcgis/rest/services/RiverLeaderNew/";
    static final String RIVER = "0333499C-87F3-4000-A95D-FE6425FF78E3";
    static final String LAKE = "BAA26C01-380C-45FB-A165-FABEE7AEA255";
    /** Kilometres per degree on the equator of the CGCS2000 ellipsoid. */
    private static final double KM_PER_DEGREE = 2 * Math.PI * 6378.137 / 360;
    /** Half the width, in degrees, of the water surface drawn around a river's course. */
    private static final double RIVER_HALF_WIDTH = 0.0005;
    private static final String[] CLASSES = {"", "Ⅰ类", "Ⅱ类", "Ⅲ类", "Ⅳ类", "Ⅴ类", "劣Ⅴ类"};

    /** One sub-layer of a map service: its name, display field and features. */
    private static final class Sublayer {
        final String name;
        final String displayField;
        final Supplier<List<JSONObject>> features;

        Sublayer(String name, String displayField, Supplier<List<JSONObject>> features) {
            this.name = name;
            this.displayField = displayField;
            this.features = features;
        }
    }

    /** The services by name; a "<name>_Data" service (identify) holds the same layers as the one drawn. */
    private static final Map<String, List<Sublayer>> SERVICES = new LinkedHashMap<>();

    static {
        service(new Sublayer("河道", "River_Name", MapApi::rivers), "River", "River_Data");
        service(new Sublayer("河段(线)", "River_Name", () -> sections(true)), "RiverPlotData", "RiverPlotData_Data");
        SERVICES.get("RiverPlotData").add(new Sublayer("河段(面)", "River_Name", () -> sections(false)));
        service(new Sublayer("小微水体", "Water_Name", MapApi::microWaters), "MicroWater", "MicroWater_Data");
        service(new Sublayer("闸站", "Project_Name", MapApi::sluicePumps), "Projects", "Projects_Data");
        service(new Sublayer("水质断面", "Section_Name", MapApi::sectionPoints), "WaterQualityDgree", "WaterQuality_Data");
        service(new Sublayer("排污口", "Outfall_Name", MapApi::outfalls), "pwk");
        service(new Sublayer("湖泊", "湖泊名称", MapApi::lakes), "Lake");
        service(new Sublayer("水库", "库名", MapApi::reservoirs), "Reservoir");
        service(new Sublayer("取水口", "Intake_Unit_Name", MapApi::intakes), "QSK");
    }

    private static void service(Sublayer layer, String... names) {
        List<Sublayer> layers = new ArrayList<>();
        layers.add(layer);
        for (String name : names) {
            SERVICES.put(name, layers);
        }
    }

    private MapApi() {
    }

    static void register() {
        StubServer.route(ARCGIS_PORT, ARCGIS_PATH, MapApi::arcgis);
        StubServer.api("MapManage/GetMapRiverData", r -> nearby(r, rivers()));
        StubServer.api("MapManage/GetMapRiverPoltData", r -> nearbySections(r));
        StubServer.api("MapManage/GetMapProjectData", r -> nearby(r, sluicePumps()));
        StubServer.api("MapManage/GetMapPWKData", r -> nearby(r, outfalls()));
        StubServer.api("MapManage/GetMapLakeData", r -> nearby(r, lakes()));
        StubServer.api("MapManage/GetMapReservoirData", r -> nearby(r, reservoirs()));
        StubServer.api("MapManage/GetMapQSKData", r -> nearby(r, intakes()));
        StubServer.api("MapManage/GetMapRiverSearchData",
                r -> features(search(rivers(), r.str("name"), "", "River_Type", r.str("grade"), "River_Name")));
        StubServer.api("MapManage/GetMapRiverPoltSearchData", MapApi::searchSections);
        StubServer.api("MapManage/GetMapProjectSearchData",
                r -> features(search(sluicePumps(), r.str("name"), r.str("adcd"), "Project_Type", r.str("project"), "Project_Name")));
        StubServer.api("MapManage/GetMapPWKSearchData",
                r -> features(search(outfalls(), r.str("name"), r.str("adcd"), "Outfall_Type", r.str("pwktype"), "Outfall_Name")));
        StubServer.api("MapManage/GetMapLakeSearchData", r -> features(search(lakes(), r.str("name"), r.str("adcd"), null, "", "湖泊名称")));
        StubServer.api("MapManage/GetMapReservoirSearchData", r -> features(search(reservoirs(), r.str("name"), r.str("adcd"), null, "", "库名")));
        StubServer.api("MapManage/GetMapQSKSearchData",
                r -> features(search(intakes(), r.str("name"), "", null, "", "Intake_Unit_Name", "Intake_Name")));
        StubServer.api("MapManage/GetMapRiverTypeEnum", r -> StubServer.ok(StubServer.data().getJSONObject("enums").getJSONArray("riverType")));
        StubServer.api("MapManage/GetMapPwkTypeEnum", MapApi::outfallTypes);
        StubServer.api("RiverSections/GetRiverSectionsByID", MapApi::sectionDetail);
        StubServer.api("Project/GetProjectBadWaterDetail", MapApi::microWaterDetail);
    }

    // ---- ArcGIS map services ------------------------------------------------------------------------------

    /**
     * GET <name>/MapServer?f=json: {"mapName","layers":[{"id","name","parentLayerId":-1,"defaultVisibility":true}],
     * "spatialReference":{"wkid":4490},"fullExtent"/"initialExtent":{"xmin","ymin","xmax","ymax","spatialReference"}}
     * (the envelope of all its features). GET <name>/MapServer/identify: see identify. Unknown services and
     * operations give the REST API's {"error":{"code","message","details"}}.
     */
    private static Object arcgis(StubServer.Req r) {
        String[] parts = r.path.substring(ARCGIS_PATH.length()).split("/");
        List<Sublayer> layers = SERVICES.get(parts[0]);
        if (layers == null || parts.length < 2 || !"MapServer".equals(parts[1])) {
            return error(404, "Service not found", r.path);
        }
        if (parts.length == 3 && "identify".equals(parts[2])) {
            return identify(r, layers);
        }
        if (parts.length > 2) {
            return error(400, "Invalid URL", r.path);
        }
        // The parameter f is never read, so every description comes back as JSON; ArcGIS gives an
        // HTML page unless f=json or pjson is asked for. The reply also holds only a few of the
        // fields a real service description carries, such as no tables or capabilities.
        JSONObject info = new JSONObject(true);
        // A fixed value here, whatever server is answering; ArcGIS reports the release it is
        // running.
        info.put("currentVersion", 10.2);
        info.put("mapName", parts[0]);
        JSONArray list = new JSONArray();
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < layers.size(); i++) {
            JSONObject layer = new JSONObject(true);
            layer.put("id", i);
            layer.put("name", layers.get(i).name);
            layer.put("parentLayerId", -1);
            layer.put("defaultVisibility", true);
            list.add(layer);
            for (JSONObject f : layers.get(i).features.get()) {
                for (double[] p : points(f.getJSONObject("geometry"))) {
                    box[0] = Math.min(box[0], p[0]);
                    box[1] = Math.min(box[1], p[1]);
                    box[2] = Math.max(box[2], p[0]);
                    box[3] = Math.max(box[3], p[1]);
                }
            }
        }
        info.put("layers", list);
        info.put("spatialReference", wkid());
        JSONObject extent = new JSONObject(true);
        extent.put("xmin", box[0]);
        extent.put("ymin", box[1]);
        extent.put("xmax", box[2]);
        extent.put("ymax", box[3]);
        extent.put("spatialReference", wkid());
        info.put("initialExtent", extent);
        info.put("fullExtent", extent.clone());
        info.put("units", "esriDecimalDegrees");
        return info;
    }

    /**
     * identify (geometry {"x","y"}, tolerance in pixels, mapExtent "xmin,ymin,xmax,ymax", imageDisplay
     * "width,height,dpi", layers top|visible|all, layerDefs {"<id>":"<where>"}): the features of each
     * sub-layer that pass its definition and lie within tolerance × (map extent width / image width) of the
     * point (inside, for a polygon); "top" stops at the first sub-layer that has any. {"results":[{"layerId",
     * "layerName","displayFieldName","value","attributes":{all values as text, as identify gives them}}]}.
     * A definition naming a field the layer lacks, or one that cannot be read, gives an error reply.
     */
    private static Object identify(StubServer.Req r, List<Sublayer> layers) {
        double x;
        double y;
        double tolerance;
        JSONObject defs;
        try {
            // Only x and y are read, as a point, and geometryType and sr are ignored. ArcGIS
            // identify also takes envelopes, polylines and polygons, and projects the input from
            // sr; here an envelope or polygon has no x or y and so counts as the point (0, 0).
            JSONObject point = JSON.parseObject(r.str("geometry"));
            x = point.getDoubleValue("x");
            y = point.getDoubleValue("y");
            String[] extent = r.str("mapExtent").split(",");
            String[] display = r.str("imageDisplay").split(",");
            double width = Double.parseDouble(display[0]);
            tolerance = Double.parseDouble(r.str("tolerance"))
                    * (width > 0 ? (Double.parseDouble(extent[2]) - Double.parseDouble(extent[0])) / width : 0);
            defs = r.str("layerDefs").isEmpty() ? new JSONObject() : JSON.parseObject(r.str("layerDefs"));
        } catch (RuntimeException e) {
            return error(400, "Unable to complete operation.", "Invalid identify parameters: " + e.getMessage());
        }
        JSONArray results = new JSONArray();
        // The layers value is compared with "top" exactly. ArcGIS's forms with a layer list, such
        // as "top:0,1" or "all:2", therefore search every sub-layer here. "visible" also behaves
        // as "all", since every sub-layer is described as visible by default.
        for (int i = 0; i < layers.size() && !("top".equals(r.str("layers")) && !results.isEmpty()); i++) {
            Sublayer layer = layers.get(i);
            String where = defs.getString(String.valueOf(i));
            for (JSONObject f : layer.features.get()) {
                JSONObject attributes = f.getJSONObject("attributes");
                try {
                    if (where != null && !Where.matches(where, attributes)) {
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    return error(400, "Unable to complete operation.", e.getMessage());
                }
                if (distance(f.getJSONObject("geometry"), x, y, 1) <= tolerance) {
                    JSONObject text = new JSONObject(true);
                    for (Map.Entry<String, Object> e : attributes.entrySet()) {
                        text.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                    }
                    // Results never carry geometry or geometryType, because returnGeometry is not
                    // read. ArcGIS identify includes both unless returnGeometry=false is sent.
                    JSONObject result = new JSONObject(true);
                    result.put("layerId", i);
                    result.put("layerName", layer.name);
                    result.put("displayFieldName", layer.displayField);
                    result.put("value", text.getString(layer.displayField));
                    result.put("attributes", text);
                    results.add(result);
                }
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("results", results);
        return reply;
    }

    private static JSONObject error(int code, String message, String detail) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("message", message);
        JSONArray details = new JSONArray();
        details.add(detail);
        error.put("details", details);
        JSONObject reply = new JSONObject();
        reply.put("error", error);
        return reply;
    }

    /**
     * A layer definition as ArcGIS reads it, in the part of SQL the app writes: conditions "Field like 'text'"
     * (% any run, _ one character) or "Field = 'text'" joined by "and"; a quote in a text is doubled, and a
     * keyword may follow a closing quote directly ("'%x%'and").
     */
    static final class Where {
        private Where() {
        }

        /**
         * ArcGIS accepts much more SQL in a layer definition, such as or, comparisons, in and
         * functions. Here anything beyond like or = conditions joined by and is rejected, and
         * identify turns that into an error reply.
         */
        static boolean matches(String clause, JSONObject attributes) {
            List<String> tokens = tokens(clause);
            boolean all = true;
            int i = 0;
            while (true) {
                if (i + 3 > tokens.size()) {
                    throw new IllegalArgumentException("Invalid where clause: " + clause);
                }
                String field = tokens.get(i);
                String op = tokens.get(i + 1).toLowerCase(Locale.ROOT);
                String literal = tokens.get(i + 2);
                if (!field.matches("[A-Za-z_]\\w*") || !literal.startsWith("'") || !(op.equals("like") || op.equals("="))) {
                    throw new IllegalArgumentException("Invalid where clause: " + clause);
                }
                if (!attributes.containsKey(field)) {
                    throw new IllegalArgumentException("Invalid field: " + field);
                }
                String text = literal.substring(1);
                Object value = attributes.get(field);
                all &= value != null && (op.equals("=") ? text.equals(String.valueOf(value)) : like(text).matcher(String.valueOf(value)).matches());
                i += 3;
                if (i == tokens.size()) {
                    return all;
                }
                if (!tokens.get(i).equalsIgnoreCase("and")) {
                    throw new IllegalArgumentException("Invalid where clause: " + clause);
                }
                i++;
            }
        }

        private static Pattern like(String pattern) {
            StringBuilder regex = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
            }
            return Pattern.compile(regex.toString(), Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        }

        /** Names, operators and text literals (a literal keeps its opening quote as a mark). */
        private static List<String> tokens(String clause) {
            List<String> out = new ArrayList<>();
            int i = 0;
            while (i < clause.length()) {
                char c = clause.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'') {
                    StringBuilder text = new StringBuilder("'");
                    i++;
                    while (true) {
                        if (i >= clause.length()) {
                            throw new IllegalArgumentException("Unterminated text in: " + clause);
                        }
                        if (clause.charAt(i) == '\'') {
                            if (i + 1 < clause.length() && clause.charAt(i + 1) == '\'') {
                                text.append('\'');
                                i += 2;
                                continue;
                            }
                            i++;
                            break;
                        }
                        text.append(clause.charAt(i++));
                    }
                    out.add(text.toString());
                } else if (Character.isLetter(c) || c == '_') {
                    int start = i;
                    while (i < clause.length() && (Character.isLetterOrDigit(clause.charAt(i)) || clause.charAt(i) == '_')) {
                        i++;
                    }
                    out.add(clause.substring(start, i));
                } else if (c == '=') {
                    out.add("=");
                    i++;
                } else {
                    throw new IllegalArgumentException("Invalid where clause: " + clause);
                }
            }
            return out;
        }
    }

    // ---- nearby and search (REST server) ----------------------------------------------------------------

    /**
     * MapManage/GetMap{River,Project,PWK,Lake,Reservoir,QSK}Data (userID, x longitude, y latitude, distance
     * km): the features within distance of the point, nearest first.
     * {"success":true,"message":{"features":[{"attributes":{...},"geometry":{...}}]}}
     */
    private static Object nearby(StubServer.Req r, List<JSONObject> all) {
        List<JSONObject> near = within(r, all);
        return near == null ? StubServer.fail("坐标或距离有误") : features(near);
    }

    /** MapManage/GetMapRiverPoltData: as nearby, the sections as {"jsonObj1":{features with paths},"jsonObj2":{with rings}}. */
    private static Object nearbySections(StubServer.Req r) {
        List<JSONObject> lines = within(r, sections(true));
        List<JSONObject> areas = within(r, sections(false));
        return lines == null ? StubServer.fail("坐标或距离有误") : sectionsReply(lines, areas);
    }

    /** The features within the request's distance (km) of its x/y, nearest first; null when these are not numbers. */
    private static List<JSONObject> within(StubServer.Req r, List<JSONObject> all) {
        double x;
        double y;
        double km;
        try {
            x = Double.parseDouble(r.str("x"));
            y = Double.parseDouble(r.str("y"));
            km = Double.parseDouble(r.str("distance"));
        } catch (NumberFormatException e) {
            return null;
        }
        double scale = Math.cos(Math.toRadians(y));
        List<JSONObject> out = new ArrayList<>();
        Map<JSONObject, Double> distances = new LinkedHashMap<>();
        for (JSONObject f : all) {
            double d = distance(f.getJSONObject("geometry"), x, y, scale) * KM_PER_DEGREE;
            if (d <= km) {
                out.add(f);
                distances.put(f, d);
            }
        }
        out.sort(Comparator.comparingDouble(distances::get));
        return out;
    }

    /** MapManage/GetMapRiverPoltSearchData (userID, adcd, name): sections by division and name, in the nearby shape. */
    private static Object searchSections(StubServer.Req r) {
        return sectionsReply(search(sections(true), r.str("name"), r.str("adcd"), null, "", "River_Name"),
                search(sections(false), r.str("name"), r.str("adcd"), null, "", "River_Name"));
    }

    /**
     * The features whose name (any of the keys) holds the name, whose Admin_Div_Code starts with adcd and,
     * when a type is given, whose typeKey equals it.
     */
    private static List<JSONObject> search(List<JSONObject> all, String name, String adcd, String typeKey, String type, String... nameKeys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : all) {
            JSONObject a = f.getJSONObject("attributes");
            boolean named = false;
            for (String key : nameKeys) {
                named |= a.getString(key) != null && a.getString(key).contains(name);
            }
            if (named && a.getString("Admin_Div_Code").startsWith(adcd)
                    && (typeKey == null || type.isEmpty() || type.equals(a.getString(typeKey)))) {
                out.add(f);
            }
        }
        return out;
    }

    private static JSONObject features(List<JSONObject> features) {
        JSONObject m = new JSONObject();
        m.put("features", new JSONArray(new ArrayList<Object>(features)));
        return StubServer.ok(m);
    }

    private static JSONObject sectionsReply(List<JSONObject> lines, List<JSONObject> areas) {
        JSONObject m = new JSONObject();
        JSONObject one = new JSONObject();
        one.put("features", new JSONArray(new ArrayList<Object>(lines)));
        JSONObject two = new JSONObject();
        two.put("features", new JSONArray(new ArrayList<Object>(areas)));
        m.put("jsonObj1", one);
        m.put("jsonObj2", two);
        return StubServer.ok(m);
    }

    /** MapManage/GetMapPwkTypeEnum (userID): the outfall types the store holds. {"success":true,"message":[{"Name","Code"}]} */
    private static Object outfallTypes(StubServer.Req r) {
        Set<String> types = new LinkedHashSet<>();
        for (JSONObject o : StubServer.all("outfalls")) {
            types.add(o.getString("Outfall_Type"));
        }
        JSONArray out = new JSONArray();
        for (String type : types) {
            JSONObject t = new JSONObject(true);
            t.put("Name", type);
            t.put("Code", type);
            out.add(t);
        }
        return StubServer.ok(out);
    }

    // ---- details ---------------------------------------------------------------------------------------------

    /**
     * RiverSections/GetRiverSectionsByID (userID, Section_ID): {"success":true,"message":{"Section_ID",
     * "Section_Name","River_ID","River_Name","Admin_Div_Code","Admin_Div_Name","Section_Type","Section_Type_Name",
     * "Target_Class","Target_Water_Quality_Name"}}; no message for an unknown section.
     */
    private static Object sectionDetail(StubServer.Req r) {
        JSONObject s = StubServer.first("sections", "Section_ID", r.str("Section_ID"));
        if (s == null) {
            return StubServer.ok(null);
        }
        JSONObject m = new JSONObject(true);
        m.put("Section_ID", s.getString("Section_ID"));
        m.put("Section_Name", s.getString("Section_Name"));
        m.put("River_ID", s.getString("River_ID"));
        JSONObject river = StubServer.first("rivers", "River_ID", s.getString("River_ID"));
        m.put("River_Name", river == null ? null : river.getString("River_Name"));
        m.put("Admin_Div_Code", s.getString("Admin_Div_Code"));
        m.put("Admin_Div_Name", StubServer.divisionName(s.getString("Admin_Div_Code")));
        m.put("Section_Type", s.getString("Section_Type"));
        JSONArray types = StubServer.data().getJSONObject("enums").getJSONArray("sectionType");
        for (int i = 0; types != null && i < types.size(); i++) {
            if (types.getJSONObject(i).getString("Code").equals(s.getString("Section_Type"))) {
                m.put("Section_Type_Name", types.getJSONObject(i).getString("Name"));
            }
        }
        m.put("Target_Class", s.get("Target_Class"));
        m.put("Target_Water_Quality_Name", CLASSES[s.getIntValue("Target_Class")]);
        return StubServer.ok(m);
    }

    /**
     * Project/GetProjectBadWaterDetail (userID, Project_ID = a micro water body's Water_ID): {"success":true,
     * "message":{"Project_ID","Project_Name","Water_Type_Value","Main_Cause","Admin_Div_Code","Admin_Div_Name",
     * "Govern_Measures","Person_List":[{"Name","Phone_Number","Position"}]}}; no message for an unknown id.
     */
    private static Object microWaterDetail(StubServer.Req r) {
        JSONObject w = StubServer.first("microWaters", "Water_ID", r.str("Project_ID"));
        if (w == null) {
            return StubServer.ok(null);
        }
        JSONObject m = new JSONObject(true);
        m.put("Project_ID", w.getString("Water_ID"));
        m.put("Project_Name", w.getString("Water_Name"));
        m.put("Water_Type_Value", w.getString("Water_Type_Value"));
        m.put("Main_Cause", w.getString("Main_Cause"));
        m.put("Admin_Div_Code", w.getString("Admin_Div_Code"));
        m.put("Admin_Div_Name", StubServer.divisionName(w.getString("Admin_Div_Code")));
        m.put("Govern_Measures", w.getString("Govern_Measures"));
        JSONArray people = new JSONArray();
        for (Object id : w.getJSONArray("Person_IDs")) {
            JSONObject p = StubServer.person((String) id);
            JSONObject o = new JSONObject(true);
            o.put("Name", p.getString("True_Name"));
            o.put("Phone_Number", p.getString("Mobile"));
            o.put("Position", p.getString("Position"));
            people.add(o);
        }
        m.put("Person_List", people);
        return StubServer.ok(m);
    }

    // ---- features from the store ----------------------------------------------------------------------------

    private static JSONObject feature(JSONObject attributes, Object geometry) {
        JSONObject f = new JSONObject(true);
        f.put("attributes", attributes);
        f.put("geometry", geometry);
        return f;
    }

    private static JSONObject attributes(JSONObject from, String... keys) {
        JSONObject a = new JSONObject(true);
        for (String key : keys) {
            a.put(key, from.get(key));
        }
        return a;
    }

    /** River (河道): each river's water surface, a strip along its course (Plot paths). */
    private static List<JSONObject> rivers() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject river : StubServer.where("rivers", "Water_Area_Type", RIVER)) {
            JSONObject plot = river.getJSONObject("Plot");
            if (plot == null || plot.getJSONArray("paths") == null) {
                continue;
            }
            JSONArray rings = new JSONArray();
            for (Object path : plot.getJSONArray("paths")) {
                JSONArray ring = new JSONArray();
                JSONArray points = (JSONArray) path;
                for (int i = 0; i < points.size(); i++) {
                    ring.add(shifted(points.getJSONArray(i), RIVER_HALF_WIDTH));
                }
                for (int i = points.size() - 1; i >= 0; i--) {
                    ring.add(shifted(points.getJSONArray(i), -RIVER_HALF_WIDTH));
                }
                ring.add(shifted(points.getJSONArray(0), RIVER_HALF_WIDTH));
                rings.add(ring);
            }
            JSONObject geometry = new JSONObject();
            geometry.put("rings", rings);
            out.add(feature(attributes(river, "River_Code", "River_Name", "River_Type", "Basin_Name", "Admin_Div_Code"), geometry));
        }
        return out;
    }

    private static JSONArray shifted(JSONArray point, double dy) {
        JSONArray p = new JSONArray();
        p.add(point.getDoubleValue(0));
        p.add(point.getDoubleValue(1) + dy);
        return p;
    }

    /** RiverPlotData (河段): every river, lake or reservoir with a course (paths: lines) or a shore (rings: areas). */
    private static List<JSONObject> sections(boolean lines) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject river : StubServer.all("rivers")) {
            JSONObject plot = river.getJSONObject("Plot");
            String kind = lines ? "paths" : "rings";
            if (plot == null || plot.getJSONArray(kind) == null) {
                continue;
            }
            JSONObject a = new JSONObject(true);
            a.put("Object_ID", river.getString("River_ID"));
            a.put("River_Name", river.getString("River_Name"));
            a.put("MasterName", masters(river.getString("River_ID")));
            a.put("Admin_Div_Code", river.getString("Admin_Div_Code"));
            JSONObject geometry = new JSONObject();
            geometry.put(kind, plot.getJSONArray(kind));
            out.add(feature(a, geometry));
        }
        return out;
    }

    /** The river's chiefs, highest level first, joined by "、". */
    private static String masters(String riverId) {
        List<JSONObject> posts = StubServer.where("riverMasters", "River_ID", riverId);
        posts.sort(Comparator.comparingInt(p -> StubServer.first("levels", "Level_ID", p.getString("Level_ID")).getIntValue("Rank")));
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject post : posts) {
            names.add(StubServer.person(post.getString("Person_ID")).getString("True_Name"));
        }
        return String.join("、", names);
    }

    private static List<JSONObject> microWaters() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : StubServer.all("microWaters")) {
            out.add(feature(attributes(w, "Water_ID", "Water_Name", "Water_Type_Value", "Admin_Div_Code"), w.get("Shape")));
        }
        return out;
    }

    private static List<JSONObject> sluicePumps() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : StubServer.all("sluicePumps")) {
            out.add(feature(attributes(p, "OBJECTID", "Project_Code", "Project_Name", "Project_Type", "Project_Level",
                    "General_Code", "Admin_Div_Code"), p.get("Shape")));
        }
        return out;
    }

    /** WaterQuality (断面): sections with a position, with the class of their latest reading. */
    private static List<JSONObject> sectionPoints() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject position : StubServer.all("sectionPositions")) {
            JSONObject s = StubServer.first("sections", "Section_ID", position.getString("Section_ID"));
            JSONObject a = attributes(s, "Section_ID", "Section_Name", "River_ID", "Admin_Div_Code");
            JSONObject latest = null;
            for (JSONObject reading : StubServer.where("readings", "Section_ID", s.getString("Section_ID"))) {
                latest = latest == null || reading.getString("Date").compareTo(latest.getString("Date")) > 0 ? reading : latest;
            }
            a.put("Water_Quality", latest == null ? null : CLASSES[latest.getIntValue("Class")]);
            out.add(feature(a, position.get("Shape")));
        }
        return out;
    }

    /** pwk (排污口): the outfalls with a position. */
    private static List<JSONObject> outfalls() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : StubServer.all("outfalls")) {
            if (o.get("Longitude") != null) {
                out.add(feature(attributes(o, "OBJECTID", "Outfall_Code", "Outfall_Name", "Outfall_Type", "Location", "Admin_Div_Code"),
                        point(o.getDoubleValue("Longitude"), o.getDoubleValue("Latitude"))));
            }
        }
        return out;
    }

    /** Lake (湖泊): lakes with a shore; OBJECTID is the lake's place in the store, 编号 its River_ID. */
    private static List<JSONObject> lakes() {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> all = StubServer.all("rivers");
        for (int i = 0; i < all.size(); i++) {
            JSONObject lake = all.get(i);
            JSONObject plot = lake.getJSONObject("Plot");
            if (!LAKE.equals(lake.getString("Water_Area_Type")) || plot == null || plot.getJSONArray("rings") == null) {
                continue;
            }
            JSONObject a = new JSONObject(true);
            a.put("OBJECTID", i + 1);
            a.put("湖泊名称", lake.getString("River_Name"));
            a.put("所在市", StubServer.divisionName(lake.getString("Admin_Div_Code").substring(0, 4)));
            a.put("编号", lake.getString("River_ID"));
            a.put("Admin_Div_Code", lake.getString("Admin_Div_Code"));
            JSONObject geometry = new JSONObject();
            geometry.put("rings", plot.getJSONArray("rings"));
            out.add(feature(a, geometry));
        }
        return out;
    }

    /** Reservoir (水库): reservoirs with a position; 编号 is the River_ID, X/Y the point, 水面面积 the Surface_Area. */
    private static List<JSONObject> reservoirs() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject position : StubServer.all("reservoirPositions")) {
            JSONObject river = StubServer.first("rivers", "River_ID", position.getString("River_ID"));
            JSONObject shape = position.getJSONObject("Shape");
            JSONObject a = new JSONObject(true);
            a.put("库名", river.getString("River_Name"));
            a.put("水面面积", river.get("Surface_Area"));
            a.put("编号", river.getString("River_ID"));
            a.put("X", shape.getDoubleValue("x"));
            a.put("Y", shape.getDoubleValue("y"));
            a.put("Admin_Div_Code", river.getString("Admin_Div_Code"));
            out.add(feature(a, shape));
        }
        return out;
    }

    /** QSK (取水口): the intakes, their position also as Longitude/Latitude. */
    private static List<JSONObject> intakes() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject intake : StubServer.all("intakes")) {
            JSONObject a = attributes(intake, "Intake_ID", "Intake_Name", "Intake_Unit_Name", "Permit_No",
                    "Water_Intake_Permit_Amount", "Water_Source", "Admin_Div_Code");
            JSONObject shape = intake.getJSONObject("Shape");
            a.put("Longitude", shape.getDoubleValue("x"));
            a.put("Latitude", shape.getDoubleValue("y"));
            out.add(feature(a, shape));
        }
        return out;
    }

    // ---- geometry --------------------------------------------------------------------------------------------

    private static JSONObject point(double x, double y) {
        JSONObject p = new JSONObject(true);
        p.put("x", x);
        p.put("y", y);
        return p;
    }

    private static JSONObject wkid() {
        JSONObject sr = new JSONObject();
        sr.put("wkid", 4490);
        return sr;
    }

    /** The vertices of a point, polyline (paths) or polygon (rings). */
    private static List<double[]> points(JSONObject geometry) {
        List<double[]> out = new ArrayList<>();
        if (geometry.containsKey("x")) {
            out.add(new double[]{geometry.getDoubleValue("x"), geometry.getDoubleValue("y")});
        }
        for (String kind : new String[]{"paths", "rings"}) {
            for (Object part : geometry.getJSONArray(kind) == null ? new JSONArray() : geometry.getJSONArray(kind)) {
                for (Object p : (JSONArray) part) {
                    out.add(new double[]{((JSONArray) p).getDoubleValue(0), ((JSONArray) p).getDoubleValue(1)});
                }
            }
        }
        return out;
    }

    /**
     * Distance in degrees from (x, y) to a geometry, longitude differences multiplied by xScale (1 for map
     * units, cos(latitude) for ground distance); 0 inside a polygon.
     */
    static double distance(JSONObject geometry, double x, double y, double xScale) {
        if (geometry.containsKey("x")) {
            return Math.hypot((geometry.getDoubleValue("x") - x) * xScale, geometry.getDoubleValue("y") - y);
        }
        JSONArray rings = geometry.getJSONArray("rings");
        boolean inside = false;
        double best = Double.MAX_VALUE;
        for (String kind : new String[]{"paths", "rings"}) {
            JSONArray parts = geometry.getJSONArray(kind);
            for (int k = 0; parts != null && k < parts.size(); k++) {
                JSONArray part = parts.getJSONArray(k);
                for (int i = 0; i < part.size(); i++) {
                    double ax = part.getJSONArray(i).getDoubleValue(0);
                    double ay = part.getJSONArray(i).getDoubleValue(1);
                    JSONArray next = part.getJSONArray(i + 1 < part.size() ? i + 1 : i);
                    double bx = next.getDoubleValue(0);
                    double by = next.getDoubleValue(1);
                    best = Math.min(best, segment(x * xScale, y, ax * xScale, ay, bx * xScale, by));
                    if (rings == parts && i + 1 < part.size() && (ay > y) != (by > y) && x < (bx - ax) * (y - ay) / (by - ay) + ax) {
                        inside = !inside;
                    }
                }
            }
        }
        return inside ? 0 : best;
    }

    private static double segment(double px, double py, double ax, double ay, double bx, double by) {
        double dx = bx - ax;
        double dy = by - ay;
        double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / (dx * dx + dy * dy)));
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }
}
