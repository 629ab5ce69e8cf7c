// Stand-in for WheelView's ArrayWheelAdapter (com.wx.wheelview, not served): shows each item's text in a row;
// the selected row is larger and darker, sized by the wheel's style.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> mList;
    private int mSelectedPosition;
    private WheelView.WheelViewStyle mStyle;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setStyle(WheelView.WheelViewStyle style) {
        mStyle = style;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
        }
        boolean selected = position == mSelectedPosition;
        int size = mStyle == null ? -1 : (selected ? mStyle.selectedTextSize : mStyle.textSize);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 0 ? size : (selected ? 16 : 14));
        textView.setTextColor(selected ? Color.BLACK : Color.GRAY);
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
