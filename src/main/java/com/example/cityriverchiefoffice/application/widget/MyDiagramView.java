/*
 * Draws a horizontal bar chart with one row per data map and reports which row was tapped.
 * setDataSource must run before drawing is meaningful: it fills the parallel per-row lists, picks
 * a rounded scale maximum with getMax and getTotal, and computes ratio, the baseline for the scale
 * axis. onMeasure turns ratio into the view height, and onDraw uses the lists, totalCount and
 * ratio to draw each row's background, project bar, report bar, wrapped name and the 0/half/total
 * axis. onTouchEvent maps the touch-down height to a row band and passes that row's position, name
 * and code to the listener.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PackageName:com.example.cityriverchiefoffice.application.widget
 * Description:横向条形图
 */

public class MyDiagramView extends View {
    /**
     * Set in setDataSource: the y just below the scale labels, derived from the row count. onDraw
     * places the axis line and labels from it, and onMeasure adds 15dp to it for the view height.
     */
    int ratio = 0;//计算好的真实高度
    List<Map<String, Object>> mapList = new ArrayList<>();
    /**
     * After setDataSource this holds the value rounded up by getTotal, so a single-digit maximum
     * becomes 10.
     */
    int totalCount = 0;//用来作为比例尺的总数，根据projectCount和reportCount的最大值来决定
    TextPaint textPaint;
    int white = Color.parseColor("#ffffff");
    /**
     * Field initializers run after super(context, attrs), so getContext() already returns the
     * constructor's context here.
     */
    int verticalSpace = dip2px(getContext(), 30);
    int halftWidth = 0;//刻度上0.5的文字的宽度
    int totalCountWidth = 0;//刻度上1.0的文字的宽度
    int totalCountHeight = 0;//刻度上1.0的文字的高度
    Paint paintLines;
    Paint paintText;
    private OnItemSelectListener listener;
    /**
     * Parallel lists indexed by row, rebuilt on each setDataSource call; the draw and touch loops
     * rely on all of them having one entry per map.
     */
    private List<String> codeList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private List<Integer> reportCount = new ArrayList<>();
    private List<Integer> unReportCount = new ArrayList<>();
    private List<Integer> projectCount = new ArrayList<>();
    /**
     * Only downY is read, in onTouchEvent, to choose the row; the horizontal position plays no
     * part.
     */
    private float downX, downY;
    private int beginHeight = dip2px(getContext(), 40);

    public MyDiagramView(Context context) {
        this(context, null);
    }

    public MyDiagramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintLines = new Paint();
        paintText = new Paint();
        textPaint = new TextPaint();
        textPaint.setColor(white);
        textPaint.setTextSize(dip2px(context, 18));
        textPaint.setAntiAlias(true);

        paintLines.setColor(white);
        paintLines.setStrokeWidth(dip2px(context, 1));
        paintText.setColor(white);
        paintText.setTextSize(dip2px(context, 18));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Every map needs Integer "projectCount" and "reportCount"; a missing value fails unboxing.
     * "code" is optional; a row without one reports no selection.
     */
    public void setDataSource(List<Map<String, Object>> mapList) {
        // Reset so the maximum of an earlier data set does not carry into the new scale.
        totalCount = 0;
        Log.e("点击", "beginHeight=" + beginHeight + "   verticalSpace=" + verticalSpace);

        this.mapList = mapList;

        nameList = new ArrayList<>();
        codeList = new ArrayList<>();
        projectCount = new ArrayList<>();
        reportCount = new ArrayList<>();
        unReportCount = new ArrayList<>();
        for (Map<String, Object> map : mapList) {
            // null for a row without a code, so that codeList stays in step with nameList.
            codeList.add((String) map.get("code"));
            nameList.add((String) map.get("name"));

            projectCount.add((Integer) map.get("projectCount"));
            reportCount.add((Integer) map.get("reportCount"));
            // Project count minus report count for the row, for example 20 - 12 = 8.
            unReportCount.add((Integer) map.get("projectCount") - (Integer) map.get("reportCount"));
            // Running maximum over both counts of every row seen so far.
            totalCount = getMax(totalCount, (Integer) map.get("projectCount"), (Integer) map.get("reportCount"));
        }
        // For example, a maximum of 47 becomes 50 and 7 becomes 10.
        totalCount = getTotal(totalCount);//对原始数量进行处理
        Map<String, Integer> mapCount = getTextRect(paintText, totalCount + "");
        totalCountWidth = mapCount.get("textWidth");
        totalCountHeight = mapCount.get("textHeight");
        int half = totalCount / 2;
        Map<String, Integer> mapCounthalf = getTextRect(paintText, half + "");
        halftWidth = mapCounthalf.get("textWidth");
        // Height of the rows plus the axis band: with density 1 and two rows, 40 + 30 + 60 + 15 +
        // label height.
        ratio = beginHeight + verticalSpace + (mapList.size() - 1) * (2 * verticalSpace)
                + dip2px(getContext(), 15) + totalCountHeight;

        // ratio changes here, so the view is measured again.
        this.requestLayout();
        this.postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        getHeight();
        // Width of this fixed sample string sets the label column: bars start 20dp to its right,
        // and names are wrapped to its width plus 10dp.
        String name = "上虞区";
        Map<String, Integer> mapTv = getTextRect(paintText, name);
        int tvWidth = mapTv.get("textWidth");
        int tvHeight = mapTv.get("textHeight");

        int beginWidth = tvWidth + dip2px(getContext(), 20);//开始绘制的边距
        int viewWidthScale = viewWidth - dip2px(getContext(), 10) - beginWidth;//开始绘制的宽度

        // Pixels per unit of count: with 300px of drawing width and totalCount 50, each unit is
        // 6px, so a project count of 20 draws a 120px bar.
        float width = (float) viewWidthScale / totalCount;//计算比例
        // Row i - 1 occupies a band verticalSpace high whose top is beginHeight + 2 *
        // verticalSpace * (i - 1); at density 1 the first two bands are 40–70 and 100–130.
        for (int i = 1; i < nameList.size() + 1; i++) {

            //底部颜色部分
            Paint paint_bg = new Paint();
            paint_bg.setColor(Color.parseColor("#4D6079"));
            canvas.drawRect(beginWidth,
                    beginHeight + 2 * verticalSpace * (i - 1),
                    viewWidth - dip2px(getContext(), 10),
                    beginHeight + verticalSpace + (i - 1) * (2 * verticalSpace), paint_bg);

            //项目总数的颜色
            Paint paint_start = new Paint();
            paint_start.setColor(Color.parseColor("#A6D3FC"));
            canvas.drawRect(beginWidth,
                    beginHeight + 2 * verticalSpace * (i - 1),
                    beginWidth + projectCount.get(i - 1) * width,
                    beginHeight + verticalSpace + (i - 1) * (2 * verticalSpace), paint_start);

            //已上报数量的颜色
            Paint paint_end = new Paint();
            paint_end.setColor(Color.parseColor("#28BEA4"));
            // Inset 3dp at the top and bottom so the project bar drawn under it stays visible as a
            // border.
            canvas.drawRect(beginWidth,
                    beginHeight + 2 * verticalSpace * (i - 1) + dip2px(getContext(), 3),
                    beginWidth + reportCount.get(i - 1) * width,
                    beginHeight + verticalSpace + (i - 1) * (2 * verticalSpace) - dip2px(getContext(), 3), paint_end);

            // Names wider than the column wrap onto further lines instead of running into the
            // bars.
            StaticLayout layout = new StaticLayout(nameList.get(i - 1), textPaint, tvWidth + dip2px(getContext(), 10), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            canvas.save();
            // Text starts 10dp from the left edge; its top sits one label height above the band's
            // middle.
            canvas.translate(dip2px(getContext(), 10),
                    beginHeight + verticalSpace / 2 + (i - 1) * 2 * (verticalSpace) - tvHeight);
            layout.draw(canvas);
            canvas.restore();
        }

        canvas.drawLine(beginWidth, ratio - dip2px(getContext(), 15),
                viewWidth - dip2px(getContext(), 10), ratio - dip2px(getContext(), 15), paintLines);
        int half = totalCount / 2;
        // Scale labels at 0, half and totalCount, the last one right-aligned to the bar area's
        // right edge.
        canvas.drawText("0", beginWidth, ratio - dip2px(getContext(), 5) + totalCountHeight, paintText);
        canvas.drawText(half + "", beginWidth + viewWidthScale / 2 - halftWidth / 2,
                ratio - dip2px(getContext(), 5) + totalCountHeight, paintText);
        canvas.drawText(totalCount + "", viewWidth - dip2px(getContext(), 10) - totalCountWidth,
                ratio - dip2px(getContext(), 5) + totalCountHeight, paintText);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A row is chosen only on ACTION_UP, using the height recorded at ACTION_DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The bands match the ones drawn in onDraw; taps in the gaps between bands select
                // nothing.
                for (int i = 1; i < nameList.size() + 1; i++) {
                    //在这上下点击的范围内即响应监听
                    int top = beginHeight + (i - 1) * 2 * verticalSpace;
                    int bottom = beginHeight + verticalSpace + (i - 1) * 2 * verticalSpace;

                    if (downY >= top && downY <= bottom) {
                        // Rows created without a "code" entry hold null here and are skipped.
                        if (codeList.get(i - 1) != null) {
                            listener.onItemSelect(i - 1, nameList.get(i - 1), codeList.get(i - 1));
                        }
                    }
                }

                break;
        }
        // Returning true also consumes ACTION_DOWN, which is what makes the later ACTION_UP arrive
        // here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the axis baseline plus 15dp below it, so the view grows with the number of
        // rows.
        setMeasuredDimension(widthMeasureSpec, ratio + dip2px(getContext(), 15));
    }

    //比较返回最大值
    public int getMax(int count, int projectCount, int reportCount) {
        int countTemp = 0;
        if (count >= projectCount) {
            countTemp = count;
        } else {
            countTemp = projectCount;
        }
        if (countTemp <= reportCount) {
            countTemp = reportCount;
        }
        return countTemp;
    }

    /**
     * Rounds the maximum up by its digit count: any one-digit value gives 10, 47 gives 50, 40
     * stays 40, 234 gives 300, and from four digits a non-multiple of 100 takes its hundreds plus
     * 500, so 1234 gives 1700.
     */
    public int getTotal(int count) {
        int res;
        switch (("" + count).length()) {
            case 1:
                res = 10;
                break;
            case 2:
                int ten = count / 10 * 10;
                if (ten == count) {
                    res = count;
                } else {
                    res = count / 10 * 10 + 10;
                }
                break;
            case 3:
                int hun = count / 100 * 100;
                if (hun == count) {
                    res = count;
                } else {
                    res = count / 100 * 100 + 100;
                }
                break;
            default:
                int oth = count / 100 * 100;
                if (oth == count) {
                    res = count;
                } else {
                    res = count / 100 * 100 + 500;
                }
                break;
        }
        return res;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the bounds of the drawn text under the keys "textWidth" and "textHeight", which both
     * charts read back by those names.
     */
    public Map<String, Integer> getTextRect(Paint paint, String str) {
        Map<String, Integer> map = new HashMap<>();
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        map.put("textWidth", rect.width());
        map.put("textHeight", rect.height());
        return map;
    }

    /**
     * result receives the row's "code" value.
     */
    public interface OnItemSelectListener {
        public void onItemSelect(int position, String name, String result);
    }
}
