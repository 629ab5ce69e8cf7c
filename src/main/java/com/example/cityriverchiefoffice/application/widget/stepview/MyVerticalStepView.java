/*
 * Builds a column of step rows from stored texts and styling. Each setter stores its value and
 * calls rebuild, which discards all rows and adds one horizontal row per text: an IndicatorView
 * column that draws the line halves and icon, then a TextView. reverse sets the row order and
 * complectingPosition sets each step's state. lineColor colours each row's two line halves
 * separately, so neighbouring rows meet in one colour. Because every setter rebuilds, a chain of
 * setters rebuilds the rows once per call, and only the final state stays.
 */
package com.example.cityriverchiefoffice.application.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of process steps: each row has an icon on a connecting line and the step text
 * beside it. Steps before the completing position are done (complete icon and colour), the step
 * at it is the current one (attention icon and colour), later steps are not reached yet (default
 * icon and un-completed colour). The line between two steps takes the completed colour when the
 * lower step is done or current. Every setter returns this view and redraws the rows.
 */
public class MyVerticalStepView extends LinearLayout {
    /**
     * The list given to setStepViewTexts is kept as it is, so later changes to it appear only at
     * the next rebuild.
     */
    private List<String> texts = new ArrayList<>();
    /**
     * Defaults to 0, which makes the first step current and none done.
     */
    private int complectingPosition;
    private boolean reverse;
    private float textSizeSp = 14;
    /**
     * At the default 0.85 the line stops short of each icon by 15% of the icon size.
     */
    private float linePaddingProportion = 0.85f;
    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.LTGRAY;
    private int complectedTextColor = Color.BLACK;
    private int attentionTextColor = Color.BLACK;
    private int unComplectedTextColor = Color.GRAY;
    /**
     * A null icon leaves that step with only its line halves.
     */
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public MyVerticalStepView(Context context) {
        this(context, null);
    }

    public MyVerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The number of finished steps, which is also the index of the current step.
     */
    public MyVerticalStepView setStepsViewIndicatorComplectingPosition(int complectingPosition) {
        this.complectingPosition = complectingPosition;
        rebuild();
        return this;
    }

    /**
     * true lists the last step at the top.
     */
    public MyVerticalStepView reverseDraw(boolean isReverse) {
        this.reverse = isReverse;
        rebuild();
        return this;
    }

    /**
     * One entry per step; a text may hold several lines.
     */
    public MyVerticalStepView setStepViewTexts(List<String> texts) {
        this.texts = texts == null ? new ArrayList<String>() : texts;
        rebuild();
        return this;
    }

    /**
     * Step text size in sp.
     */
    public MyVerticalStepView setTextSize(int textSize) {
        this.textSizeSp = textSize;
        rebuild();
        return this;
    }

    /**
     * The share of the icon size the connecting line reaches towards each icon; the rest is left
     * as a gap around the icon. 1 joins line and icon.
     */
    public MyVerticalStepView setLinePaddingProportion(float linePaddingProportion) {
        this.linePaddingProportion = linePaddingProportion;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        this.completedLineColor = color;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        this.unCompletedLineColor = color;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepViewComplectedTextColor(int color) {
        this.complectedTextColor = color;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepViewAttentionTextColor(int color) {
        this.attentionTextColor = color;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepViewUnComplectedTextColor(int color) {
        this.unComplectedTextColor = color;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        this.completeIcon = icon;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        this.defaultIcon = icon;
        rebuild();
        return this;
    }

    public MyVerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        this.attentionIcon = icon;
        rebuild();
        return this;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void rebuild() {
        removeAllViews();
        int count = texts.size();
        for (int row = 0; row < count; row++) {
            // reverse maps the top row to the last step: with 4 steps, row 0 shows step 3 and row
            // 3 shows step 0.
            int step = reverse ? count - 1 - row : row;
            // The step drawn just above this row, and the one just below, in display order.
            int aboveStep = reverse ? step + 1 : step - 1;
            int belowStep = reverse ? step - 1 : step + 1;

            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);

            Drawable icon;
            int textColor;
            // Example with complectingPosition 2 and 4 steps: steps 0 and 1 are done, 2 is current
            // and 3 is not reached.
            if (step < complectingPosition) {
                icon = completeIcon;
                textColor = complectedTextColor;
            } else if (step == complectingPosition) {
                icon = attentionIcon;
                textColor = attentionTextColor;
            } else {
                icon = defaultIcon;
                textColor = unComplectedTextColor;
            }

            IndicatorView indicator = new IndicatorView(getContext());
            indicator.icon = icon;
            // The first row has no line above and the last row none below, so the line starts and
            // ends at an icon.
            indicator.drawTop = row > 0;
            indicator.drawBottom = row < count - 1;
            // Both rows beside a joint compute its colour from the same pair of steps, so the
            // halves match. With position 2, the joint between steps 1 and 2 has max 2 ≤ 2 and is
            // completed; between 2 and 3 the max is 3, so it is uncompleted.
            indicator.topColor = lineColor(step, aboveStep);
            indicator.bottomColor = lineColor(step, belowStep);
            // The column is 30 dp wide and as tall as the row, whose height the text sets.
            rowLayout.addView(indicator, new LayoutParams(dp(30), LayoutParams.MATCH_PARENT));

            TextView textView = new TextView(getContext());
            textView.setText(texts.get(step));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(dp(8), dp(10), dp(8), dp(10));
            // Width 0 with weight 1 gives the text all the width left beside the indicator.
            rowLayout.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The line joining two neighbouring steps is completed once the later of them is reached.
     */
    private int lineColor(int step, int otherStep) {
        // For an edge row the other step is -1 or count, and that half line is never drawn, so its
        // colour does not matter.
        return Math.max(step, otherStep) <= complectingPosition ? completedLineColor : unCompletedLineColor;
    }

    /**
     * Draws the icon centred in its row, with line halves from the row's top and to its bottom.
     */
    private class IndicatorView extends View {
        Drawable icon;
        boolean drawTop;
        boolean drawBottom;
        int topColor;
        int bottomColor;
        /**
         * Shared by both line halves; the colour is set before each drawLine.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorView(Context context) {
            super(context);
            // dp reads the outer view's resources, which the inner class can reach.
            paint.setStrokeWidth(dp(2));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            int iconSize = dp(18);
            // The distance from the row centre at which each line half stops: half the icon plus
            // the unused share. At density 2 the icon is 36 px, and 0.85 gives 18 + 5.4 = 23.4 px,
            // a 5.4 px gap; 1 gives 18 px and the line touches the icon.
            float gap = iconSize / 2f + iconSize * (1 - linePaddingProportion);
            if (drawTop) {
                paint.setColor(topColor);
                canvas.drawLine(cx, 0, cx, cy - gap, paint);
            }
            if (drawBottom) {
                paint.setColor(bottomColor);
                canvas.drawLine(cx, cy + gap, cx, getHeight(), paint);
            }
            if (icon != null) {
                // The icon is forced into an 18 dp square centred in the column, whatever its own
                // size.
                icon.setBounds((int) (cx - iconSize / 2f), (int) (cy - iconSize / 2f),
                        (int) (cx + iconSize / 2f), (int) (cy + iconSize / 2f));
                // Drawn last, so it lies over any line end.
                icon.draw(canvas);
            }
        }
    }
}
