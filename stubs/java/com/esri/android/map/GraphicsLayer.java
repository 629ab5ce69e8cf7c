// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): a layer keeping Graphics under
// integer ids, in the order they were added.
package com.esri.android.map;

import com.esri.core.map.Graphic;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphicsLayer extends Layer {
    private final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
    private int nextId = 1;

    public GraphicsLayer() {
        super(null);
        initLayer();
    }

    public synchronized int addGraphic(Graphic graphic) {
        int id = nextId++;
        graphics.put(id, graphic);
        return id;
    }

    /** Replaces the graphic kept under id; an unknown id changes nothing. */
    public synchronized void updateGraphic(int id, Graphic graphic) {
        if (graphics.containsKey(id)) {
            graphics.put(id, graphic);
        }
    }

    public synchronized Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    /** Ids of the graphics held, oldest first. */
    public synchronized int[] getGraphicIDs() {
        int[] ids = new int[graphics.size()];
        int i = 0;
        for (Integer id : graphics.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    public synchronized void removeAll() {
        graphics.clear();
    }
}
