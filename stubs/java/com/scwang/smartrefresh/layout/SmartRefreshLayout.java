// Stand-in for SmartRefreshLayout 1.x (not served): a ViewGroup hosting one content child, a header
// above it and a footer below it. Pulling the content down past the header (or up past the footer)
// starts a refresh (or load-more) until finishRefresh / finishLoadMore is called.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected RefreshHeader mRefreshHeader;
    protected RefreshFooter mRefreshFooter;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected RefreshState mState = RefreshState.None;
    /** Content offset: positive while pulled down, negative while pulled up. */
    protected int mSpinner;
    protected float mTouchY;
    protected boolean mDragging;
    protected int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header and footer come only from children or the setters. The library also
            // installs a default header and footer from its creators when it is attached without
            // them.
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            }
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Shows the header and starts a refresh at once; false if a refresh or load is running. */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None) {
            return false;
        }
        // The listener runs at once, with the header snapped open. The library first animates the
        // header open and calls onRefresh only after that animation.
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            // State and offset reset at once. The library's finishRefresh waits a short delay,
            // shows a finished state and animates the header closed, and finishLoadMore does the
            // same for the footer.
            setState(RefreshState.None);
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
            moveSpinner(0);
        }
        return this;
    }

    protected void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(triggerHeight(mRefreshHeader == null ? null : mRefreshHeader.getView()));
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    protected void startLoadMore() {
        setState(RefreshState.Loading);
        moveSpinner(-triggerHeight(mRefreshFooter == null ? null : mRefreshFooter.getView()));
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    protected void setState(RefreshState state) {
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, state);
        }
    }

    protected void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
    }

    /** The pull distance that starts a refresh/load: the header's or footer's height, else 60dp. */
    protected int triggerHeight(View view) {
        if (view != null && view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    protected boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    protected View findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!isHeaderOrFooter(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isHeaderOrFooter(child)) {
                measureChild(child, widthMeasureSpec, unspecified);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mSpinner;
        int bottom = b - t - getPaddingBottom() + mSpinner;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    /** Starts a drag when the content cannot scroll further in the pull direction. */
    protected void checkDrag(float y) {
        float dy = y - mTouchY;
        if (mState != RefreshState.None || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        View content = findContent();
        // A drag starts only once the matching listener is set. In the library, refresh is enabled
        // by default, so pulling down works without a listener.
        if (dy > 0 && mRefreshListener != null && (content == null || !content.canScrollVertically(-1))) {
            mDragging = true;
        } else if (dy < 0 && mLoadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
            mDragging = true;
        }
        if (mDragging) {
            mTouchY = y;
            setState(dy > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            checkDrag(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    checkDrag(ev.getY());
                }
                if (mDragging) {
                    // Half the finger distance, kept on the side the drag started on.
                    int spinner = (int) ((ev.getY() - mTouchY) / 2);
                    // The offset grows linearly without limit. The library damps it and caps it at
                    // a multiple of the header or footer height.
                    if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh) {
                        spinner = Math.max(0, spinner);
                        boolean release = spinner >= triggerHeight(mRefreshHeader == null ? null : mRefreshHeader.getView());
                        RefreshState state = release ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                        if (state != mState) {
                            setState(state);
                        }
                    } else {
                        spinner = Math.min(0, spinner);
                        boolean release = -spinner >= triggerHeight(mRefreshFooter == null ? null : mRefreshFooter.getView());
                        RefreshState state = release ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
                        if (state != mState) {
                            setState(state);
                        }
                    }
                    // The header and footer hear only state changes here; the library also reports
                    // each offset to them as the pull moves.
                    moveSpinner(spinner);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mState == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else if (mState == RefreshState.ReleaseToLoad) {
                        startLoadMore();
                    } else {
                        setState(RefreshState.None);
                        moveSpinner(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
