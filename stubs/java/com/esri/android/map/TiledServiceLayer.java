// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): base of tiled layers. A subclass
// builds its TileInfo, spatial reference and extents in initLayer() and serves tiles from getTile.
// No renderer is rebuilt here, so nothing draws the tiles.
package com.esri.android.map;

import com.esri.core.geometry.Point;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TiledServiceLayer extends Layer {
    private static final ExecutorService SERVICE_EXECUTOR = Executors.newCachedThreadPool();
    private TileInfo tileInfo;

    /** When initLayer is true the subclass is expected to call initLayer() itself. */
    public TiledServiceLayer(boolean initLayer) {
        super(null);
    }

    public TiledServiceLayer(String url) {
        super(url);
    }

    protected abstract byte[] getTile(int level, int col, int row) throws Exception;

    public TileInfo getTileInfo() {
        return tileInfo;
    }

    protected void setTileInfo(TileInfo tileInfo) {
        this.tileInfo = tileInfo;
    }

    protected ExecutorService getServiceExecutor() {
        return SERVICE_EXECUTOR;
    }

    /** Tiling scheme: origin (top left), per-level scales and resolutions, dpi and tile size. */
    public static class TileInfo {
        private final Point origin;
        private final double[] scales;
        private final double[] resolutions;
        private final int levels;
        private final int dpi;
        private final int tileWidth;
        private final int tileHeight;

        public TileInfo(Point origin, double[] scales, double[] resolutions, int levels, int dpi,
                int tileWidth, int tileHeight) {
            this.origin = origin;
            this.scales = scales;
            this.resolutions = resolutions;
            this.levels = levels;
            this.dpi = dpi;
            this.tileWidth = tileWidth;
            this.tileHeight = tileHeight;
        }

        public Point getOrigin() {
            return origin;
        }

        public double[] getScales() {
            return scales;
        }

        public double[] getResolutions() {
            return resolutions;
        }

        public int getLevels() {
            return levels;
        }

        public int getDPI() {
            return dpi;
        }

        public int getTileWidth() {
            return tileWidth;
        }

        public int getTileHeight() {
            return tileHeight;
        }
    }
}
