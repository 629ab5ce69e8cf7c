package com.esri.core.geometry;

public class AreaUnit extends Unit {
	
	
	
	/**
	 * WKIDs for the constructor. The numbers are neither contiguous nor in declaration order, so
	 * use the names and never derive one code from another.
	 */
	public interface Code {
		/** square meter */
		static final int SQUARE_METER = 109404;
		/** hectare */
		static final int HECTARE = 109401;
		/** square kilometer */
		static final int SQUARE_KILOMETER = 109414;
		/** square decimeter */
		static final int SQUARE_DECIMETER = 109450;
		/** square centimeter */
		static final int SQUARE_CENTIMETER = 109451;
		/** square millimeter */
		static final int SQUARE_MILLIMETER = 109452;
		/** square mile */
		static final int SQUARE_MILE_STATUTE = 109439;
		/** square inch */
		static final int SQUARE_INCH = 109453;
		/** square inch us */
		static final int SQUARE_INCH_US = 109454;
		/** square foot */
		static final int SQUARE_FOOT = 109405;
		/** square rod */
		static final int SQUARE_ROD = 109455;
		/** square rod us */
		static final int SQUARE_ROD_US = 109456;
		/** acre */
		static final int ACRE = 109402;
		/** acre us */
		static final int ACRE_US = 109403;
		/** square yard */
		static final int SQUARE_YARD = 109442;
		/** square chain */
		static final int SQUARE_CHAIN = 109444;
		/** square link */
		static final int SQUARE_LINK = 109445;
		/** square smoot */
		static final int SQUARE_SMOOT = 109459;
		/** square fathom */
		static final int SQUARE_FATHOM = 109408;
		/** square nautical mile */
		static final int SQUARE_NAUTICAL_MILE = 109409;
		/** square nautical mile us */
		static final int SQUARE_NAUTICAL_MILE_US = 109457;
		/** square nautical mile uk */
		static final int SQUARE_NAUTICAL_MILE_UK = 109458;
		/** square foot us */
		static final int SQUARE_FOOT_US = 109406;
		/** square foot clarke */
		static final int SQUARE_FOOT_CLARKE = 109407;
		/** square foot indian */
		static final int SQUARE_FOOT_INDIAN = 109431;
		/** square foot indian 1937 */
		static final int SQUARE_FOOT_INDIAN_1937 = 109432;
		/** square foot indian 1962 */
		static final int SQUARE_FOOT_INDIAN_1962 = 109433;
		/** square foot indian 1975 */
		static final int SQUARE_FOOT_INDIAN_1975 = 109434;
		/** square mile us */
		static final int SQUARE_MILE_US = 109413;
		/** square chain us */
		static final int SQUARE_CHAIN_US = 109411;
		/** square link us */
		static final int SQUARE_LINK_US = 109412;
		/** square yard clarke */
		static final int SQUARE_YARD_CLARKE = 109415;
		/** square chain clarke */
		static final int SQUARE_CHAIN_CLARKE = 109416;
		/** square link clarke */
		static final int SQUARE_LINK_CLARKE = 109417;
		/** square yard sears */
		static final int SQUARE_YARD_SEARS = 109418;
		/** square foot sears */
		static final int SQUARE_FOOT_SEARS = 109419;
		/** square chain sears */
		static final int SQUARE_CHAIN_SEARS = 109420;
		/** square link sears */
		static final int SQUARE_LINK_SEARS = 109421;
		/** square yard benoit a */
		static final int SQUARE_YARD_BENOIT_A = 109422;
		/** square foot benoit a */
		static final int SQUARE_FOOT_BENOIT_A = 109423;
		/** square chain benoit a */
		static final int SQUARE_CHAIN_BENOIT_A = 109424;
		/** square link benoit a */
		static final int SQUARE_LINK_BENOIT_A = 109425;
		/** square yard benoit b */
		static final int SQUARE_YARD_BENOIT_B = 109426;
		/** square foot benoit b */
		static final int SQUARE_FOOT_BENOIT_B = 109427;
		/** square chain benoit b */
		static final int SQUARE_CHAIN_BENOIT_B = 109428;
		/** square link benoit b */
		static final int SQUARE_LINK_BENOIT_B = 109429;
		/** square foot 1865 */
		static final int SQUARE_FOOT_1865 = 109430;
		/** square foot british 1936 */
		static final int SQUARE_FOOT_BRITISH_1936 = 109441;
		/** square foot gold coast */
		static final int SQUARE_FOOT_GOLD_COAST = 109440;
		/** square yard us */
		static final int SQUARE_YARD_US = 109443;
		/** square foot sears 1922 trunc */
		static final int SQUARE_FOOT_SEARS_1922_TRUNC = 109447;
		/** square chain sears 1922 trunc */
		static final int SQUARE_CHAIN_SEARS_1922_TRUNC = 109448;
		/** square link sears 1922 trunc */
		static final int SQUARE_LINK_SEARS_1922_TRUNC = 109449;
		/** square meter(german legal) */
		static final int SQUARE_METER_GERMAN = 109410;
		/** square kilometer (km50) */
		static final int SQUARE_KM50 = 109460;
		/** square kilometer (km150) */
		static final int SQUARE_KM150 = 109461;
		/** square yard indian */
		static final int SQUARE_YARD_INDIAN = 109435;
		/** square yard indian 1937 */
		static final int SQUARE_YARD_INDIAN_1937 = 109436;
		/** square yard indian 1962 */
		static final int SQUARE_YARD_INDIAN_1962 = 109437;
		/** square yard indian 1975 */
		static final int SQUARE_YARD_INDIAN_1975 = 109438;
    }

	/**
	 * Creates an areal unit
	 * @param WKID - An integer representing the AreaUnit WKID. The WKID should be a constant from AreaUnit.Code.
	 * @see AreaUnit.Code
	 */
	public AreaUnit(int WKID) {
		// Only the WKID is stored and nothing is checked here; an unknown WKID surfaces on the
		// first getter call, when the native lookups run.
		mWKID = WKID;
	}

	/** 
	 * Returns the name of the unit as a string.
	 * @return a string containing the name of the unit.
	 * @see Unit#getName
	 */
	@Override
	public String getName() {
		// Fetched lazily and cached per instance; a null native result is not cached, so it is
		// looked up again. The display-name, plural and abbreviation getters follow the same rule.
		if (mName == null)
			mName = nativeGetName(this.mWKID);
		return mName;
	}
	
	/** 
     * Returns the display name of the unit as a string.
     * @return a string containing the display name of the unit.
     * @see Unit#getDisplayName
     */
    @Override
    public String getDisplayName()
    {
        if(mDisplayName==null)
            mDisplayName = nativeGetDisplayName(this.mWKID);
        return mDisplayName;
    }
    
    /** 
     * Returns the plural display name of the unit as a string.
     * @return a string containing the plural display name of the unit.
     * @see Unit#getPluralDisplayName
     */
    @Override
    public String getPluralDisplayName()
    {
        if(mPluralDisplayName==null)
            mPluralDisplayName = nativeGetPluralDisplayName(this.mWKID);
        return mPluralDisplayName;
    }

	/** 
     * Returns the abbreviation of the unit as a string.
     * @return a string containing the abbreviation of the unit.
     * @see Unit#getAbbreviation
     */
	@Override
	public String getAbbreviation() {
		if (mAbbreviation == null)
			mAbbreviation = nativeGetAbbreviation(this.mWKID);
		return mAbbreviation;
	}

	/** 
     * Returns the id of this unit object.
     * @return an integer containing the id of the unit.
     * @see Unit#getID
     */
	@Override
	public int getID() {
		// -1 means not yet fetched; a native result of -1 is indistinguishable from that and
		// triggers a fresh lookup on each call.
		if (mID == -1)
			mID = nativeGetID(this.mWKID);
		return mID;
	}

	@Override
	public double getConversionFactor(Unit dstUnit) {
		// Only area targets are accepted; linear or angular units throw GeometryException instead
		// of yielding a ratio of unlike bases. A null dstUnit fails on this call.
		if (dstUnit.getUnitType() != UnitType.AREA)
			throw new GeometryException("invalid call");

		double srcFactor = this.getUnitToBaseFactor();
		double dstFactor = dstUnit.getUnitToBaseFactor();
		// The ratio of the two per-unit factors in square meters turns a value in this unit into
		// dstUnit; factors of 100 and 4 give 25, so 1 of this unit equals 25 of dstUnit.
		return srcFactor / dstFactor;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AreaUnit))
			return false;
		AreaUnit o = (AreaUnit) other;
		// Two instances are equal when the native side deems their WKIDs equal, regardless of
		// which getters have already filled their caches.
		return nativeEquals(this.mWKID, o.mWKID);
	}

	
	@Override
	public UnitType getUnitType() {
		return UnitType.AREA;
	}

	/**
	 * Converts the given value measured in square meters to this unit 
	 * @param squaremeters the value in square meters
	 * @return the value in this unit
	 */
	public double convertFromSquareMeters(double squaremeters) {
		// The factor is square meters per unit; with a factor of 4, 100 square meters becomes 25
		// units. A zero factor yields infinity or NaN, not an exception.
		double factor = getUnitToBaseFactor(); 
		return squaremeters / factor;
	}
	
	/**
	 * Converts the given value measured in this unit to square meters
	 * @param thisUnitv the value in this unit
	 * @return the value in square meters
	 */	
	public double convertToSquareMeters(double thisUnitv) {
		// Inverse of convertFromSquareMeters; 25 units at a factor of 4 give 100 square meters.
		double factor = getUnitToBaseFactor(); 
		return thisUnitv * factor;
	}
	

	/**
	 * Native lookups keyed only by WKID; they are static and take no instance state, so results
	 * depend on the WKID alone.
	 */
	static native String nativeGetName(int WKID);

	static native String nativeGetDisplayName(int WKID);

	static native String nativeGetPluralDisplayName(int WKID);

	static native String nativeGetAbbreviation(int WKID);

	static native boolean nativeEquals(int WKID, int WKID2);

	static native int nativeGetID(int wkid);
	private static final long serialVersionUID = 1L;
}
