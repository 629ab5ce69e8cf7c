// Stand-in for WheelView (com.wx.wheelview, not served): a list-like picker keeping its data and the selected
// position. Tapping a row selects it, tells the listener and, when joined, fills the joined wheel with the
// list stored under the selected item's text.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

public class WheelView<T> extends ListView {
    private ArrayWheelAdapter<T> mWheelAdapter;
    private List<T> mList;
    private int mSelection;
    private WheelView mJoinWheelView;
    private HashMap<String, List<T>> mJoinMap;
    private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;

    /** Only Holo is used; its look is the highlighted selected row of the adapter. */
    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIndex(position);
            }
        });
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        mWheelAdapter.setData(mList);
        mWheelAdapter.setSelectedPosition(mSelection);
        setAdapter(adapter);
    }

    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        mWheelAdapter.setStyle(style);
    }

    /** Replaces the data; the selection goes back to the first item. */
    public void setWheelData(List<T> list) {
        mList = list;
        mSelection = 0;
        mWheelAdapter.setData(list);
        mWheelAdapter.setSelectedPosition(0);
        setSelection(0);
    }

    public int getSelection() {
        return mSelection;
    }

    public void join(WheelView wheelView) {
        mJoinWheelView = wheelView;
    }

    public void joinDatas(HashMap<String, List<T>> map) {
        mJoinMap = map;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mOnWheelItemSelectedListener = listener;
    }

    private void selectIndex(int position) {
        mSelection = position;
        mWheelAdapter.setSelectedPosition(position);
        if (mJoinWheelView != null && mJoinMap != null) {
            mJoinWheelView.setWheelData(mJoinMap.get(String.valueOf(mList.get(position))));
        }
        if (mOnWheelItemSelectedListener != null) {
            mOnWheelItemSelectedListener.onItemSelected(position, mList.get(position));
        }
    }
}
