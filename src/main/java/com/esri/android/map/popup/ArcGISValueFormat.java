package com.esri.android.map.popup;

import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.internal.util.StringUtil;
import com.esri.core.map.CodedValueDomain;
import com.esri.core.map.Domain;
import com.esri.core.map.FeatureTemplate;
import com.esri.core.map.FeatureType;
import com.esri.core.map.Field;
import com.esri.core.map.InheritedDomain;
import com.esri.core.map.popup.PopupFieldInfo;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Used to format attribute values. The usual format rules from ArcGISPopupInfo
 * implementations of PopupView applies.
 */
public class ArcGISValueFormat {

   /**
    * Shared by all instances; the locale is fixed when the class loads. java.text formats keep
    * internal state, so these should be used from one thread.
    */
   private static final NumberFormat numberFormat = NumberFormat
         .getInstance(Locale.getDefault());

   static final DateFormat dateFormat = DateFormat.getDateInstance();

   /*
    * A reference to the Popup that will use this formatter. This can be used by
    * the formatter if the content of a popup is required in order to generate
    * the display value.
    */
   private Popup popup;

   /**
    * Constructor
    *
    * @param popup
    *           The Popup that will use this formatter.
    */
   public ArcGISValueFormat(Popup popup) {
      this.popup = popup;
   }

   /**
    * Uses the feature type currently set on the popup.
    */
   public String formatValue(Object attributeValue, PopupFieldInfo fieldInfo) {
      return formatValue(popup.mFeatureType, attributeValue, fieldInfo);
   }

   /**
    * Formats and returns the string representation of the given attribute
    * value. Format rules from ArcGISPopupInfo are applied, if a
    * fieldInfo is provided. Will try to substitute field values contained in the
    * attribute, if the attribute is of string type and no fieldInfo is
    * provided.
    *
    * @param featureType
    *           The feature type that specifies the domain values.
    * @param attributeValue
    *           The attribute value to be formatted.
    * @param fieldInfo
    *           The requested PopupFieldInfo. Format rules for this field will
    *           be applied.
    * @return The formatted attribute value String.
    */
   public String formatValue(FeatureType featureType,
         Object attributeValue, PopupFieldInfo fieldInfo) {
      // A null value formats to "", unlike formatValue(Object), which returns null.
      String result = "";
      if (attributeValue != null) {
         // try to substitute values contained in the field name
         if (fieldInfo == null) {
            result = substituteAttributes(featureType, String.valueOf(attributeValue));
         } else {
            // apply fieldInfo format rules
            // get the desired PopupFieldInfo and see if it has a CodedValueDomain
            result = getCodedValueAndFormat(featureType, attributeValue, fieldInfo);
         }
      }
      return result;
   }

   protected String getCodedValueAndFormat(FeatureType featureType, Object attributeValue,
         PopupFieldInfo fieldInfo) {
      ArcGISPopupInfo popupInfo;

      String result = "";
      if (attributeValue == null) {
         return result;
      }
      // Popup info that is not an ArcGISPopupInfo is wrapped anew on every call.
      if (!(popup.popupInfo instanceof ArcGISPopupInfo)) {
         popupInfo = new ArcGISPopupInfo(popup.popupInfo);
      } else
         popupInfo = (ArcGISPopupInfo) popup.popupInfo;
      result = attributeValue.toString();
      Field field = popupInfo.getField(fieldInfo.getFieldName());
      Domain domain = getDomain(featureType, fieldInfo, field);

      if ((null != domain)
            && (domain instanceof CodedValueDomain)) {
         CodedValueDomain cvd = (CodedValueDomain) domain;
         result = cvd.getCodedValues().get(String.valueOf(attributeValue));
         // 30: double field
         if ((null == result) && (null != field) && (30 == field.getFieldType())) {
            for (Map.Entry<String, String> entry : cvd.getCodedValues()
                  .entrySet()) {
               if (!StringUtil.isEmpty(entry.getKey())
                     && Double.valueOf(entry.getKey()).equals(
                     (Double) attributeValue)) {
                  result = entry.getValue();
                  break;
               }
            }
         }
         if (null == result)
            result = String.valueOf(attributeValue);
      } else {
         boolean formatRuleSet = false;
         // A type-id value is shown as its type name. A type without templates matches on its id
         // as a string. A type with templates matches a template's prototype value, or the type id
         // when the prototype lacks the field, using equals, so the value's class matters.
         if (fieldInfo.getFieldName().equals(popupInfo.getTypeIdField())) {
            FeatureType[] types = popupInfo.getTypes();
            if (types != null) {
               for (FeatureType featureType1 : types) {
                  if (featureType1.getTemplates() == null) {
                     if (featureType1.getId().equals(
                           String.valueOf(attributeValue))) {
                        result = featureType1.getName();
                        break;
                     }
                  } else {
                     for (FeatureTemplate template : featureType1.getTemplates()) {
                        if (template.getPrototype() != null) {
                           Object value = template.getPrototype().get(
                                 fieldInfo.getFieldName());
                           if (value == null)
                              value = featureType1.getId();
                           if (value.equals(attributeValue)) {
                              result = template.getName();
                              break;
                           }
                        }
                     }
                  }
               }
            }
         } else {
            try {
               // When the format rule throws ParseException, the result stays the raw toString.
               if (fieldInfo.getFormat() != null) {
                  result = fieldInfo.getFormat().formattedValue(attributeValue);
                  formatRuleSet = true;
               }
            } catch (ParseException e) {
               e.printStackTrace();
            }

            // if the attribute value is a date (field type 60), then format it
            if (formatRuleSet == false) {
               // Field type 60 holds dates. A numeric value is taken as epoch milliseconds.
               if ((field != null) && (field.getFieldType() == 60)) {
                  if (attributeValue instanceof Number) {
                     result = formatValue(new Date(((Number) attributeValue).longValue()));
                  } else {
                     try {
                        result = formatValue(DateFormat
                              .getDateInstance().format(attributeValue));
                     } catch (IllegalArgumentException iae) {
                        result = attributeValue.toString();
                     }
                  }
               }
            }
         }
      }
      return result;
   }

   /**
    * Precedence: first a domain built from the layer's types (id to name) for the type-id field,
    * then the feature type's own domain unless it is inherited, then the field's domain. Types
    * with no name are left out, and no types at all means no built domain.
    */
   public Domain getDomain(FeatureType featureType, PopupFieldInfo fieldInfo,
         Field field) {
      // see which layer we're attached to which
      // contains the domains for this Graphic/Feature
      ArcGISPopupInfo popupInfo;

      if (!(popup.popupInfo instanceof ArcGISPopupInfo)) {
         popupInfo = new ArcGISPopupInfo(popup.popupInfo);
      } else
         popupInfo = (ArcGISPopupInfo) popup.popupInfo;


      CodedValueDomain typeDomain = null;
      if (popupInfo.getTypeIdField() != null
            && (popupInfo.getTypeIdField().equals(
            fieldInfo.getFieldName()))) {
         LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
         FeatureType[] types = popupInfo.getTypes();
         if (types != null) {
            for (FeatureType featureType1 : types) {
               if (featureType1 != null && featureType1.getName() != null)
                  values.put(featureType1.getId(), featureType1.getName());
            }
         }
         if (values.size() > 0)
            typeDomain = new CodedValueDomain(fieldInfo.getFieldName(), values);
      }
      Domain domain = typeDomain;
      if ((domain == null) && (featureType != null)
            && (featureType.getDomains() != null)) {
         domain = featureType.getDomains().get(fieldInfo.getFieldName());
         if (domain instanceof InheritedDomain) {
            domain = null;
         }
      }
      if ((domain == null) && (field != null)) {
         domain = field.getDomain();
      }
      return domain;
   }

   /**
    * Replaces each "{name}" in displayRule with that attribute's value, formatted by a field info
    * whose name matches ignoring case. With no attributes or no braces, the rule is returned
    * unchanged. A missing attribute removes its placeholder. For example, "Road {NAME} ({LANES})"
    * with NAME="Main" and no LANES gives "Road Main ()".
    */
   String substituteAttributes(FeatureType featureType, String displayRule) {
      // if the display rule is null then return it
      if (displayRule == null) {
         return displayRule;
      }
      Matcher matcher = Pattern.compile("\\{[^\\}]*\\}").matcher(displayRule);
      // find all substitutions in the display rule
      boolean substitutionRequired = false;
      String attributeValue = displayRule;
      // get all the fields in this Graphic
      if (popup.graphic != null && !popup.graphic.getAttributes().isEmpty()) {
         // iterate for each set of curly braces
         // then we replace the curly braces and substitution
         // with the actual value
         while (matcher.find()) {
            substitutionRequired = true;
            String attributeName = matcher.group().substring(1,
                  matcher.group().indexOf("}"));
            Object attrValue = popup.graphic.getAttributeValue(attributeName);
            Object value = attrValue;
            if (null != attrValue && popup.popupInfo instanceof ArcGISPopupInfo) {
               for (PopupFieldInfo fieldInfo : ((ArcGISPopupInfo)popup.popupInfo).getFieldInfos().values()) {
                  if (fieldInfo.getFieldName().equalsIgnoreCase(attributeName)){
                     value = getCodedValueAndFormat(featureType, attrValue, fieldInfo);
                     break;
                  }

               }
            }
            Pattern pt = Pattern.compile(String.format("\\{%1$s\\}", attributeName));
            // quoteReplacement makes "$" and "\" in values appear as literal text.
            attributeValue = value == null ? pt.matcher(attributeValue).replaceAll("") : pt
                  .matcher(attributeValue).replaceAll(Matcher.quoteReplacement(value.toString()));
         }
         displayRule = substitutionRequired == true ? attributeValue : displayRule;
      }
      return displayRule;
   }

   /**
    * Formats and returns the string representation of the given attribute
    * value using UI locale specific formatters.
    *
    * @param attributeValue
    *           The attribute value to be formatted.
    * @return The formatted attribute value String.
    */
   public String formatValue(Object attributeValue) {
      // Integer and Float are widened before formatting. Dates use the shared default-locale date
      // format, and everything else uses toString.
      if (attributeValue == null) {
         return null;
      }
      if (attributeValue instanceof Double) {
         return numberFormat.format(((Double) attributeValue).doubleValue());
      } else if (attributeValue instanceof Long) {
         return numberFormat.format(((Long) attributeValue).longValue());
      } else if (attributeValue instanceof Integer) {
         return numberFormat.format(Long.valueOf((Integer) attributeValue));
      } else if (attributeValue instanceof Float) {
         return numberFormat.format(Double.valueOf((Float) attributeValue));
      } else if (attributeValue instanceof Date) {
         return dateFormat.format(attributeValue);
      }
      return attributeValue.toString();
   }
}
