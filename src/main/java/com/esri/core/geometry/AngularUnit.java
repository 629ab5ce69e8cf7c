/*
 * Represents an angular unit identified by a well-known ID. Its name, display names, abbreviation
 * and ID are fetched lazily from native methods and cached in inherited fields. Conversions use
 * getUnitToBaseFactor, the multiplier that takes a value in this unit to radians. Equality is
 * decided natively from the two IDs.
 */
package com.esri.core.geometry;

public class AngularUnit extends Unit
{
    
    public interface Code
	{
		/** radian */
		public static final int RADIAN                            = 9101;
		/** degree */
		public static final int DEGREE                            = 9102;
		/** minute */
		public static final int MINUTE                            = 9103;
		/** second */
		public static final int SECOND                            = 9104;
		/** grad */
		public static final int GRAD                              = 9105;
		/** gon */
		public static final int GON                               = 9106;
		/** microradian */
		public static final int MICRORADIAN                       = 9109;
		/** minute centesimal */
		public static final int MINUTE_CENTESIMAL                 = 9112;
		/** second centesimal */
		public static final int SECOND_CENTESIMAL                 = 9113;
		/** 6400 mil */
		public static final int MIL_6400                          = 9114;
    }

	

	
    
    public AngularUnit(int WKID)
	{
    	// Only the ID is stored here; it is not validated until a getter first calls into native
    	// code.
    	mWKID = WKID;
	}
    
    @Override
    public String getName()
    {
        // Null means the value has not been fetched yet, so a native null result would be looked
        // up again on every call.
        if(mName==null)
            mName = nativeGetName(mWKID);
        return mName;
    }    

    @Override
    public String getDisplayName()
    {
        if(mDisplayName==null)
            mDisplayName = nativeGetDisplayName(mWKID);
        return mDisplayName;
    }
    
    @Override
    public String getPluralDisplayName()
    {
        if(mPluralDisplayName==null)
            mPluralDisplayName = nativeGetPluralDisplayName(mWKID);
        return mPluralDisplayName;
    }
    
    @Override
    public String getAbbreviation()
    {
        if (mAbbreviation == null)
        	mAbbreviation = nativeGetAbbreviation(mWKID);
        return mAbbreviation;
    }
    
    @Override
    public int getID()
    {
        // A value of -1 marks the ID as not yet fetched.
        if (mID == -1)
        	mID = nativeGetID(mWKID);
        return mID;
    }
    

	@Override
	public double getConversionFactor(Unit dstUnit) {
		// Only angular targets are allowed; an area or linear unit throws.
		if (dstUnit.getUnitType() != UnitType.ANGULAR) {
			throw new GeometryException("invalid_call");
		}
		
		double srcFactor = getUnitToBaseFactor();
		double dstFactor = dstUnit.getUnitToBaseFactor();
		// Both factors are relative to radians, so their ratio converts directly; degrees to
		// radians gives (pi/180)/1, about 0.01745.
		return srcFactor / dstFactor;
	}
    
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
            return true;
        // This also rejects null and other unit kinds before any native call.
        if (!(other instanceof AngularUnit))
            return false;
        AngularUnit unit = (AngularUnit)other;
        return nativeEquals(this.mWKID, unit.mWKID);
    }
    
    @Override
    public UnitType getUnitType()
    {
    	return UnitType.ANGULAR;
    }
    
    static native String nativeGetName(int WKID);
    static native String nativeGetDisplayName(int WKID);
    static native String nativeGetPluralDisplayName(int WKID);
    static native String nativeGetAbbreviation(int WKID);
    static native int nativeGetID(int WKID);
    static native boolean nativeEquals(int WKID, int WKID2);
	

	public double convertFromRadians(
		double radians)
	{
		double result = 0.;
		double factor = getUnitToBaseFactor();
		// For degrees, pi radians divided by pi/180 gives 180.
		result = radians / factor;
		return result;
	}
	
	
	public double convertToRadians(
		double valueToConvert)
	{
		double result = 0.;
		double factor = getUnitToBaseFactor();
		result = valueToConvert * factor;
		return result;
	}
	
	private static final long serialVersionUID = 1L;
}
