// Stand-in for the app's REST server and the other hosts it names (not served): a small HTTP server on the
// JDK's com.sun.net.httpserver. It answers on 127.0.0.1 at the ports the code names (stubs/hosts maps the
// host names there), computes every reply from the data in stubs/server/seed.json plus what the app sends,
// and keeps that data in memory. Core: listeners, routing table, multipart/form/query parsing, JSON reply
// helpers, the store, token sessions and uploaded files (File/UploadMultiFile, served back under the file URL
// prefix). Each area registers its endpoints in its own class (one line in register() below).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    /** AppConfig.BASE_URL = http://server.example:38057/RiverMasterServQz/api/ */
    public static final int API_PORT = 38057;
    public static final String API_PATH = "/RiverMasterServQz/api/";
    /** Uploaded files are served at config.fileUrlPrefix + Relative_URL ("UploadFiles/<GuidName><ext>"). */
    public static final String FILES_PATH = "/RiverMasterServQz/UploadFiles/";
    /**
     * Seed file; -Dstubserver.seed=<path> overrides (default relative to the working directory). Each area's
     * seed-*.json beside it is merged in (lists appended, objects merged). Seed dates are written as of
     * config.seedToday and moved by whole days to the server's start, so default date ranges show them.
     */
    public static final String SEED = System.getProperty("stubserver.seed", "stubs/server/seed.json");

    /** One endpoint: returns a JSONObject/JSONArray (sent as JSON) or a Raw. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static final List<LenientFront> FRONTS = new ArrayList<>();
    private static ExecutorService executor;
    private static JSONObject data;
    /** Guards data: handlers run one at a time, and tests read it between them. */
    public static final Object LOCK = new Object();

    private StubServer() {
    }

    private static void register() {
        api("File/UploadMultiFile", StubServer::uploadMultiFile);
        route(API_PORT, FILES_PATH, StubServer::serveFile);
        LoginApi.register();
        MainApi.register();
        TodoApi.register();
        PatrolApi.register();
        RiverInfoApi.register();
        WorkbenchApi.register();
        HomeApi.register();
        FilesApi.register();
        RecordsApi.register();
        MapApi.register();
        OfficeApi.register();
        GeneralApi.register();
    }

    // ---- public API -------------------------------------------------------------------------------------

    /** Starts every listener (once) and loads the seed data fresh (on every call). */
    public static synchronized void start() {
        try {
            JSONObject seed = read(new File(SEED));
            File[] areas = new File(SEED).getAbsoluteFile().getParentFile().listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
            java.util.Arrays.sort(areas);
            for (File area : areas) {
                merge(seed, read(area));
            }
            String seedToday = seed.getJSONObject("config").getString("seedToday");
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(seedToday),
                    java.time.LocalDate.parse(format("yyyy-MM-dd", new Date())));
            seed = (JSONObject) shift(seed, days);
            synchronized (LOCK) {
                data = seed;
            }
            if (!SERVERS.isEmpty()) {
                return;
            }
            if (ROUTES.isEmpty()) {
                register();
            }
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            // The public ports are taken first, so that no server behind them gets one as its free port.
            for (int port : ports()) {
                FRONTS.add(new LenientFront(port));
            }
            int i = 0;
            for (int port : ports()) {
                // The JDK server listens on a free port behind the front that takes the public one.
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", exchange -> dispatch(port, exchange));
                server.setExecutor(executor);
                server.start();
                SERVERS.add(server);
                FRONTS.get(i++).relayTo(server.getAddress().getPort());
            }
        } catch (IOException e) {
            stop();
            throw new IllegalStateException("stubserver: cannot start: " + e, e);
        }
    }

    private static JSONObject read(File f) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private static void merge(JSONObject into, JSONObject from) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object old = into.get(e.getKey());
            if (old instanceof JSONArray && e.getValue() instanceof JSONArray) {
                ((JSONArray) old).addAll((JSONArray) e.getValue());
            } else if (old instanceof JSONObject && e.getValue() instanceof JSONObject) {
                merge((JSONObject) old, (JSONObject) e.getValue());
            } else {
                into.put(e.getKey(), e.getValue());
            }
        }
    }

    private static final Pattern SEED_DATE = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})(.*)");

    /** A copy of a seed value with every "yyyy-MM-dd[ ...]" text moved by the given days. */
    private static Object shift(Object v, long days) {
        if (v instanceof JSONObject) {
            JSONObject o = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) v).entrySet()) {
                o.put(e.getKey(), shift(e.getValue(), days));
            }
            return o;
        } else if (v instanceof JSONArray) {
            JSONArray a = new JSONArray();
            for (Object x : (JSONArray) v) {
                a.add(shift(x, days));
            }
            return a;
        } else if (v instanceof String) {
            Matcher m = SEED_DATE.matcher((String) v);
            if (m.matches() && (m.group(2).isEmpty() || m.group(2).matches("[ T]\\d{2}:\\d{2}.*"))) {
                return java.time.LocalDate.parse(m.group(1)).plusDays(days) + m.group(2);
            }
        }
        return v;
    }

    public static synchronized void stop() {
        for (LenientFront front : FRONTS) {
            try {
                front.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
        FRONTS.clear();
        for (HttpServer server : SERVERS) {
            server.stop(0);
        }
        SERVERS.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** The in-memory store: the seed lists (persons, rivers, ...) plus signIns, files, sessions, patrols. */
    public static JSONObject data() {
        return data;
    }

    /** Opens a session for a person (as a login does) and returns its token, for tests that skip the login. */
    public static String token(String personId) {
        synchronized (LOCK) {
            String token = UUID.randomUUID().toString().replace("-", "");
            data.getJSONObject("sessions").put(token, personId);
            return token;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stubserver: listening on 127.0.0.1 ports " + ports() + " (seed " + new File(SEED).getAbsolutePath() + ")");
        Thread.currentThread().join();
    }

    // ---- registration -------------------------------------------------------------------------------------

    /** An endpoint of the REST server, e.g. api("Person/UserLogin", ...). */
    static void api(String name, Handler h) {
        route(API_PORT, API_PATH + name, h);
    }

    /** Any host/port: an exact path, or a prefix when the path ends with "/". */
    static void route(int port, String path, Handler h) {
        ROUTES.put(port + " " + path, h);
    }

    static TreeSet<Integer> ports() {
        TreeSet<Integer> ports = new TreeSet<>();
        for (String key : ROUTES.keySet()) {
            ports.add(Integer.valueOf(key.substring(0, key.indexOf(' '))));
        }
        return ports;
    }

    private static Handler find(int port, String path) {
        Handler h = ROUTES.get(port + " " + path);
        String best = null;
        if (h == null) {
            for (String key : ROUTES.keySet()) {
                if (key.endsWith("/") && (port + " " + path).startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            h = best == null ? null : ROUTES.get(best);
        }
        return h;
    }

    // ---- HTTP -------------------------------------------------------------------------------------------

    private static void dispatch(int port, HttpExchange ex) throws IOException {
        try {
            Req r = new Req(port, ex);
            Handler h = find(port, r.path);
            Object reply;
            if (h == null) {
                System.err.println("stubserver: no route for " + ex.getRequestMethod() + " :" + port + r.path);
                reply = new Raw(404, "application/json; charset=utf-8", JSON.toJSONBytes(fail("no such endpoint: " + r.path)));
            } else {
                synchronized (LOCK) {
                    reply = h.handle(r);
                }
            }
            Raw raw = reply instanceof Raw ? (Raw) reply
                    : new Raw(200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            send(ex, raw);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, new Raw(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        for (Map.Entry<String, String> header : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            // At the rate the reply names (read again for every tenth of a second), or at once.
            for (int at = 0; at < raw.body.length; ) {
                int rate = raw.rate == null ? 0 : raw.rate.getAsInt();
                int n = rate <= 0 ? raw.body.length - at : Math.min(raw.body.length - at, Math.max(rate / 10, 1));
                os.write(raw.body, at, n);
                os.flush();
                at += n;
                if (rate > 0 && at < raw.body.length) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    /** A reply that is not JSON (files, images) or not 200. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        /** Further reply headers (e.g. Content-Range). */
        final Map<String, String> headers = new LinkedHashMap<>();
        /** Bytes per second the body goes out at (a slow link); null or not above 0: at once. */
        java.util.function.IntSupplier rate;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One uploaded part ("photo"/"voice" parts: a file name and bytes). */
    public static final class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] body;
    }

    /** A request: headers, fields from the query, a urlencoded form and multipart text parts, file parts. */
    public static final class Req {
        public final int port;
        public final String method;
        public final String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();
        private final HttpExchange ex;

        Req(int port, HttpExchange ex) throws IOException {
            this.port = port;
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    multipart(body, m.group(1));
                }
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String token() {
            return header("token");
        }

        /** The person whose session the "token" header names, or null. */
        public JSONObject user() {
            String token = token();
            String personId = token == null ? null : data.getJSONObject("sessions").getString(token);
            return personId == null ? null : person(personId);
        }

        /** A field's text; "" when absent. */
        public String str(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }

        public int num(String name, int def) {
            String v = fields.get(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void form(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                pos += delim.length;
                if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                    break;
                }
                int headStart = pos + 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
                if (end < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = quoted(line, "(?:;|:)\\s*name=\"([^\"]*)\"");
                        part.fileName = quoted(line, "filename=\"([^\"]*)\"");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                part.body = java.util.Arrays.copyOfRange(body, headEnd + 4, end);
                if (part.fileName != null) {
                    files.add(part);
                } else if (part.name != null) {
                    fields.put(part.name, new String(part.body, StandardCharsets.UTF_8));
                }
                pos = end + 2;
            }
        }

        private static String quoted(String line, String regex) {
            Matcher m = Pattern.compile(regex).matcher(line);
            return m.find() ? m.group(1).replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n") : null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- replies ------------------------------------------------------------------------------------------

    /** {"success":true,"message":message} */
    static JSONObject ok(Object message) {
        JSONObject o = new JSONObject();
        o.put("success", true);
        o.put("message", message);
        return o;
    }

    /** {"success":false,"message":text,"errorMsg":text} */
    static JSONObject fail(String text) {
        JSONObject o = new JSONObject();
        o.put("success", false);
        o.put("message", text);
        o.put("errorMsg", text);
        return o;
    }

    /** A paged list: {"success":true,"total":n,"rows":[rows from rowStart, at most pageSize]} */
    static JSONObject page(List<?> rows, int rowStart, int pageSize) {
        JSONObject o = new JSONObject();
        o.put("success", true);
        o.put("total", rows.size());
        int from = Math.min(Math.max(rowStart, 0), rows.size());
        o.put("rows", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + Math.max(pageSize, 0))))));
        return o;
    }

    // ---- store ----------------------------------------------------------------------------------------------

    /** A list of the store by name (created empty if absent). */
    static JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    /** The entries of a list. */
    static List<JSONObject> all(String list) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < list(list).size(); i++) {
            out.add(list(list).getJSONObject(i));
        }
        return out;
    }

    /** Entries of a list whose key equals value. */
    static List<JSONObject> where(String list, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all(list)) {
            if (value != null && value.equals(o.get(key))) {
                out.add(o);
            }
        }
        return out;
    }

    static JSONObject first(String list, String key, Object value) {
        List<JSONObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static JSONObject person(String id) {
        return first("persons", "Person_ID", id);
    }

    static JSONObject division(String code) {
        return first("divisions", "Admin_Div_Code", code);
    }

    static String divisionName(String code) {
        JSONObject d = division(code);
        return d == null ? null : d.getString("Admin_Div_Name");
    }

    /** The division a code belongs to: 9-digit town -> 6-digit county -> 4-digit city -> 2-digit province. */
    static String parentCode(String code) {
        return code.length() > 6 ? code.substring(0, 6) : code.length() > 4 ? code.substring(0, 4)
                : code.length() > 2 ? code.substring(0, 2) : null;
    }

    /** URL of an uploaded file by GuidName ("" when there is none). */
    static String fileUrl(String guidName) {
        JSONObject f = guidName == null ? null : first("files", "GuidName", guidName);
        return f == null ? "" : data.getJSONObject("config").getString("fileUrlPrefix") + f.getString("Relative_URL");
    }

    static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** Dates in the app's zone (GMT+8). */
    static String format(String pattern, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(date);
    }

    // ---- files ------------------------------------------------------------------------------------------

    /**
     * File/UploadMultiFile (header token): one element per file part,
     * [{"success":true,"message":{"GuidName","File_Name","OldName","ExtName","Relative_URL","File_Size","Upload_Time"}}]
     * (OldName + ExtName = File_Name, the part's file name without its folder).
     * The store keeps each file in "files" with its bytes under "Bytes".
     */
    private static Object uploadMultiFile(Req r) {
        JSONArray out = new JSONArray();
        JSONObject user = r.user();
        if (user == null) {
            out.add(fail("登录已失效,请重新登录"));
            return out;
        }
        for (Part p : r.files) {
            out.add(ok(saveFile(p, user.getString("Person_ID"))));
        }
        return out;
    }

    /** Keeps an uploaded file part in "files" (its bytes under "Bytes"); returns its entry without the bytes. */
    static JSONObject saveFile(Part p, String uploaderId) {
        String name = new File(p.fileName).getName();
        int dot = name.lastIndexOf('.');
        String guid = UUID.randomUUID().toString();
        JSONObject f = new JSONObject();
        f.put("GuidName", guid);
        f.put("File_Name", name);
        f.put("OldName", dot < 0 ? name : name.substring(0, dot));
        f.put("ExtName", dot < 0 ? "" : name.substring(dot));
        f.put("Relative_URL", "UploadFiles/" + guid + (dot < 0 ? "" : name.substring(dot).toLowerCase()));
        f.put("File_Size", p.body.length);
        f.put("Upload_Time", now());
        f.put("Uploader_ID", uploaderId);
        JSONObject message = (JSONObject) f.clone();
        f.put("Bytes", p.body);
        list("files").add(f);
        return message;
    }

    /** GET <fileUrlPrefix>UploadFiles/<GuidName><ext>: the uploaded bytes (seed files: "Bytes" in Base64). */
    private static Object serveFile(Req r) {
        JSONObject f = first("files", "Relative_URL", "UploadFiles/" + r.path.substring(FILES_PATH.length()));
        if (f == null) {
            return new Raw(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
        }
        String url = f.getString("Relative_URL");
        String type = url.endsWith(".png") ? "image/png" : url.endsWith(".jpg") || url.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return new Raw(200, type, f.getBytes("Bytes"));
    }
}
