/*
 * Stacks four FrameLayout slots vertically in a fixed order: title, attributes, media,
 * attachments. Each setter casts the given view to its concrete type and adds it to the matching
 * slot. populateViews fills all four from one popup. The style instance belongs to this layout and
 * is handed out by getStyle.
 */
package com.esri.android.map.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

@Deprecated
public class ArcGISLayout extends LinearLayout implements PopupLayout {

	private ArcGISTitleView titleView;
	private ArcGISAttributeView attributesView;
	private ArcGISMediaView mediaView;
	private ArcGISAttachmentsView attachmentsView;
	private FrameLayout titleContainer;
	private FrameLayout attributesContainer;
	private FrameLayout mediaContainer;
	private FrameLayout attachmentsContainer;
	/**
	 * One style instance, created with the layout, shared by every view that getStyle is given to.
	 */
	private ArcGISPopupStyle style = new ArcGISPopupStyle();

	public ArcGISLayout(Context context) {
		super(context);
		// by default every item in a vertical alignment
		this.setOrientation(LinearLayout.VERTICAL);
		// Padding of 10 raw pixels on every side, not converted from dp.
		this.setPadding(10, 10, 10, 10);

		titleContainer = new FrameLayout(context);
		addView(titleContainer);

		attributesContainer = new FrameLayout(context);
		addView(attributesContainer);

		mediaContainer = new FrameLayout(context);
		addView(mediaContainer);

		attachmentsContainer = new FrameLayout(context);
		addView(attachmentsContainer);
	}

	/**
	 * Builds all four views from the same popup and places each in its slot through the setters.
	 */
	void populateViews(Popup p) {
		setTitleView(new ArcGISTitleView(getContext(), p, null));
		setAttributesView(new ArcGISAttributeView(getContext(), p));
		setMediaView(new ArcGISMediaView(getContext(), p));
		setAttachmentsView(new ArcGISAttachmentsView(getContext(), p));
	}

	@Override
	public ArcGISTitleView getTitleView() {
		return titleView;
	}

	@Override
	public ArcGISAttributeView getAttributesView() {
		return attributesView;
	}

	@Override
	public ArcGISMediaView getMediaView() {
		return mediaView;
	}

	@Override
	public ArcGISAttachmentsView getAttachmentsView() {
		return attachmentsView;
	}

	@Override
	public void setTitleView(View view) {

		// The view must be an ArcGISTitleView or the cast throws. An earlier view is not removed,
		// so a second call adds another child to the same container; the other setters behave the
		// same way.
		titleView = (ArcGISTitleView) view;
		titleContainer.addView(titleView);
	}

	@Override
	public void setAttributesView(View view) {

		attributesView = (ArcGISAttributeView) view;
		attributesContainer.addView(attributesView);
	}

	@Override
	public void setMediaView(View view) {

		mediaView = (ArcGISMediaView) view;
		mediaContainer.addView(mediaView);

	}

	@Override
	public void setAttachmentsView(View view) {

		attachmentsView = (ArcGISAttachmentsView) view;
		attachmentsContainer.addView(attachmentsView);
	}

	/**
	 * Returns null; this layout is itself the container.
	 */
	@Override
	public ViewGroup getLayout() {
		// as this is part of this object itself return null
		return null;
	}

	@Override
	public ArcGISPopupStyle getStyle() {
		return style;
	}
}
