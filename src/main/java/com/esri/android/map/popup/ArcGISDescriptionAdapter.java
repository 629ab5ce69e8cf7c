/*
 * Shows a popup's description as a single item rendered in a WebView. The base constructor has
 * already run reset, so mFeatureType is known when the description's attribute placeholders are
 * substituted. The WebView is built on the UI thread, where the adapter also registers with the
 * popup style and applies the background and text colour. Until that runnable has run, getView
 * returns null.
 */
package com.esri.android.map.popup;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.esri.core.map.popup.PopupInfo;

import java.util.EnumSet;
import java.util.Set;

/**
 * This class provides a representation of the Description of an ArcGISPopup in
 * the default layout, shown in a WebView.
 */
@Deprecated
public class ArcGISDescriptionAdapter extends ArcGISAttributesAdapter
		implements ArcGISPopupStyle.IPopupStylable {

	WebView webView;
	String description;
	/**
	 * Ensures the touch listener is installed only once, on the first getView call.
	 */
	private boolean touchListenerAttached = false;

	/**
	 * Initializes the object with the data required to change its visualization
	 * and the fields descriptive and the data.
	 * 
	 * @param context
	 *            Context the creates this ArcGISDescriptionAdapter.
	 * @param popup
	 *            descriptive data Used from this ArcGISDescriptionAdapter.
	 * @throws Exception
	 *             if the context is not an Activity
	 */
	public ArcGISDescriptionAdapter(Context context, Popup popup)
			throws Exception {
		super(context, popup);

		// This check runs after the base constructor, so reset has already happened even when the
		// exception is thrown.
		if (!(context instanceof Activity)) {
			throw new Exception("The WebView cannot be created");
		}
		Activity activity = (Activity) context;
		// runOnUiThread runs at once on the UI thread and otherwise posts the work, so webView and
		// description may still be null when the constructor returns.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				webView = new WebView(mContext);

				PopupInfo popupInfo = mPopup.popupInfo;
				if (popupInfo != null) {
					description = mValueFormat.substituteAttributes(
							mFeatureType, popupInfo.getDescription());
				}

				ArcGISPopupStyle style = (ArcGISPopupStyle) mPopup.getLayout()
						.getStyle();
				style.registerStylable(ArcGISDescriptionAdapter.this);
				applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND);
				applyStyle(style, ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE);
			}
		});

	}

	/**
	 * Always one item, the description, whatever the number of attributes.
	 */
	public int getCount() {
		return 1;

	}

	@Override
	public void refresh() {

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (webView == null) {
			return null;
		} else {
			{
				/*
				 * Note, this assumes the webview is embedded within a
				 * scrolling parent
				 */
				if(!touchListenerAttached) {
					// The listener keeps the parent from the first getView call. Every event is
					// copied to that parent; move events are consumed without reaching the
					// WebView, so the scrolling parent handles drags.
					webView.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// the parent receives a copy of every event; the
							// webview handles all but move events
							parent.onTouchEvent(MotionEvent.obtain(event));
	
							if (event.getAction() != MotionEvent.ACTION_MOVE) {
								return webView.onTouchEvent(event);
							}
							return true;
						}
	
					});
					touchListenerAttached = true;

				}
			}
			return webView;
		}
	}

	public Set<ArcGISPopupStyle.STYLE_ELEMENT> getRegisteredStyle() {
		return EnumSet.of(ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND,
				ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE);
	}

	public void applyStyle(ArcGISPopupStyle style, ArcGISPopupStyle.STYLE_ELEMENT element) {

		if (ArcGISPopupStyle.STYLE_ELEMENT.POPUP_BACKGROUND.equals(element)) {
			webView.setBackgroundColor(style.getPopupBackgroundColor());
		} else if (ArcGISPopupStyle.STYLE_ELEMENT.FIELD_VALUE.equals(element)) {
			// The alpha byte is dropped for the HTML colour; for example, 0xFF336699 becomes
			// "#336699".
			int color = style.getFieldValueColor() & 0x00ffffff;

			// A null or empty description loads nothing into the WebView, so it keeps any earlier
			// content.
			if (description != null && !"".equals(description)) {
				String fontcolor = "<font color='" + String.format("#%06X", color) + "'>" + description + "</font>";
				webView.loadDataWithBaseURL(null, fontcolor, "text/html",
						"utf-8", null);
			}
		}
	}

	@Override
	protected ViewGroup createDefaultLayout(FIELD_TYPE fieldType) {
		// No per-field layouts exist, because the single item is the WebView.
		return null;
	}
}
