package com.esri.android.map.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.esri.android.map.MapView;
import com.esri.android.map.ags.ArcGISPopupInfo;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.internal.util.DateUtil;
import com.esri.core.map.EditFieldsInfo;
import com.esri.core.map.EditInfo;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.MarkerSymbol;
import com.esri.core.symbol.Symbol;
import com.esri.core.symbol.TextSymbol;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Defines how the title, symbol, geometry and edit info will be displayed on
 * the start page of the popup view.
 */
public class ArcGISTitleView extends RelativeLayout implements ArcGISPopupStyle.IPopupStylable, PopupRefreshable {

    /**
     * View ids 1 to 4 must stay distinct among this layout's children, because the RIGHT_OF and
     * BELOW rules below find their anchors by id.
     */
    private static final int titleViewId = 1;

    private static final int titleTextId = 1;

    // padding of the symbol image
    private int paddingLeft = 1;

    private int paddingTop = 1;

    private int paddingRight = 2;

    private int paddingBottom = 2;

    protected Symbol mSymbol;

    protected TextView mTitle;

    protected TextView mGeometryInfo;

    protected TextView mEditInfo;

    // shared private string constants for edit info strings
    private static final String createdLabel = "Created";

    private static final String editedLabel = "Edited";

    private static final String createdByFormat = createdLabel + " by ${userId}";

    private static final String editedByFormat = editedLabel + " by ${userId}";

    private static final String secondsAgoSuffix = " seconds ago";

    private static final String minuteAgoSuffix = " a minute ago";

    private static final String minutesAgoSuffix = " ${minutes} minutes ago";

    private static final String hourAgoSuffix = " an hour ago";

    private static final String hoursAgoSuffix = " ${hours} hours ago";

    private static final String weekdayAtTimeSuffix = " on ${weekday} at ${formattedTime}";

    private static final String dateAtTimeSuffix = " on ${formattedDate} at ${formattedTime}";

    protected ImageView mSymbolView;

    private static final int symbolViewId = 4;

    private static final int geometryViewId = 2;

    private static final int editViewId = 3;

    private boolean symbolOverridden;

    ArcGISValueFormat valueFormat;

    Popup popup;

    MapView mapView;

    /**
     * The width and height of the symbol in dp.
     */
    static final int symbolSizeDp = 48;

    /**
     * Placeholder indices used by the substitution loop in buildEditInfo. That loop runs i from 0
     * to 5, so these six values must cover exactly 0..5.
     */
    private static final int userIdIndex = 0;

    private static final int minutesIndex = 1;

    private static final int hoursIndex = 2;

    private static final int weekdayIndex = 3;

    private static final int formattedDateIndex = 4;

    private static final int formattedTimeIndex = 5;

    /**
     * The largest derived value, millisPerWeek = 604,800,000, still fits in an int.
     */
    private static final int millisPerMinute = 60000;

    private static final int millisPerHour = millisPerMinute * 60;

    private static final int millisPerDay = millisPerHour * 24;

    private static final int millisPerWeek = millisPerDay * 7;

    /**
     * Constructor
     * 
     * @param context
     *            Context
     * @param popup
     *            Popup
     * @param mapView
     *            MapView
     */
    public ArcGISTitleView(Context context, Popup popup, MapView mapView) {
        super(context);

        this.popup = popup;
        this.mapView = mapView;

        mSymbol = popup.graphic.getSymbol();

        valueFormat = new ArcGISValueFormat(popup);

        // get the theme
        ArcGISPopupStyle theme = (ArcGISPopupStyle) popup.getLayout().getStyle();
        theme.registerStylable(this);

        // create a TextView and add it to this.
        mTitle = new TextView(getContext());
        mTitle.setId(titleViewId);
        mTitle.setPadding(10, 0, 0, 0);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, theme.getPopupTitleFontSize());
        mTitle.setTypeface(theme.getPopupTitleFontType(), theme.getPopupTitleFontStyle());
        mTitle.setTextColor(theme.getPopupTitleColor());

        mGeometryInfo = new TextView(getContext());
        mGeometryInfo.setId(geometryViewId);
        mGeometryInfo.setPadding(10, 0, 0, 0);

        mEditInfo = new TextView(getContext());
        mEditInfo.setId(editViewId);
        mEditInfo.setPadding(10, 0, 0, 0);

        // create an imageView to display the symbol of the graphic
        mSymbolView = new ImageView(getContext());
        mSymbolView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        mSymbolView.setId(symbolViewId);
        mSymbolView.setFocusable(true);
        mSymbolView.setFocusableInTouchMode(true);
        mSymbolView.setScaleType(ImageView.ScaleType.CENTER);

        // define the position and size of the image view
        int symbolSizePx = PopupUtil.convertDpInPixels(getContext(), symbolSizeDp);
        LayoutParams lp_symbol = new LayoutParams(symbolSizePx, symbolSizePx);
        // -1 is the value of RelativeLayout.TRUE, which a rule without an anchor view takes.
        lp_symbol.addRule(ALIGN_PARENT_LEFT, -1);
        addView(mSymbolView, lp_symbol);

        // Layout stack: the title sits right of the symbol, edit info goes below the title, and
        // geometry info goes below the edit info. When edit info is GONE, RelativeLayout follows
        // its BELOW rule, so the geometry text moves up under the title.
        LayoutParams lp_title = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp_title.addRule(RIGHT_OF, mSymbolView.getId());
        addView(mTitle, lp_title);

        LayoutParams lp_edit = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp_edit.addRule(RIGHT_OF, mSymbolView.getId());
        lp_edit.addRule(BELOW, mTitle.getId());
        addView(mEditInfo, lp_edit);

        LayoutParams lp_geometry = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp_geometry.addRule(RIGHT_OF, mSymbolView.getId());
        lp_geometry.addRule(BELOW, mEditInfo.getId());
        addView(mGeometryInfo, lp_geometry);

        // refresh the title, symbol and geometry info
        refresh();
    }

    /**
     * Refreshes the title, the edit info and the symbol.
     */
    @Override
    public void refresh() {

        if (popup.popupInfo != null) {
            String titleFormat = popup.popupInfo.getTitle();
            String title = valueFormat.formatValue(popup.mFeatureType, titleFormat,null);
            // A result of "null" in any letter case is shown as an empty title.
            if (title == null || "null".equalsIgnoreCase(title)) {
                title = "";
            }
            mTitle.setText(title);
        }

        // the edit info
        setEditInfo(buildEditInfo());
        // Create a symbol bitmap from the supplied graphic. In order to display it
        // on symbolView.
        if (mapView
                != null) {
            // Runs when the graphic has a symbol, or when it has none and no image was set through
            // setSymbol. An image set by setSymbol with no symbol behind it stays in place.
            if ((mSymbol == null && !symbolOverridden)
                    || mSymbol instanceof Symbol) {
                // set the size of the symbol to either the size of the marker symbol
                // or the default size.
                int symbolWidth = 0;
                int symbolHeight = 0;

                // A graphic without geometry is previewed as a point.
                Geometry.Type graphicType = Geometry.Type.Point;

                if (popup.graphic.getGeometry() != null) {
                    graphicType = popup.graphic.getGeometry().getType();
                }

                // Line and area swatches fill the whole 48 dp square; only points may take the
                // marker's own size.
                int defaultSize = symbolSizeDp;
                symbolWidth = PopupUtil.convertDpInPixels(getContext(), defaultSize);
                symbolHeight = PopupUtil.convertDpInPixels(getContext(), defaultSize);

                // set a Geometry object to create symbol bitmap.
                Geometry geometry;
                switch (graphicType) {
                    case Envelope:
                    case MultiPoint:
                    case Polygon:
                        // A closed square outline covering the full bitmap, returning to the
                        // origin.
                        Polygon polygon1 = new Polygon();
                        polygon1.startPath(0, 0);
                        polygon1.lineTo(0, symbolHeight);
                        polygon1.lineTo(symbolWidth, symbolHeight);
                        polygon1.lineTo(symbolWidth, 0);
                        polygon1.lineTo(0, 0);
                        geometry = polygon1;
                        break;
                    case Line:
                    case Polyline:
                        // One diagonal stroke from corner to corner of the bitmap.
                        Polyline polyline = new Polyline();
                        polyline.startPath(0, 0);
                        polyline.lineTo(symbolWidth, symbolHeight);
                        geometry = polyline;
                        break;
                    default:
                        // Marker sizes are in dp and are converted to pixels here. A non-positive
                        // result falls back to defaultSize.
                        if (mSymbol != null && mSymbol instanceof MarkerSymbol) {
                            symbolHeight = PopupUtil.convertDpInPixels(getContext(),
                                    (int) ((MarkerSymbol) this.mSymbol).getHeight());
                            if (symbolHeight <= 0) {
                                symbolHeight = defaultSize;
                            }
                            symbolWidth = PopupUtil.convertDpInPixels(getContext(),
                                    (int) ((MarkerSymbol) this.mSymbol).getWidth());
                            if (symbolWidth <= 0) {
                                symbolWidth = defaultSize;
                            }
                        }
                        if (mSymbol != null && mSymbol instanceof TextSymbol) {
                            ((TextSymbol) mSymbol).setText("abc");
                            geometry = new Point(0, 0);
                        } else {
                            geometry = new Point(symbolWidth / 2, symbolHeight / 2);
                        }
                        break;
                }

                // This runs after the size switch, so a symbol built here does not size the swatch
                // on this pass. It is kept in mSymbol, so later refreshes use it and skip this
                // step.
                if (mSymbol == null) {
                    if (popup.popupInfo != null && popup.graphic != null) {
                        if (popup.popupInfo instanceof ArcGISPopupInfo) {
                            if (popup.graphic instanceof Graphic) {
                                Graphic tempGraphic = (Graphic) popup.graphic;
                                ArcGISPopupInfo popupInfo = (ArcGISPopupInfo)popup.popupInfo;
                                mSymbol = popupInfo.createSymbolFromGraphic(tempGraphic);
                            }
                        }
                    }
                }

                // create a graphic bitmap from the supplied graphic
                Bitmap bitmap = mapView.createSymbolImage(this.mSymbol, geometry, symbolWidth, symbolHeight,popup.getLayout().getStyle().getPopupBackgroundColor());

                // set the bitmap to be the content of imageView
                if (mSymbolView != null) {
                    mSymbolView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Builds the edit line from the edit-tracking fields. It returns "" when the popup info is not
     * an ArcGISPopupInfo, which leaves an empty but visible line. It returns null when there are
     * no edit fields, or neither a date nor a user, and setEditInfo then hides the line.
     */
    private String buildEditInfo() {
        String titleText = null;
        ArcGISPopupInfo arcGISPopupInfo = null;

        if (!(popup.popupInfo instanceof ArcGISPopupInfo)) {
            return "";
        }

        arcGISPopupInfo = (ArcGISPopupInfo) popup.popupInfo;
        if (arcGISPopupInfo == null) {
            return "";
        }

        EditFieldsInfo editInfo = arcGISPopupInfo.getEditFieldsInfo();
        Calendar cal = null;

        // no edit field info
        if (editInfo == null) {
            return null;
        }

        // get editor and edited data
        String editor = (String) (editInfo.getEditorField() == null ? null : popup.graphic
                .getAttributeValue(editInfo.getEditorField()));
        Object edited = (editInfo.getEditDateField() == null ? null
                : popup.graphic.getAttributeValue(editInfo.getEditDateField()));

        // no editor and no edit date: treat it as a creation
        EditInfo.ACTION_TYPE actionType = (editor == null && edited == null) ? EditInfo.ACTION_TYPE.CREATION
                : EditInfo.ACTION_TYPE.EDIT;
        String prefix;
        String stringKey;
        String defaultString;
        Object dateString;
        switch (actionType) {

            case EDIT:
                editor = (String) popup.graphic.getAttributeValue(editInfo.getEditorField());
                if (editor != null && editor.length() != 0) {
                    // The resource key is built as prefix plus time suffix. For example,
                    // "ags_edit_user" + "_minutes_ago" is looked up as a string resource. When it
                    // is absent, "Edited by ${userId} ${minutes} minutes ago" is used.
                    prefix = "ags_edit_user";
                    defaultString = editedByFormat;
                } else {
                    prefix = "ags_edit";
                    defaultString = editedLabel;
                }
                dateString = popup.graphic.getAttributeValue(editInfo.getEditDateField());
                break;

            case CREATION:
            default:
                editor = (String) popup.graphic.getAttributeValue(editInfo.getCreatorField());
                if (editor != null && editor.length() != 0) {
                    prefix = "ags_creation_user";
                    defaultString = createdByFormat;
                } else {
                    prefix = "ags_creation";
                    defaultString = createdLabel;
                }
                dateString = popup.graphic.getAttributeValue(editInfo.getCreationDateField());
                break;
        }

        if (dateString != null && String.valueOf(dateString).length() != 0) {
            // convert the date field to a Calendar
            long elapsedInMillis;
            long unixtime = DateUtil.toEpochMillis(dateString);

            Date date = new Date();
            long now = date.getTime();
            cal = Calendar.getInstance();
            cal.setTimeInMillis(unixtime);

            String defaultSuffix;
            // Buckets by age: under 1 min, 1 to 2 min, under 1 h, 1 to 2 h, under 24 h, under 7
            // days, then a full date. A date in the future gives a negative age and lands in the
            // seconds bucket. For example, 5,400,000 ms (90 min) falls in [3,600,000, 7,200,000)
            // and reads "an hour ago".
            elapsedInMillis = now - unixtime;
            if (elapsedInMillis < 60000) {
                stringKey = "_seconds_ago";
                defaultSuffix = secondsAgoSuffix;
            } else if (60000 <= elapsedInMillis && elapsedInMillis < 120000) {
                stringKey = "_a_minute_ago";
                defaultSuffix = minuteAgoSuffix;
            } else if (elapsedInMillis < 3600000) {
                stringKey = "_minutes_ago";
                defaultSuffix = minutesAgoSuffix;
            } else if (3600000 <= elapsedInMillis && elapsedInMillis < 2 * 3600000) {
                stringKey = "_an_hour_ago";
                defaultSuffix = hourAgoSuffix;
            } else if (elapsedInMillis < 24 * 3600000) {
                stringKey = "_hours_ago";
                defaultSuffix = hoursAgoSuffix;
            } else if (24 * 3600000 <= elapsedInMillis && elapsedInMillis < 7 * 24 * 3600000) {
                stringKey = "_weekday";
                defaultSuffix = weekdayAtTimeSuffix;
            } else {
                stringKey = "_full";
                defaultSuffix = dateAtTimeSuffix;
            }

            // lookup the format string to use
            titleText = lookupString(prefix + stringKey, defaultString + defaultSuffix);
        } else if (editor != null && editor.length() != 0) {

            // look for resource override
            titleText = lookupString(prefix, defaultString);
        } else {
            // no creation date, no editor - we don't need edit info
            return null;
        }

        // substitute placeholders with data from the edit information
        for (int i = 0; i < 6; i++) {
            String key;
            switch (i) {
                default:
                case userIdIndex:
                    key = "userId";
                    break;
                case minutesIndex:
                    key = "minutes";
                    break;
                case hoursIndex:
                    key = "hours";
                    break;
                case weekdayIndex:
                    key = "weekday";
                    break;
                case formattedDateIndex:
                    key = "formattedDate";
                    break;
                case formattedTimeIndex:
                    key = "formattedTime";
                    break;
            }

            // substitute matching values
            Matcher m = Pattern.compile(String.format("\\$\\{%1$s\\}", key)).matcher(
                    titleText);
            if (m.find()) {
                // The minute and hour counts are recomputed from the clock here. For example,
                // 150,000 ms elapsed gives 150000 / 60000 = 2, which reads "2 minutes ago".
                String value = i == userIdIndex ? editor : formatTimePart(i, cal);
                if (value == null) {
                    value = "";
                }
                titleText = m.replaceAll(Matcher.quoteReplacement(value));
            }
        }
        return titleText;
    }

    /**
     * Looks up a string resource by name in the app's own package. An id of 0 means no such
     * resource, so defaultValue is returned.
     */
    private String lookupString(String key, String defaultValue) {
        Resources res = getContext().getResources();
        int id = res.getIdentifier(key, "string", getContext().getPackageName());
        return (id != 0) ? res.getString(id) : defaultValue;
    }

    private long elapsedMillis(Calendar cal) {
        long now = System.currentTimeMillis();
        return now - cal.getTimeInMillis();
    }

    /**
     * Returns null for a null calendar, for any index without a case here (including userIdIndex),
     * and after a logged exception. The weekday is the full name in the default locale.
     */
    private String formatTimePart(int field, Calendar cal) {
        String timePart = null;
        if (cal != null) {
            try {
                switch (field) {
                    case minutesIndex:
                        return Long.toString(elapsedMillis(cal) / millisPerMinute);

                    case hoursIndex:
                        return Long.toString(elapsedMillis(cal) / millisPerHour);

                    case weekdayIndex:
                        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.getDefault());
                        return format.format(cal.getTime());

                    case formattedDateIndex:
                        return DateFormat.getDateInstance(DateFormat.SHORT).format(cal.getTime());

                    case formattedTimeIndex:
                        return DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime());
                }
            } catch (Exception ex) {
                Log.e("PopupView", "Date = " + cal.getTime().toLocaleString(), ex);
            }
        }
        return timePart;
    }

    /**
     * Sets the title of this view
     * 
     * @param title
     */
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * Set the symbol displayed for this graphic.
     * 
     * @param bmp
     *            The symbol used to represent the graphic. This overrides the
     *            symbol
     *            defined for the graphic in the layer or map service.
     */
    public void setSymbol(Bitmap bmp) {
        // Setting the override flag makes refresh leave this image alone as long as the graphic
        // has no symbol.
        if (mSymbolView != null) {
            mSymbolView.setImageBitmap(bmp);
            symbolOverridden = true;
        }
    }

    /**
     * Set icon in the symbol view using a Drawable.
     * 
     * @param drawable
     *            A drawable used to represent the graphic. This overrides the
     *            symbol defined
     *            for the graphic in the layer or map service.
     */
    public void setSymbol(Drawable drawable) {
        if (mSymbolView != null) {
            mSymbolView.setImageDrawable(drawable);
            symbolOverridden = true;
        }
    }

    /**
     * Set icon in the image view using its id.
     * 
     * Here is an example of how to set an icon in the resource folder:
     * popup.getPopupTitleView().setSymbol(R.drawable.red_marker_small);
     * 
     * @param id
     *            The id of the icon contained in the resource folder.
     */
    public void setSymbol(int id) {
        if (mSymbolView != null) {
            mSymbolView.setImageResource(id);
            symbolOverridden = true;
        }
    }

    /**
     * Returns the symbol used to display the graphic, either created from the
     * server's
     * symbol definition or from an override if there is one.
     * 
     * @return The symbol used to display the graphic.
     */
    public Symbol getSymbol() {
        return mSymbol;
    }

    /**
     * Sets the supplemental geometry information. It is displayed below the
     * edit information.
     * 
     * @param geometryText
     *            text of the area and length of the graphic.
     */
    public void setGeometryInfo(String geometryText) {
        if (mGeometryInfo != null) {
            Spannable newEditInfo = SpannableString.valueOf(geometryText);
            // The italic span covers the whole text.
            newEditInfo.setSpan(new StyleSpan(Typeface.ITALIC), 0, newEditInfo.length(), 0);
            mGeometryInfo.setText(newEditInfo);
            mGeometryInfo.setVisibility(VISIBLE);
        } else {
            mGeometryInfo.setVisibility(GONE);
        }
    }

    /**
     * Sets the string indicating the edit information from the server. It is
     * displayed below the title.
     * 
     * @param editText
     */
    public void setEditInfo(String editText) {
        if (mEditInfo != null) {
            // Only null hides the line; an empty string is still shown.
            if (editText == null) {
                mEditInfo.setVisibility(GONE);
            } else {
                Spannable newEditInfo = SpannableString.valueOf(editText);
                newEditInfo.setSpan(new StyleSpan(Typeface.ITALIC), 0, newEditInfo.length(), 0);
                mEditInfo.setText(newEditInfo);
                mEditInfo.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Gets the reference of the MapView which this TitleView is displayed on.
     * 
     * @return MapView
     */
    public MapView getMapView() {
        return mapView;
    }

    /**
     * Set the reference to the MapView this Popup belongs to.
     * 
     * @param mapView
     *            MapView
     */
    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void applyStyle(ArcGISPopupStyle theme, ArcGISPopupStyle.STYLE_ELEMENT element) {

        switch (element) {
            case POPUP_TITLE:
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, theme.getPopupTitleFontSize());
                mTitle.setTypeface(theme.getPopupTitleFontType(), theme.getPopupTitleFontStyle());
                mTitle.setTextColor(theme.getPopupTitleColor());
                break;
            case POPUP_BACKGROUND:
                setBackgroundColor(theme.getPopupBackgroundColor());
            default:
                break;
        }

    }

    @Override
    public Set<ArcGISPopupStyle.STYLE_ELEMENT> getRegisteredStyle() {
        // The two style elements that applyStyle acts on.
        Set<ArcGISPopupStyle.STYLE_ELEMENT> supportedStyle = EnumSet.of(
                ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND,
                ArcGISPopupStyle.STYLE_ELEMENT.POPUP_TITLE);
        return supportedStyle;
    }

}
