// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): identify against a map service. As
// the SDK does, it GETs <url>/identify with the parameters of the ArcGIS REST API (a point geometry,
// sr, tolerance, mapExtent, imageDisplay, layers, layerDefs) and reads the results' display field and
// attributes; an {"error":...} reply or a failed request throws.
package com.esri.core.tasks.identify;

import com.esri.core.geometry.Point;
import com.esri.core.io.EsriServiceException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IdentifyTask {
    /** The REST "layers" option by the SDK's layer modes: 0 top-most, 1 visible, 2 all. */
    private static final String[] LAYER_OPTIONS = {"top", "visible", "all"};

    private final String url;

    public IdentifyTask(String url) {
        this.url = url;
    }

    public IdentifyResult[] execute(IdentifyParameters params) throws Exception {
        // Only a point geometry is sent here: anything else fails this cast with a
        // ClassCastException, unlike the SDK, whose identify also takes envelopes, polylines and
        // polygons.
        Point point = (Point) params.geometry;
        StringBuilder query = new StringBuilder(url).append("/identify?f=json&geometryType=esriGeometryPoint&returnGeometry=false");
        query.append("&geometry=").append(encode("{\"x\":" + point.getX() + ",\"y\":" + point.getY() + "}"));
        if (params.spatialReference != null) {
            query.append("&sr=").append(params.spatialReference.getID());
        }
        query.append("&layers=").append(LAYER_OPTIONS[Math.max(0, Math.min(2, params.layerMode))]);
        query.append("&tolerance=").append(params.tolerance);
        if (params.mapExtent != null) {
            query.append("&mapExtent=").append(params.mapExtent.getXMin()).append(',').append(params.mapExtent.getYMin())
                    .append(',').append(params.mapExtent.getXMax()).append(',').append(params.mapExtent.getYMax());
        }
        query.append("&imageDisplay=").append(params.mapWidth).append(',').append(params.mapHeight).append(',').append(params.dpi);
        if (params.layerDefs != null && !params.layerDefs.isEmpty()) {
            query.append("&layerDefs=").append(encode(new JSONObject(params.layerDefs).toString()));
        }
        JSONObject reply = new JSONObject(get(query.toString()));
        JSONObject error = reply.optJSONObject("error");
        if (error != null) {
            throw new EsriServiceException(error.optString("message"), error.optInt("code"));
        }
        JSONArray results = reply.getJSONArray("results");
        IdentifyResult[] out = new IdentifyResult[results.length()];
        for (int i = 0; i < out.length; i++) {
            JSONObject result = results.getJSONObject(i);
            JSONObject attributes = result.getJSONObject("attributes");
            Map<String, Object> values = new HashMap<String, Object>();
            for (Iterator<String> keys = attributes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, attributes.isNull(key) ? null : attributes.get(key));
            }
            out[i] = new IdentifyResult(result.getString("displayFieldName"), values);
        }
        return out;
    }

    private static String encode(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
