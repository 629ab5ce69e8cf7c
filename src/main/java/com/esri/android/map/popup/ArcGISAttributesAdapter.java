/*
 * Turns a popup's feature attributes into adapter items, one per attribute name. reset builds an
 * ordered name list, taken from the popup info's field infos when there are any and otherwise from
 * the feature's own attribute keys. It copies the current values into mAttributes and looks up the
 * feature type from the type-id attribute. For each position, getAttributeInfo gathers the field
 * info, field, domain and value, and determineFieldType picks a representation. getLayoutResource
 * then supplies a resource that either inflates a positive layout id or asks the subclass's
 * createDefaultLayout for a negative one. getChangedAttributes compares the edited values in
 * mAttributes against the feature's originals.
 */
package com.esri.android.map.popup;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.RangeDomain;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class provides different representations of the attributes of an
 * ArcGISPopup in the default layout. The Adapter creates an item for each field
 * and value in the feature. Subclasses can override the behavior of the Adapter
 * by implementing the <code>getView</code> method.<br>
 * <p>
 */
public abstract class ArcGISAttributesAdapter implements Adapter {

	/**
	 * Label and value view ids given to every default LayoutResource that getLayoutResource
	 * creates.
	 */
	protected static final int FIELD_LABEL_ID = 1;
	protected static final int FIELD_VALUE_ID = 2;

	/**
	 * Negative ids mark built-in layouts: createLayout maps each of them to a FIELD_TYPE for
	 * createDefaultLayout, while positive ids are inflated as XML layouts.
	 */
	protected static final int DEFAULT_CODED_VALUE_LAYOUT = -2;
	protected static final int DEFAULT_RANGE_VALUE_LAYOUT = -3;
	protected static final int DEFAULT_DATE_LAYOUT = -4;
	protected static final int DEFAULT_EDIT_TEXT_LAYOUT = -5;

	protected Context mContext;
	protected Popup mPopup;
	// pre-filtered and updated set of attributes. format of attribute values is
	// decided here
	protected Map<String, Object> mAttributes;
	/**
	 * Built from the popup in the constructor; supplies the domain for each field in
	 * getAttributeInfo.
	 */
	protected ArcGISValueFormat mValueFormat;

	// order of attributes on the popup - if from the info, then this has the right order
	// if not, we need to create one from the mAttributes keyset (above)
	private ArrayList<String> attributeNames;
	
	/**
	 * UNSUPPORTED is never reported by getChangedAttributes, and getLayoutResource gives it the
	 * same edit-text resource as TEXT.
	 */
	protected enum FIELD_TYPE {
		CODED_VALUE_DOMAIN, RANGE_DOMAIN, DATE, TEXT, UNSUPPORTED
	}

	/**
	 * Contains the display information of an attribute.
	 * 
	 */
	protected class AttributeInfo {
		/**
		 * information contained in the info file about a field
		 */
		public PopupFieldInfo fieldInfo;
		/**
		 * the field definition and properties
		 */
		public Field field;
		/**
		 * the domain the information is applicable to the field. can be null
		 */
		public Domain domain;
		/**
		 * the originally used value of the attribute
		 */
		public Object value;
	}

	/**
	 * Contains the resource information of a layout.
	 * 
	 */
	protected class LayoutResource {
		/**
		 * id for the layout referencing to xml file, positive, or code, negative
		 */
		public int mId;
		/**
		 * id for the label text view
		 */
		public int mLabelViewId;
		/**
		 * id for the value text view
		 */
		public int mValueViewId;

		/**
		 * 
		 * @param id
		 *            id for the layout referencing to xml file
		 * @param labelViewId
		 *            id for the label text view
		 * @param valueViewId
		 *            id for the value text view
		 */
		public LayoutResource(int id, int labelViewId, int valueViewId) {
			mId = id;
			mLabelViewId = labelViewId;
			mValueViewId = valueViewId;
		}

		/**
		 * Creates the view with the representation for this resource.
		 * 
		 * @return representation with the resource loaded
		 */
		public ViewGroup createLayout() {
			// The four reserved negative ids each choose a default layout type; for example, mId
			// -3 yields createDefaultLayout(RANGE_DOMAIN). Zero or any other negative id falls
			// back to the TEXT default layout.
			switch (mId) {
			case DEFAULT_CODED_VALUE_LAYOUT:
				return createDefaultLayout(FIELD_TYPE.CODED_VALUE_DOMAIN);
			case DEFAULT_RANGE_VALUE_LAYOUT:
				return createDefaultLayout(FIELD_TYPE.RANGE_DOMAIN);
			case DEFAULT_DATE_LAYOUT:
				return createDefaultLayout(FIELD_TYPE.DATE);
			case DEFAULT_EDIT_TEXT_LAYOUT:
				return createDefaultLayout(FIELD_TYPE.TEXT);
			default:
				if (mId > 0) {
					// Inflating a custom layout needs mContext to be an Activity, otherwise this
					// cast throws ClassCastException.
					Activity context = (Activity) mContext;
					LayoutInflater inflater = context.getLayoutInflater();
					// With a null root, the layout parameters declared on the XML root element are
					// not applied.
					return (ViewGroup) inflater.inflate(mId, null);
				} else {
					return createDefaultLayout(FIELD_TYPE.TEXT);
				}
			}
		}
	}

	/**
	 * Each stays null until a setter assigns it or getLayoutResource lazily creates the default
	 * for that type.
	 */
	protected LayoutResource mCodedValueResource;
	protected LayoutResource mRangeValueResource;
	protected LayoutResource mDateResource;
	protected LayoutResource mEditTextResource;
	protected int mDatePickerResourceId;

	/**
	 * Spacing in dp, converted by getSpacingPixels with the context's display density.
	 */
	private int spacingDp = 48;
	private final DataSetObservable dataSetObservable = new DataSetObservable();
	/**
	 * Set by reset from the type-id attribute; it stays null when the popup info is not an
	 * ArcGISPopupInfo or has no type-id field, and it also holds whatever getType returns for an
	 * unknown type.
	 */
	protected FeatureType mFeatureType;

	/**
	 * 
	 * @param context
	 *            Context that creates the view
	 * @param popup
	 *            descriptive data User from this Adapter.
	 */
	ArcGISAttributesAdapter(Context context, Popup popup) {
		mContext = context;
		mPopup = popup;
		mValueFormat = new ArcGISValueFormat(popup);
		// reset runs here so the count and values are ready as soon as the adapter exists; it
		// dereferences mPopup, so popup must not be null.
		reset();
	}

	/**
	 * Retrieves the proper layout resource based on the field data type
	 * 
	 * @param fieldType
	 *            the data type to be represented by the layout
	 * @return the layout resource for the requested type
	 */
	protected LayoutResource getLayoutResource(FIELD_TYPE fieldType) {
		// Returns the resource for the type, creating and caching a default on first use in the
		// same field the setters write, so a custom resource set earlier is kept and one set later
		// replaces the default. TEXT and UNSUPPORTED both take the edit-text branch.
		switch (fieldType) {
		case DATE:
			if (mDateResource == null) {
				mDateResource = new LayoutResource(DEFAULT_DATE_LAYOUT,
						FIELD_LABEL_ID, FIELD_VALUE_ID);
			}
			return mDateResource;
		case CODED_VALUE_DOMAIN:
			if (mCodedValueResource == null) {
				mCodedValueResource = new LayoutResource(
						DEFAULT_CODED_VALUE_LAYOUT, FIELD_LABEL_ID,
						FIELD_VALUE_ID);
			}
			return mCodedValueResource;
		case RANGE_DOMAIN:
			if (mRangeValueResource == null) {
				mRangeValueResource = new LayoutResource(
						DEFAULT_RANGE_VALUE_LAYOUT, FIELD_LABEL_ID,
						FIELD_VALUE_ID);
			}
			return mRangeValueResource;
		default:
			if (mEditTextResource == null) {
				mEditTextResource = new LayoutResource(
						DEFAULT_EDIT_TEXT_LAYOUT, FIELD_LABEL_ID,
						FIELD_VALUE_ID);
			}
			return mEditTextResource;
		}
	}

	/**
	 * Creates a default view type by using the field type to decide which field
	 * data dislay control is needed.
	 * 
	 * @param fieldType
	 *            data type of field
	 * @return ViewGroup
	 */
	protected abstract ViewGroup createDefaultLayout(FIELD_TYPE fieldType);

	/**
	 * Sets the custom layout used to view a given field with coded values.
	 * 
	 * @param resourceId
	 *            The layout used to display a coded value. This layout must
	 *            have one TextView with resource id = fieldLabelId for the
	 *            field label, and another TextView with resource id =
	 *            fieldValueId for the field value.<br>

	 */
	public void setCodedValueLayoutResourceId(int resourceId, int fieldLabelId,
			int fieldValueId) {
		// Replaces the cached resource, so only layouts created after this call use the new ids.
		mCodedValueResource = new LayoutResource(resourceId, fieldLabelId,
				fieldValueId);
	}

	/**
	 * Sets the layout used to view a given field with range values.
	 * 
	 * @param resourceId
	 *            The layout used to display a range value. This layout must
	 *            have one TextView with resource id = fieldLabelId for the
	 *            field label, and another TextView with resource id =
	 *            fieldValueId for the field value.
	 */
	public void setRangeValueLayoutResourceId(int resourceId, int fieldLabelId,
			int fieldValueId) {
		mRangeValueResource = new LayoutResource(resourceId, fieldLabelId,
				fieldValueId);
	}

	/**
	 * Sets the layout used to view a field values representing a date.
	 * 
	 * @param resourceId
	 *            The layout used to display a date value. This layout must have
	 *            one TextView with resource id = fieldLabelId for the field
	 *            label, and another TextView with resource id = fieldValueId
	 *            for the field value.
	 */
	public void setDateLayoutResourceId(int resourceId, int fieldLabelId,
			int fieldValueId) {
		mDateResource = new LayoutResource(resourceId, fieldLabelId,
				fieldValueId);
	}

	/**
	 * Sets the layout of the date picker.
	 * 
	 * @param resourceId
	 *            - The resource id of the date picker layout.
	 */
	public void setDatePickerLayoutResourceId(int resourceId) {
		mDatePickerResourceId = resourceId;
	}

	/**
	 * Sets the layout used to view a field whose values accept text editing,
	 * such as a string, integer, float, double, or any other value that doesn't
	 * represent a coded value or a date value.
	 * 
	 * @param resourceId
	 *            The layout used to display a text value. This layout must have
	 *            one TextView with resource id = fieldLabelId for the field
	 *            label, and another TextView with resource id = fieldValueId
	 *            for the field value.
	 */
	public void setEditTextLayoutResourceId(int resourceId, int fieldLabelId,
			int fieldValueId) {
		mEditTextResource = new LayoutResource(resourceId, fieldLabelId,
				fieldValueId);
	}

	/**
	 * Retrieves from the popup the information to work with the attribute at a
	 * index position.
	 * 
	 * @param index
	 *            Position on the lists of attributes of the popup.
	 * @return AttributeInfo
	 */
	protected AttributeInfo getAttributeInfo(int index) {
		// The name is null when index is at or beyond getCount. The field and domain are filled
		// only for an ArcGISPopupInfo, and the domain only when a field info exists; mFeatureType
		// is passed so the domain can depend on the feature type.
		PopupInfo popupInfo = mPopup.popupInfo;
		AttributeInfo result = new AttributeInfo();
		String attributeName = getAttributeName(index);
		if (popupInfo != null) {
			result.fieldInfo = popupInfo.getFieldInfo(attributeName);
			if (popupInfo instanceof ArcGISPopupInfo) {
				result.field = ((ArcGISPopupInfo) popupInfo)
						.getField(attributeName);
				result.domain = result.fieldInfo == null ? null : mValueFormat
						.getDomain(mFeatureType, result.fieldInfo, result.field);
			}
		}

		// The value comes from mAttributes, the edited copy, not from the feature itself.
		result.value = getAttributeValue(attributeName);

		return result;
	}

	/**
	 * Determines the type of the field and which kind of representation needs
	 * to be used.
	 * 
	 * @param attribute
	 *            - Holds the descriptive and attribute data of the field to be
	 *            represented.
	 * @return FIELD_TYPE
	 */
	protected FIELD_TYPE determineFieldType(AttributeInfo attribute) {
		// TEXT is the answer whenever no field definition is known.
		FIELD_TYPE result = FIELD_TYPE.TEXT;

		if (attribute.field == null) {
			return result;
		}

		// first determine if object type is relevant
		boolean validObjType = true;
		// With a known feature type, domains are honoured for the type-id field, and for other
		// fields only when the feature type has a non-empty domain map. For example, a type with
		// no domains and a field "STATUS" with a coded domain makes validObjType false, so the
		// field type code decides. When mFeatureType is null, domains are always honoured.
		if (mFeatureType != null) {
			// typeid field gets special treatment
			ArcGISPopupInfo popupInfo = mPopup.popupInfo instanceof ArcGISPopupInfo ? (ArcGISPopupInfo) mPopup.popupInfo
					: new ArcGISPopupInfo(mPopup.popupInfo);
			String fldname = attribute.field.getName();
			if (fldname != null
					&& !fldname.equalsIgnoreCase(popupInfo.getTypeIdField())) {
				if (!(mFeatureType.getDomains() != null && !mFeatureType
						.getDomains().isEmpty()))
					validObjType = false;
			}
		}

		int fieldType = attribute.field.getFieldType();
		// A coded-value domain wins whatever the field type code is; a range domain is used only
		// for codes 10 and 20; everything else is decided by toFieldType.
		if (validObjType && attribute.domain != null
				&& attribute.domain instanceof CodedValueDomain) {
			result = FIELD_TYPE.CODED_VALUE_DOMAIN;
		} else if (validObjType && attribute.domain != null
				&& attribute.domain instanceof RangeDomain
				&& (fieldType == 10 || fieldType == 20)) {
			result = FIELD_TYPE.RANGE_DOMAIN;
		} else {
			result = toFieldType(fieldType);
		}
		
		return result;
	}

	// maps the numeric field type code of a Field to its representation
	private FIELD_TYPE toFieldType(int fieldType) {
		FIELD_TYPE result;
		// Code 60 gives DATE, codes 70 through 130 give UNSUPPORTED, and every other code,
		// including 10 and 20 without a range domain, gives TEXT.
		switch (fieldType) {
		case 60:
			result = FIELD_TYPE.DATE;
			break;
		case 70:
		case 80:
		case 90:
		case 100:
		case 110:
		case 120:
		case 130:
			result = FIELD_TYPE.UNSUPPORTED;
			break;
		default:
			result = FIELD_TYPE.TEXT;
		}
		return result;
	}

	/**
	 * Observers hear about changes only through the notify methods below; reset and edits to
	 * mAttributes do not notify them.
	 */
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	/**
	 * Notifies to any registered DataSetObserver that the attribute data
	 * changed
	 */
	public void notifyDataSetChanged() {
		dataSetObservable.notifyChanged();
	}

	/**
	 * Notifies any registered DatasetObserver that the attribute data has been
	 * invalidated.
	 */
	public void notifyDataSetInvalidated() {
		dataSetObservable.notifyInvalidated();
	}

	/**
	 * Retrieves the spacing between views during rendering.
	 * 
	 * @return int
	 */
	int getSpacingPixels() {
		return PopupUtil.convertDpInPixels(mContext, spacingDp);
	}

	/**
	 * Clears all underlying data and updates with the original content of the
	 * popup.
	 */
	public void reset() {
		// Names from the field infos take precedence and keep their key order. The cast needs
		// getFieldInfos to return a LinkedHashMap.
		if (mPopup.popupInfo != null) {
			LinkedHashMap<String, PopupFieldInfo> fldInfos = (LinkedHashMap<String, PopupFieldInfo>) mPopup.popupInfo
					.getFieldInfos();
			if (fldInfos != null && !fldInfos.isEmpty()) {
				attributeNames = new ArrayList<String>(fldInfos.keySet());
			}
		}

		// mAttributes is rebuilt only when the feature has an attribute map; otherwise it keeps
		// its earlier value, which is null on the first call. Values go into a separate map in
		// name order, so edits through the adapter leave the feature's own map untouched.
		if (mPopup.feature != null && mPopup.feature.getAttributes() != null) {
			if (attributeNames == null) {
				attributeNames = new ArrayList<String>(mPopup.feature.getAttributes()
						.keySet());
			}

			if (attributeNames != null) {
				mAttributes = new LinkedHashMap<String, Object>(
						attributeNames.size());

				for (String field : attributeNames) {
					mAttributes.put(field, mPopup.feature.getAttributeValue(field));
				}
			} else {
				mAttributes = new LinkedHashMap<String, Object>(0);
			}
		}
		
		// The feature type lookup reads the type-id value through getAttributeValue, so it must
		// run after mAttributes is filled; a missing value becomes the string "null" through
		// String.valueOf.
		if (mPopup.popupInfo != null && mPopup.popupInfo instanceof ArcGISPopupInfo) {
			ArcGISPopupInfo popupInfo = (ArcGISPopupInfo)mPopup.popupInfo;
			String typeIdField = popupInfo.getTypeIdField();
			if(typeIdField != null && typeIdField != "") {
				String objType = String.valueOf(getAttributeValue(typeIdField));
				mFeatureType = popupInfo.getType(objType);
			}
		}
	}

	/**
	 * Ids are stable because getItemId returns the position itself.
	 */
	public boolean hasStableIds() {
		return true;
	}

	public boolean areAllItemsEnabled() {
		return true;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Every item shares view type 0, matching the count of one from getViewTypeCount.
	 */
	public int getItemViewType(int position) {
		return 0;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * Retrieves the number of items to be published on the popup as attributes.
	 * 
	 * @return int
	 */
	public int getCount() {
		// Zero until reset has found names in either the field infos or the feature attributes.
		return attributeNames == null ? 0 : attributeNames.size();
	}

	/**
	 * Returns the name of the attribute at a index position.
	 * 
	 * @param position
	 *            position in the Adapter
	 * @return String
	 */
	public String getAttributeName(int position) {
		// Positions at or past the end give null rather than an exception; a negative position
		// still makes ArrayList throw.
		return position >= getCount() ? null : attributeNames.get(position);
	}

	/**
	 * Returns the value of the attribute.
	 * 
	 * @param key
	 *            Name of the field attribute to be retrieved.
	 * @return Object
	 */
	public Object getAttributeValue(String key) {
		return mAttributes == null ? null : mAttributes.get(key);
	}

	/**
	 * Returns the value of the attribute.
	 * 
	 * @param position
	 *            position in the Adapter
	 * @return Object
	 */
	public Object getItem(int position) {
		// Resolves the position to a name first, so an out-of-range position yields a null name
		// and then a null value.
		return getAttributeValue(getAttributeName(position));
	}

	/**
	 * Returns the same position value, it is not used.
	 * 
	 * @param position
	 *            position in the Adapter
	 * @return long
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Retrieves a group of attributes of the graphic that has changed its
	 * original value by the user.
	 * 
	 * @return Map of attributes keyed by their field names
	 */
	Map<String, Object> getChangedAttributes() {
		// Returns only the attributes whose edited value differs from the feature's original. A
		// non-ArcGISPopupInfo is wrapped so that field definitions can still be looked up.
		Map<String, Object> changes = new HashMap<String, Object>();
		ArcGISPopupInfo popupInfo;
		if (!(mPopup.popupInfo instanceof ArcGISPopupInfo))
			popupInfo = new ArcGISPopupInfo(mPopup.popupInfo);
		else
			popupInfo = (ArcGISPopupInfo) mPopup.popupInfo;
		// for every editable and visible attribute, collect the value if it
		// doesn't match the original
		for (String key : mAttributes.keySet()) {
			Field fld = popupInfo.getField(key);
			// Keys without a field definition, or with a field type code that maps to UNSUPPORTED,
			// are never reported.
			if (fld == null || toFieldType(fld.getFieldType()) == FIELD_TYPE.UNSUPPORTED)
				continue; // no field definition or a type that cannot be handled
			PopupFieldInfo pfi = popupInfo.getFieldInfo(key);
			// Only editable and visible fields count. For example, original "A" and current "B"
			// reports B; original "A" and current null reports null if the field is nullable and
			// nothing otherwise. A null current value on a nullable field is reported even when
			// the original was null too.
			if (pfi != null && pfi.isEditable() && pfi.isVisible()) {
				Object currval = mAttributes.get(key);
				Object origVal = mPopup.feature.getAttributeValue(key);
				if ((currval != null && !currval.equals(origVal))
						|| (currval == null && popupInfo.getField(key) != null 
								&& popupInfo.getField(key).isNullable())) // could have been cleared by the popup
					changes.put(key, currval);
			}
		}
		return changes;
	}

	/**
	 * Returns true, if there are attributes that changed their original values.
	 * 
	 * @return boolean
	 */
	boolean hasChangedAttributes() {
		// Builds the full change map on every call.
		return !getChangedAttributes().isEmpty();
	}

	/**
	 * Refreshes the content of the adapter.
	 */
	public abstract void refresh();

	/**
	 * A thin line between field entries; it registers with the style so that later style changes
	 * call applyStyle again.
	 */
	static public class SeparatorView extends View implements
			ArcGISPopupStyle.IPopupStylable {

		/**
		 * Creates an empty line that visually separates the field labels and
		 * values displayed in the popup. You can specify a custom view to
		 * separate field values from their labels.
		 * 
		 * @param context
		 *            current activity that shows the popup
		 * @param style
		 *            Description of the visual attributes configured for viewing
		 *            data in a popup.
		 */
		public SeparatorView(Context context, ArcGISPopupStyle style) {
			super(context);
			applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.SEPARATOR);
			style.registerStylable(this);
		}

		@Override
		public Set<ArcGISPopupStyle.STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.SEPARATOR);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {
			// show / not show
			setVisibility(style.isShowFieldSeparator() ? View.VISIBLE
					: View.GONE);
			// When the style has a custom separator, this view unregisters and the custom view
			// takes its place at the same child index. In the constructor there is no parent yet,
			// so nothing is swapped, but the constructor registers the view after this call, so a
			// later style pass can still make the swap.
			if (style.getCustomFieldSeparator() != null) {
				// replace this view by the custom separator
				style.unregisterStylable(this);
				
				ViewGroup parent = (ViewGroup) getParent();
				if(parent != null) {
					final int i = parent.indexOfChild(this); 
					parent.removeView(this);
					parent.addView(style.getCustomFieldSeparator(), i);
					parent.postInvalidate();
				}
			} else {
				// The separator fills the parent's width, and its height is the style's separator
				// width.
				setBackgroundColor(style.getFieldSeparatorColor());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, style
								.getFieldSeparatorWidth());
				setLayoutParams(params);
			}
		}

	}

	static public class FieldLabelView extends TextView implements ArcGISPopupStyle.IPopupStylable {
		public FieldLabelView(Context context, String text, ArcGISPopupStyle style) {
			super(context);
			// Padding in dp: 15 on top, 10 on the right, 5 at the bottom, none on the left.
			setPadding(0, PopupUtil.convertDpInPixels(context, 15), PopupUtil.convertDpInPixels(context, 10),
					PopupUtil.convertDpInPixels(context, 5));
			
			// The style is applied before the text is set, and the view registers afterwards so
			// later style changes re-run applyStyle.
			applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.FIELD_LABEL);
			setText(text);
			style.registerStylable(this);
		}
		
		@Override
		public Set<ArcGISPopupStyle.STYLE_ELEMENT> getRegisteredStyle() {
			return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.FIELD_LABEL);
		}

		@Override
		public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, style.getFieldLabelFontSize());
			setTypeface(style.getFieldLabelFontType(), style.getFieldLabelFontStyle());		
			setTextColor(style.getFieldLabelColor());	
		}
	}
}
