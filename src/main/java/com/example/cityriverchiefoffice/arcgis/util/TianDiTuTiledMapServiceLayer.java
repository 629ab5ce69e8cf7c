/*
 * Construction stores the layer type and runs initLayer. initLayer fills the per-level resolution
 * and scale tables and fixes the spatial reference, full extent and tile origin before handing
 * over to the base class. The map then asks getTile for each tile it needs. getTile turns the
 * 0-based level into a matrix number, gets the URL from TDTUrl and returns the raw image bytes,
 * passing any network error to the caller.
 */
package com.example.cityriverchiefoffice.arcgis.util;

import com.esri.android.map.TiledServiceLayer;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One TianDiTu map layer (street or satellite base map, or its labels) in the tile matrix set "c":
 * longitude/latitude on CGCS2000, 256 px tiles, matrix 1 (two tiles for the whole world) to 18.
 * Tiles are fetched over HTTP from the URL TDTUrl builds.
 */
public class TianDiTuTiledMapServiceLayer extends TiledServiceLayer {
    private static final int MIN_LEVEL = 1;
    private static final int MAX_LEVEL = 18;
    private static final int DPI = 96;
    private static final int TILE_SIZE = 256;
    /** Degrees per pixel at matrix 1: 360 degrees over two tiles. */
    private static final double RESOLUTION_1 = 360.0 / (2 * TILE_SIZE);
    /** Metres per degree on the equator of the CGCS2000 ellipsoid. */
    private static final double METERS_PER_DEGREE = 2 * Math.PI * 6378137.0 / 360;

    private final TianDiTuTiledMapServiceType type;

    public TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType type) {
        super(true);
        this.type = type;
        initLayer();
    }

    @Override
    protected void initLayer() {
        int levels = MAX_LEVEL - MIN_LEVEL + 1;
        double[] resolutions = new double[levels];
        double[] scales = new double[levels];
        for (int i = 0; i < levels; i++) {
            // Each level halves the one before: index 0 is 0.703125, index 1 is 0.3515625 and
            // index 17 about 5.36e-6 degrees per pixel.
            resolutions[i] = RESOLUTION_1 / Math.pow(2, i + MIN_LEVEL - 1);
            // Turns degrees per pixel into a map scale: metres per pixel times 96 pixels per inch,
            // divided by 0.0254 metres per inch. Index 0 comes to about 2.96e8.
            scales[i] = resolutions[i] * METERS_PER_DEGREE * DPI / 0.0254;
        }
        // WKID 4490 is the CGCS2000 geographic system.
        setDefaultSpatialReference(SpatialReference.create(4490));
        setFullExtent(new Envelope(-180, -90, 180, 90));
        // Tiles are counted from the world's top left corner, so row 0 lies at the north edge.
        setTileInfo(new TileInfo(new Point(-180, 90), scales, resolutions, levels, DPI, TILE_SIZE, TILE_SIZE));
        // Called only after the reference, extent and tile info are set.
        super.initLayer();
    }

    /** level counts from 0 (matrix MIN_LEVEL); col and row from the top left of the world. */
    @Override
    protected byte[] getTile(int level, int col, int row) throws Exception {
        // Example: level 0 asks for matrix 1 and level 17 for matrix 18.
        String url = new TDTUrl(level + MIN_LEVEL, col, row, type).generatUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // InputStream.read returns -1 at the end of the data, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on success and on error; try-with-resources closes the stream itself.
            connection.disconnect();
        }
    }
}
