// Part of the stub server (see StubServer): the offline map file server (CityListFragment.FILE_LIST_URL, port
// 52000: the package list and each package's bytes, resumable with Range) and the update check's host
// (AppConfig.UPDATAURL, port 80 beside the TianDiTu routes: the latest release of an app and its apk). Packages
// ("offlineMaps") and releases ("releases") come from the store; their bytes are made here, to their sizes, the
// same bytes on every request. Packages go out at config.mapPackageBytesPerSecond, as over a slow link.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FilesApi {
    static final int FILES_PORT = 52000;
    static final int UPDATE_PORT = 80;
    private static final String PACKAGE_PATH = "/Api/MarketManage/Files/";
    private static final String LATEST_PATH = "/apps/latest/";
    private static final String APK_PATH = "/apps/install/";

    private FilesApi() {
    }

    static void register() {
        StubServer.route(FILES_PORT, "/Api/MarketManage/GetFileList", FilesApi::getFileList);
        StubServer.route(FILES_PORT, PACKAGE_PATH, FilesApi::mapPackage);
        StubServer.route(UPDATE_PORT, LATEST_PATH, FilesApi::latest);
        StubServer.route(UPDATE_PORT, APK_PATH, FilesApi::apk);
    }

    /**
     * GET Api/MarketManage/GetFileList: {"success":true,"message":[{"url","name","packageVersion","Size"}]}, one
     * entry a package (Size in MB); url is this server's address of the package's bytes.
     */
    private static Object getFileList(StubServer.Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject p : StubServer.all("offlineMaps")) {
            JSONObject o = new JSONObject(true);
            o.put("url", "http://" + r.header("Host") + PACKAGE_PATH + p.getString("Code") + ".tpk");
            o.put("name", p.getString("name"));
            o.put("packageVersion", p.getIntValue("packageVersion"));
            o.put("Size", p.getBigDecimal("Size"));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    /** GET <PACKAGE_PATH><Code>.tpk: the package's bytes, (int) (Size × 1024 × 1024) of them; "Range: bytes=n-" gives 206. */
    private static Object mapPackage(StubServer.Req r) {
        String code = r.path.substring(PACKAGE_PATH.length()).replaceFirst("\\.tpk$", "");
        JSONObject p = StubServer.first("offlineMaps", "Code", code);
        if (p == null) {
            return notFound();
        }
        byte[] bytes = bytes(code + "/" + p.getIntValue("packageVersion"), (int) (p.getDoubleValue("Size") * 1024 * 1024));
        StubServer.Raw raw = range(r, bytes, "application/octet-stream");
        JSONObject config = StubServer.data().getJSONObject("config");
        raw.rate = () -> config.getIntValue("mapPackageBytesPerSecond");
        return raw;
    }

    /**
     * GET /apps/latest/<app id>?api_token=…: the app's release with the highest version,
     * {"name","version","versionShort","changelog","install_url","binary":{"fsize"}}; an unknown app or token
     * gives {"errors":{"exception":[…]}}.
     */
    private static Object latest(StubServer.Req r) {
        String appId = r.path.substring(LATEST_PATH.length());
        JSONObject release = null;
        for (JSONObject o : StubServer.where("releases", "appId", appId)) {
            if (release == null || o.getIntValue("version") > release.getIntValue("version")) {
                release = o;
            }
        }
        StubServer.list("updateChecks").add(new JSONObject(true).fluentPut("appId", appId).fluentPut("time", StubServer.now()));
        if (release == null || !release.getString("apiToken").equals(r.str("api_token"))) {
            JSONObject errors = new JSONObject();
            errors.put("exception", new JSONArray().fluentAdd(release == null ? "app not found" : "invalid api_token"));
            return new JSONObject().fluentPut("errors", errors);
        }
        JSONObject o = new JSONObject(true);
        o.put("name", release.getString("name"));
        o.put("version", release.getString("version"));
        o.put("versionShort", release.getString("versionShort"));
        o.put("changelog", release.getString("changelog"));
        o.put("install_url", "http://" + r.header("Host") + APK_PATH + appId + "/" + release.getString("version") + ".apk");
        o.put("binary", new JSONObject().fluentPut("fsize", release.getLongValue("fsize")));
        return o;
    }

    /** GET /apps/install/<app id>/<version>.apk: the release's apk, fsize bytes. */
    private static Object apk(StubServer.Req r) {
        Matcher m = Pattern.compile("([^/]+)/([^/]+)\\.apk").matcher(r.path.substring(APK_PATH.length()));
        if (m.matches()) {
            for (JSONObject o : StubServer.where("releases", "appId", m.group(1))) {
                if (m.group(2).equals(o.getString("version"))) {
                    return range(r, bytes(m.group(1) + "/" + m.group(2), o.getIntValue("fsize")), "application/vnd.android.package-archive");
                }
            }
        }
        return notFound();
    }

    /** All bytes (200), or from a "Range: bytes=n-" start on (206 with Content-Range; 416 past the end). */
    private static StubServer.Raw range(StubServer.Req r, byte[] bytes, String type) {
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(r.header("Range")));
        if (!m.matches()) {
            StubServer.Raw raw = new StubServer.Raw(200, type, bytes);
            raw.headers.put("Accept-Ranges", "bytes");
            return raw;
        }
        long from = Long.parseLong(m.group(1));
        if (from >= bytes.length) {
            StubServer.Raw raw = new StubServer.Raw(416, type, new byte[0]);
            raw.headers.put("Content-Range", "bytes */" + bytes.length);
            return raw;
        }
        StubServer.Raw raw = new StubServer.Raw(206, type, Arrays.copyOfRange(bytes, (int) from, bytes.length));
        raw.headers.put("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        return raw;
    }

    /** A file's bytes: pseudo-random, the same for the same key and size. */
    static byte[] bytes(String key, int size) {
        byte[] bytes = new byte[size];
        new Random(key.hashCode()).nextBytes(bytes);
        return bytes;
    }

    private static StubServer.Raw notFound() {
        return new StubServer.Raw(404, "text/plain; charset=utf-8", "no such file".getBytes(StandardCharsets.UTF_8));
    }
}
