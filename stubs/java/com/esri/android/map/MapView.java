// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): the map as a plain Android view.
// It keeps its layers, centre, resolution (map units per pixel) and spatial reference, turns
// screen <-> map points with the linear transform they give, and reports taps and pans to its
// listeners. No renderer is rebuilt: layers are not drawn.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleFillSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<Layer> layers = new ArrayList<Layer>();
    private SpatialReference spatialReference;
    private Point center;
    private double resolution = Double.NaN;
    private OnSingleTapListener onSingleTapListener;
    private OnPanListener onPanListener;
    private LocationDisplayManager locationDisplayManager;
    private Callout callout;
    private float downX, downY, lastX, lastY;
    private boolean panning;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int addLayer(Layer layer) {
        layers.add(layer);
        layer.map = this;
        if (layer.isInitialized()) {
            layerInitialized(layer);
        }
        return layers.size() - 1;
    }

    public void removeLayer(Layer layer) {
        if (layers.remove(layer)) {
            layer.map = null;
        }
    }

    /** The first initialized layer with a spatial reference gives the map its reference and start extent. */
    synchronized void layerInitialized(Layer layer) {
        if (spatialReference != null || layer.getSpatialReference() == null) {
            return;
        }
        spatialReference = layer.getSpatialReference();
        Envelope start = layer.getInitialExtent() != null ? layer.getInitialExtent() : layer.getFullExtent();
        if (center == null && start != null) {
            setExtent(start, 0, false);
        }
    }

    public boolean isLoaded() {
        return spatialReference != null;
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** A null centre keeps the current one. */
    public void zoomToResolution(Point centerPt, double res) {
        if (centerPt != null) {
            center = new Point(centerPt.getX(), centerPt.getY());
        }
        resolution = res;
    }

    public void centerAt(Point centerPt, boolean animated) {
        // The animated flag is ignored in this stub, which moves the centre at once; the SDK's
        // MapView can animate the move. setExtent ignores its animated argument in the same way.
        center = new Point(centerPt.getX(), centerPt.getY());
    }

    public void setResolution(double res) {
        resolution = res;
    }

    public Point getCenter() {
        return center == null ? null : new Point(center.getX(), center.getY());
    }

    /** Fits the envelope of the geometry into the view less padding; a null or empty geometry changes nothing. */
    public void setExtent(Geometry geometry, int padding, boolean animated) {
        if (geometry == null || geometry.isEmpty()) {
            return;
        }
        Envelope env = new Envelope();
        geometry.queryEnvelope(env);
        center = new Point(env.getCenterX(), env.getCenterY());
        int w = getWidth() - 2 * padding;
        int h = getHeight() - 2 * padding;
        if (w > 0 && h > 0) {
            resolution = Math.max(env.getWidth() / w, env.getHeight() / h);
        }
    }

    /** The visible area as a polygon, or null while centre or resolution are unknown. */
    public Polygon getExtent() {
        if (!hasTransform()) {
            return null;
        }
        double halfW = getWidth() * resolution / 2, halfH = getHeight() * resolution / 2;
        Polygon extent = new Polygon();
        extent.startPath(center.getX() - halfW, center.getY() - halfH);
        extent.lineTo(center.getX() - halfW, center.getY() + halfH);
        extent.lineTo(center.getX() + halfW, center.getY() + halfH);
        extent.lineTo(center.getX() + halfW, center.getY() - halfH);
        return extent;
    }

    public Point toMapPoint(float screenx, float screeny) {
        if (!hasTransform()) {
            return null;
        }
        return new Point(center.getX() + (screenx - getWidth() / 2.0) * resolution,
                center.getY() - (screeny - getHeight() / 2.0) * resolution);
    }

    public Point toScreenPoint(Point src) {
        if (!hasTransform()) {
            return null;
        }
        return new Point(getWidth() / 2.0 + (src.getX() - center.getX()) / resolution,
                getHeight() / 2.0 - (src.getY() - center.getY()) / resolution);
    }

    private boolean hasTransform() {
        return center != null && !Double.isNaN(resolution);
    }

    /** Nothing is rendered, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void unpause() {
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        onSingleTapListener = listener;
    }

    public void setOnPanListener(OnPanListener listener) {
        onPanListener = listener;
    }

    public LocationDisplayManager getLocationDisplayManager() {
        if (locationDisplayManager == null) {
            locationDisplayManager = new LocationDisplayManager(this);
        }
        return locationDisplayManager;
    }

    public Callout getCallout() {
        if (callout == null) {
            callout = new Callout(this);
        }
        return callout;
    }

    /** A swatch of the symbol: a picture marker scaled to the bitmap, or a line/fill along the geometry's path. */
    public Bitmap createSymbolImage(Symbol symbol, Geometry geometry, int width, int height, int backgroundColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        if (symbol instanceof PictureMarkerSymbol) {
            Drawable drawable = ((PictureMarkerSymbol) symbol).getDrawable();
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } else if (geometry instanceof MultiPath
                && (symbol instanceof SimpleLineSymbol || symbol instanceof SimpleFillSymbol)) {
            MultiPath multiPath = (MultiPath) geometry;
            Path path = new Path();
            for (int i = 0; i < multiPath.getPointCount(); i++) {
                Point p = multiPath.getPoint(i);
                if (i == 0) {
                    path.moveTo((float) p.getX(), (float) p.getY());
                } else {
                    path.lineTo((float) p.getX(), (float) p.getY());
                }
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (symbol instanceof SimpleFillSymbol) {
                paint.setColor(((SimpleFillSymbol) symbol).getColor());
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(((SimpleLineSymbol) symbol).getColor());
                paint.setStrokeWidth(((SimpleLineSymbol) symbol).getWidth());
            }
            canvas.drawPath(path, paint);
        }
        return bitmap;
    }

    /** A touch that stays within the touch slop is a single tap; one that leaves it pans the map. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning and single taps are handled in this stub; the SDK's MapView also
        // zooms on pinch and double tap.
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                panning = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!panning && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    panning = true;
                }
                if (panning) {
                    if (onPanListener != null) {
                        onPanListener.prePointerMove(lastX, lastY, x, y);
                    }
                    if (hasTransform()) {
                        center = new Point(center.getX() - (x - lastX) * resolution, center.getY() + (y - lastY) * resolution);
                    }
                    if (onPanListener != null) {
                        onPanListener.postPointerMove(lastX, lastY, x, y);
                    }
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (panning) {
                    if (onPanListener != null) {
                        onPanListener.prePointerUp(downX, downY, x, y);
                        onPanListener.postPointerUp(downX, downY, x, y);
                    }
                } else if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap(x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
