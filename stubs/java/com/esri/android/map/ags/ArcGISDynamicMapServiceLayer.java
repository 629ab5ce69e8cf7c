// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a map-service layer drawn by the
// server. As the SDK does, it reads the service description over HTTP in the background
// (<url>?f=json: sub-layers, full extent, spatial reference) and then becomes initialized; until then
// it has no sub-layer infos and no extent. No map images are fetched or drawn (no renderer is
// rebuilt). It keeps its layer definitions.
package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.Layer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArcGISDynamicMapServiceLayer extends Layer {
    private static final ExecutorService LOADER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ArcGISDynamicMapServiceLayer");
        t.setDaemon(true);
        return t;
    });

    private Map<Integer, String> layerDefinitions = new HashMap<Integer, String>();
    private volatile ArcGISLayerInfo[] layers = new ArcGISLayerInfo[0];

    public ArcGISDynamicMapServiceLayer(String url) {
        super(url);
        LOADER.execute(this::load);
    }

    private void load() {
        try {
            JSONObject info = new JSONObject(get(getUrl() + "?f=json"));
            JSONObject error = info.optJSONObject("error");
            if (error != null) {
                throw new IllegalStateException(error.optString("message"));
            }
            JSONArray list = info.getJSONArray("layers");
            ArcGISLayerInfo[] infos = new ArcGISLayerInfo[list.length()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new ArcGISLayerInfo(list.getJSONObject(i).getInt("id"));
            }
            JSONObject extent = info.getJSONObject("fullExtent");
            setFullExtent(new Envelope(extent.getDouble("xmin"), extent.getDouble("ymin"),
                    extent.getDouble("xmax"), extent.getDouble("ymax")));
            setDefaultSpatialReference(SpatialReference.create(info.getJSONObject("spatialReference").getInt("wkid")));
            layers = infos;
            initLayer();
        } catch (Exception e) {
            // A failed load is only logged in this stub and the layer stays uninitialized without
            // notice; the SDK's layer takes the INITIALIZATION_FAILED status and reports it to its
            // status listener.
            Log.w("ArcGISDynamicMapServiceLayer", "service " + getUrl() + " not loaded", e);
        }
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

    /** The service's sub-layers; none before the layer is initialized. */
    public ArcGISLayerInfo[] getAllLayers() {
        return layers;
    }

    public Map<Integer, String> getLayerDefinitions() {
        return layerDefinitions;
    }

    public void setLayerDefinitions(Map<Integer, String> definitions) {
        layerDefinitions = definitions;
    }
}
