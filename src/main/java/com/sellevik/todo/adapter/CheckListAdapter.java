/*
 * Turns a list of performance entries into list rows that show a short name and a signed score
 * with one decimal place. The score is green when it is zero or more and red when it is negative.
 * The list is given to the constructor and read directly by getCount and getView. getView reuses a
 * recycled row when one is passed in and inflates a new one otherwise, then finds its two text
 * views through ViewHolder.get.
 */
package com.sellevik.todo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.sellevik.bean.TodoProblemDetailBean;

import java.text.DecimalFormat;
import java.util.List;

import org.zihe.quzhou.R;

public class CheckListAdapter extends BaseAdapter
{
    Context context;
    List<TodoProblemDetailBean.MessageBean.ListPerformanceBean> dataList;
    LayoutInflater mInflater;
    DecimalFormat decimalFormat;
    public CheckListAdapter(Context context,List<TodoProblemDetailBean.MessageBean.ListPerformanceBean> dataList){
        this.context = context;
        this.dataList = dataList;
        // The "0.0" pattern always prints one decimal place, so a score of 3 is shown as "3.0".
        decimalFormat = new DecimalFormat("0.0");
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return dataList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        if(view == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params to the
            // row without adding the row to it; the list adds it.
            view = mInflater.inflate(R.layout.item_todo_detail_check, viewGroup, false);
        }
        TextView contentTv = ViewHolder.get(view,R.id.contentTv);
        TextView scoreTv = ViewHolder.get(view,R.id.scoreTv);

        contentTv.setText(Check.line(dataList.get(i).getShort_Name()));
        double score = dataList.get(i).getActual_Integral();
        // Zero counts as a gain, so it is shown as "+0.0分" in green.
        if(score >= 0){
            scoreTv.setTextColor(Color.parseColor("#0da224"));
            scoreTv.setText("+"+decimalFormat.format(score)+"分");
        }else {
            scoreTv.setTextColor(Color.parseColor("#c94343"));
            // The sign is written by hand and the absolute value is formatted, so -2 gives "-2.0分"
            // with a single minus sign.
            scoreTv.setText("-"+decimalFormat.format(Math.abs(score))+"分");
        }

        return view;
    }
}
