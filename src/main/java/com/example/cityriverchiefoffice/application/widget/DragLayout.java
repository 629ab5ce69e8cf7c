/*
 * The touch handling leaves taps and scrolls to the child views. onInterceptTouchEvent records the
 * down point and takes over a gesture only once it starts on the header and moves past the touch
 * slop. After that, onTouchEvent moves the panel through translationY, clamped to between 0 and
 * maxTranslation, and on release animates it to one end. The panel moves by translation, not by
 * layout, so its size and its children's layout never change during a drag.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical panel over the map that the user drags down by its first child (the header) until
 * only that header shows, and up again. On release it settles at the nearer end. smoothToTop
 * slides it back up so the whole panel shows.
 */
public class DragLayout extends LinearLayout {
    /**
     * Length in milliseconds of the settle animation, shared by the release and smoothToTop.
     */
    private static final int SETTLE_DURATION = 250;

    /**
     * The system touch slop in pixels; a shorter move still counts as a tap on a child.
     */
    private final int touchSlop;
    private float downY;
    /**
     * The translation when the finger went down; finger movement is added to it, so a drag
     * continues from where the panel sits.
     */
    private float startTranslation;
    private boolean dragging;
    private boolean downOnHeader;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * How far down the panel can go: everything below the header is then out of view.
     */
    private float maxTranslation() {
        if (getChildCount() == 0) {
            return 0;
        }
        // For example, an 800 px panel with a 120 px header gives 680; the result is clamped at 0
        // when the header fills the panel.
        return Math.max(0, getHeight() - getChildAt(0).getHeight());
    }

    private boolean onHeader(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        Rect rect = new Rect();
        getChildAt(0).getHitRect(rect);
        // Event coordinates are local to this layout, and getHitRect gives the child's bounds in
        // the same coordinates, so the two compare directly.
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen (raw) Y is used because the panel moves under the finger; local Y would
                // shift with the translation.
                downY = event.getRawY();
                startTranslation = getTranslationY();
                dragging = false;
                downOnHeader = onHeader(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move past the slop that began on the header takes the gesture; elsewhere
                // the children, such as a list, keep it.
                if (!dragging && Math.abs(event.getRawY() - downY) > touchSlop && downOnHeader) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                startTranslation = getTranslationY();
                // This runs when no child took the down. Claiming it only on the header keeps the
                // rest of that gesture here; anywhere else, the touch goes on to the views
                // beneath.
                return onHeader(event);
            case MotionEvent.ACTION_MOVE:
                // Every move that reaches here is a drag, because the gesture came either from
                // interception or from an unclaimed down on the header.
                dragging = true;
                float translation = startTranslation + event.getRawY() - downY;
                setTranslationY(Math.max(0, Math.min(maxTranslation(), translation)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a maximum of 680, a release at 400 (past 340) settles down at 680, and
                    // a release at 300 goes back to 0.
                    float target = getTranslationY() > maxTranslation() / 2 ? maxTranslation() : 0;
                    animate().translationY(target).setDuration(SETTLE_DURATION).start();
                }
                return true;
            default:
                // Other actions get the default LinearLayout handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * Slides the panel fully open, e.g. when new results are put into its list.
     */
    public void smoothToTop() {
        animate().translationY(0).setDuration(SETTLE_DURATION).start();
    }
}
