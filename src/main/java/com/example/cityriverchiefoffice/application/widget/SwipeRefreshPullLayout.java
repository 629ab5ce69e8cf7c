/*
 * dispatchTouchEvent records the finger's raw Y on down, move and up, then lets SwipeRefreshLayout
 * handle the event as usual. On up, canLoad checks several things: a listener is set, no load or
 * refresh is running, the finger travelled up by at least the touch slop, and the list's last row
 * is visible. If all hold, setLoading(true) adds the footer and onLoad runs. The ListView is found
 * lazily by searching the children, in onLayout or in setLoading. isLoading blocks further loads
 * until setLoading(false).
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout around a ListView that adds pull-up loading: when the list shows its last
 * row and the finger is lifted after dragging upwards, onLoad is called once and a "正在加载..."
 * footer is shown until the caller ends it with setLoading(false). Pull-down refresh works as in
 * SwipeRefreshLayout.
 */
public class SwipeRefreshPullLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The system's minimum drag distance in pixels, used as the least upward travel that counts as
     * a pull-up.
     */
    private final int touchSlop;
    private ListView listView;
    private View footerView;
    private OnLoadListener onLoadListener;
    /**
     * Guards against a second onLoad while one is running; only setLoading changes it.
     */
    private boolean isLoading = false;
    /**
     * Raw screen Y values, so scrolling of the list itself does not shift them.
     */
    private float downY;
    private float lastY;

    public SwipeRefreshPullLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The footer is built once and reused; setLoading only adds and removes this same view.
        footerView = createFooter(context);
    }

    private static View createFooter(Context context) {
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("正在加载...");
        textView.setPadding(padding, 0, 0, 0);
        footer.addView(textView);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footer;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The children exist only after layout; the search repeats on each layout until a ListView
        // is found, and that result is then kept.
        if (listView == null) {
            listView = findListView(this);
        }
    }

    /**
     * The first ListView among the children, searched depth first.
     */
    private static ListView findListView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            if (child instanceof ViewGroup) {
                ListView found = findListView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts both positions at the touch point, so a tap has zero
                // travel.
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = event.getRawY();
                if (canLoad()) {
                    setLoading(true);
                    // Runs on the main thread during touch dispatch, before the up event reaches
                    // the children.
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        // The event always reaches SwipeRefreshLayout, so pull-down refresh and list scrolling
        // work as before.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        return onLoadListener != null && !isLoading && !isRefreshing()
                && downY - lastY >= touchSlop && isAtBottom();
    }

    private boolean isAtBottom() {
        // A list that is missing, has no adapter or has no rows never counts as at the bottom, so
        // no load runs on it.
        if (listView == null || listView.getAdapter() == null || listView.getCount() == 0) {
            return false;
        }
        // True once the final adapter row is at least partly on screen.
        return listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        onLoadListener = loadListener;
    }

    /**
     * true shows the loading footer under the last row; false removes it and allows the next
     * pull-up load.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (listView == null) {
            listView = findListView(this);
        }
        // Before the list is found the flag is still stored, but the footer cannot change.
        if (listView == null) {
            return;
        }
        // Removing first keeps the footer from being added twice when true is set repeatedly.
        listView.removeFooterView(footerView);
        if (loading) {
            // false makes the footer row unselectable; null attaches no data object to it.
            listView.addFooterView(footerView, null, false);
        } else {
            // Clears the recorded drag once loading ends.
            downY = 0;
            lastY = 0;
        }
    }
}
