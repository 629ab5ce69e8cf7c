// Stand-in for FreshDownloadView (com.tortavan.library.fresh, not served): a circular download-progress view.
// Draws a ring, an arc for the progress and the percentage; a check mark when done, a cross on error.
// Attributes come from this package's R.styleable.FreshDownloadView.
package com.tortavan.library.fresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class FreshDownloadView extends View {
    private static final int STATE_PROGRESS = 0;
    private static final int STATE_OK = 1;
    private static final int STATE_ERROR = 2;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private float mRadius;
    private int mProgress;
    private int mState = STATE_PROGRESS;

    public FreshDownloadView(Context context) {
        this(context, null);
    }

    public FreshDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreshDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FreshDownloadView, defStyleAttr, 0);
        int circularColor = a.getColor(R.styleable.FreshDownloadView_circular_color, Color.parseColor("#DDDDDD"));
        int progressColor = a.getColor(R.styleable.FreshDownloadView_circular_progress_color, Color.parseColor("#3F9FE0"));
        mRadius = a.getDimension(R.styleable.FreshDownloadView_circular_radius, dp(30));
        float circularWidth = a.getDimension(R.styleable.FreshDownloadView_circular_width, dp(3));
        float textSize = a.getDimension(R.styleable.FreshDownloadView_progress_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        a.recycle();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(circularWidth);
        mCirclePaint.setColor(circularColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(circularWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(progressColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(progressColor);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** progress in percent, 0..100. */
    public void upDateProgress(int progress) {
        mState = STATE_PROGRESS;
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void showDownloadOk() {
        mState = STATE_OK;
        mProgress = 100;
        invalidate();
    }

    public void showDownloadError() {
        mState = STATE_ERROR;
        invalidate();
    }

    public void reset() {
        mState = STATE_PROGRESS;
        mProgress = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (2 * mRadius + 2 * mCirclePaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = Math.min(mRadius, Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - mCirclePaint.getStrokeWidth());
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mArcRect, -90, 360f * mProgress / 100, false, mProgressPaint);
        float r = radius / 2;
        if (mState == STATE_OK) {
            canvas.drawLine(cx - r, cy, cx - r / 4, cy + r * 0.7f, mProgressPaint);
            canvas.drawLine(cx - r / 4, cy + r * 0.7f, cx + r, cy - r * 0.6f, mProgressPaint);
        } else if (mState == STATE_ERROR) {
            canvas.drawLine(cx - r, cy - r, cx + r, cy + r, mProgressPaint);
            canvas.drawLine(cx - r, cy + r, cx + r, cy - r, mProgressPaint);
        } else {
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            canvas.drawText(mProgress + "%", cx, cy - (metrics.ascent + metrics.descent) / 2, mTextPaint);
        }
    }
}
