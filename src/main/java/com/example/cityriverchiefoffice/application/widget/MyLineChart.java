/*
 * Draws a line chart of labelled values with a horizontal grid whose spacing follows the data.
 * setData copies each map's "time" label and Double "value" into two parallel lists and asks for a
 * new measure and draw. onDraw takes a step value from getBest, draws one grid line per step from
 * 0 upward with its value at the left, then places each point at the centre of its own column and
 * joins neighbouring points. onMeasure gives one 50dp band per point plus three more.
 */
package com.example.cityriverchiefoffice.application.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * PackageName:com.example.cityriverchiefoffice.application.widget
 * Description:折线图
 */

public class MyLineChart extends View {
    /**
     * Parallel lists filled together in setData, so index i is the same point in both.
     */
    List<String> timeList = new ArrayList<>();
    List<Double> doubleList = new ArrayList<>();
    Paint textPaint;//刻度的画笔
    Paint circlePaint;//圆点画笔
    Paint linePaint;//格子画笔
    Paint imagLine;//曲线画笔
    /**
     * Formats the grid labels with the default locale.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new Paint();
        textPaint.setTextSize(dip2px(getContext(), 12));
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#F8F8F8"));
        linePaint.setStrokeWidth(5.0f);
        linePaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(Color.parseColor("#ffffff"));

        imagLine = new Paint();
        imagLine.setAntiAlias(true);
        imagLine.setStrokeWidth(2.0f);
        imagLine.setColor(Color.parseColor("#ffffff"));
    }

    /**
     * 设置数据
     */
    public void setData(List<Map<String, Object>> list) {
        // Replaces the previous data instead of appending to it.
        timeList.clear();
        doubleList.clear();
        for (Map<String, Object> map : list) {
            timeList.add(map.get("time").toString());

            // Each map needs a Double "value"; any other number type fails this cast.
            doubleList.add((Double) map.get("value"));
        }
        // The height follows the number of points, so the view is measured again.
        this.requestLayout();
        this.postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int textHeight = 0;
        int textWidth = 0;
        if (timeList.size() == 0) {
            return;
        }

        // The first time label's width is used to centre every time label in its column.
        int timeWidth = (int) getTextRect(textPaint, timeList.get(0)).get("textWidth");

        double bestValue = getBest(doubleList);//得到描述的最佳值
        // The widest formatted value sets the left margin, and the tallest centres grid labels on
        // their lines.
        for (int i = 0; i < doubleList.size(); i++) {
            Map<String, Integer> map = getTextRect(textPaint, df.format(doubleList.get(i)));
            int tempHeight = map.get("textHeight");
            int tempWidth = map.get("textWidth");
            if (textHeight < tempHeight) {
                textHeight = tempHeight;
            }
            if (textWidth < tempWidth) {
                textWidth = tempWidth;
            }
        }

        int textLeft = dip2px(getContext(), 10);
        int beginX = textWidth + dip2px(getContext(), 15);
        // The right edge of the chart area, 10dp inside the view.
        int beginY = getWidth() - dip2px(getContext(), 10);

        //绘制格子高度
        int lineHeight = dip2px(getContext(), 50);
        //刻度
        int stripCount = (beginY - beginX) / timeList.size();
        // The value drawn at the top of the plot range: with three points and step 2, resultMax is
        // 10 over a 250px height at density 1, so a value of 6 lands at y 100, on the grid line
        // labelled 6.
        double resultMax = bestValue * (doubleList.size() + 2);
        int resultHeight = lineHeight * (doubleList.size() + 2);
        //换算是,最高值处在resultHeight位置
        double resul = resultMax / resultHeight;
        // Draws points + 2 lines at 50dp spacing, labelled from (points + 1) * step at the top
        // down to 0 on the bottom line at resultHeight.
        for (int i = 0; i <= timeList.size() + 1; i++) {
            double value = (timeList.size() - i + 1) * bestValue;
            //绘制线条
            canvas.drawLine(beginX, (i + 1) * lineHeight, beginY, (i + 1) * lineHeight, linePaint);
            canvas.drawText(df.format(value), textLeft,
                    (i + 1) * lineHeight + textHeight / 2, textPaint);
        }
        for (int i = 0; i < timeList.size(); i++) {
            canvas.drawText(timeList.get(i), beginX + stripCount * i + stripCount / 2 - (timeWidth / 2),
                    resultHeight + textHeight + dip2px(getContext(), 10), textPaint);
            String count = "(" + String.valueOf(doubleList.get(i)) + ")";

            // The raw value is shown in brackets 10dp above its dot.
            canvas.drawText(count,
                    beginX + stripCount * i + stripCount / 2 - (textWidth / 2),
                    (float) (resultHeight - (resultHeight * doubleList.get(i) / resultMax)) - dip2px(getContext(), 10),
                    textPaint);
            canvas.drawCircle(beginX + stripCount * i + stripCount / 2,
                    (float) (resultHeight - (resultHeight * doubleList.get(i) / resultMax)),
                    dip2px(getContext(), 4), circlePaint);

            // Each point is joined to the next, so the last point gets no line of its own.
            if (i < timeList.size() - 1) {
                canvas.drawLine(beginX + stripCount * i + stripCount / 2,
                        (float) (resultHeight - (resultHeight * doubleList.get(i) / resultMax)),
                        beginX + stripCount * (i + 1) + stripCount / 2,
                        (float) (resultHeight - (resultHeight * doubleList.get(i+1) / resultMax)), imagLine);
            }

        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public Map<String, Integer> getTextRect(Paint paint, String str) {
        Map<String, Integer> map = new HashMap<>();
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        map.put("textWidth", rect.width());
        map.put("textHeight", rect.height());
        return map;
    }

    //得到最大值，最小值。
    //均分最大值 返回double
    public Double getBest(List<Double> timeList) {
        int count = timeList.size();
        // A point as decimal separator whatever the locale, so that parseDouble reads it back.
        DecimalFormat df = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double last = 0;
        double first = timeList.get(0);
        for (int i = 0; i < timeList.size(); i++) {
            if (timeList.get(i) > last) {
                last = timeList.get(i);
            }
            if (timeList.get(i) < first) {
                first = timeList.get(i);
            }
        }

        // Narrowed to float before the division.
        double bestValue = ((float) last) / count;
        String string = df.format(bestValue);
        // Keeps the step above zero so that resultMax, a divisor in onDraw, is never 0.
        if (string.equals("0.00")) {
            string = "0.01";
        }
        return Double.parseDouble(string);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The grid ends at (points + 2) * 50dp; the extra band holds the time labels below it.
        setMeasuredDimension(widthMeasureSpec, (doubleList.size() + 3) * dip2px(getContext(), 50));
    }
}
