// Stand-in for ArcGIS Runtime SDK 10.x for Android (not served): base of the AngularUnit/AreaUnit
// sources kept in the project (the served esri-geometry-api has no unit classes). The names come from
// the runtime's native library in those subclasses; the base factors are a table of the angular codes
// and the common area codes here (radians and square metres per unit).
package com.esri.core.geometry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Unit implements Serializable {
    public enum UnitType {
        ANGULAR, AREA
    }

    private static final Map<Integer, Double> BASE_FACTORS = new HashMap<Integer, Double>();

    static {
        BASE_FACTORS.put(9101, 1.0);
        BASE_FACTORS.put(9102, Math.PI / 180);
        BASE_FACTORS.put(9103, Math.PI / 10800);
        BASE_FACTORS.put(9104, Math.PI / 648000);
        BASE_FACTORS.put(9105, Math.PI / 200);
        BASE_FACTORS.put(9106, Math.PI / 200);
        BASE_FACTORS.put(9109, 1e-6);
        BASE_FACTORS.put(9112, Math.PI / 20000);
        BASE_FACTORS.put(9113, Math.PI / 2000000);
        BASE_FACTORS.put(9114, 2 * Math.PI / 6400);
        BASE_FACTORS.put(109404, 1.0);
        BASE_FACTORS.put(109401, 1e4);
        BASE_FACTORS.put(109414, 1e6);
        BASE_FACTORS.put(109450, 1e-2);
        BASE_FACTORS.put(109451, 1e-4);
        BASE_FACTORS.put(109452, 1e-6);
        BASE_FACTORS.put(109439, 2589988.110336);
        BASE_FACTORS.put(109453, 0.00064516);
        BASE_FACTORS.put(109405, 0.09290304);
        BASE_FACTORS.put(109402, 4046.8564224);
        BASE_FACTORS.put(109442, 0.83612736);
        BASE_FACTORS.put(109409, 3429904.0);
    }

    protected int mWKID;
    protected String mName;
    protected String mDisplayName;
    protected String mPluralDisplayName;
    protected String mAbbreviation;
    protected int mID = -1;

    public abstract String getName();

    public abstract String getDisplayName();

    public abstract String getPluralDisplayName();

    public abstract String getAbbreviation();

    public abstract int getID();

    public abstract double getConversionFactor(Unit dstUnit);

    public abstract UnitType getUnitType();

    /** Radians (angular) or square metres (area) per unit; a code outside the table throws. */
    public double getUnitToBaseFactor() {
        Double factor = BASE_FACTORS.get(mWKID);
        if (factor == null) {
            throw new GeometryException("unit factor not known for WKID " + mWKID);
        }
        return factor;
    }
}
