/*
 * Renders review-process steps as list rows, each showing the reviewer name, opinion, time and a
 * status label whose colour depends on the status text. Data arrives after construction through
 * setData, which replaces the list and asks the list view to redraw. Until then getCount reports
 * zero rows, so getView is not called. getView uses the holder pattern: a newly inflated row gets
 * its four text views looked up once and stored in its tag, and a recycled row reads that holder
 * back from its tag.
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
import com.sellevik.bean.ReviewProcessBean;

import java.util.List;

import org.zihe.quzhou.R;

public class ReviewStepAdapter extends BaseAdapter
{
    Context context;
    List<ReviewProcessBean.MessageBean> dataList;
    LayoutInflater mInflater;
    public ReviewStepAdapter(Context context){
        this.context = context;

        mInflater = LayoutInflater.from(context);
    }
    /**
     * Keeps the caller's list by reference rather than copying it; notifyDataSetChanged makes the
     * attached list view redraw with the new rows.
     */
    public void setData(List<ReviewProcessBean.MessageBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the adapter can be attached before setData is first
        // called.
        return dataList == null ? 0:dataList.size();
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
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        ViewHolder holder = null;
        if(view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_review_step,null);
            view.setTag(holder);

            holder.reviewUserTv = (TextView)view.findViewById(R.id.reviewUserTv);
            holder.reviewOptionsTv = (TextView)view.findViewById(R.id.reviewOptionTv);
            holder.reviewTimeTv = (TextView)view.findViewById(R.id.reviewTimeTv);
            holder.reviewStatusTv = (TextView)view.findViewById(R.id.reviewStatusTv);
        }else {
            // Any recycled view was created by the branch above, so its tag always holds a
            // ViewHolder.
            holder = (ViewHolder)view.getTag();
        }

        holder.reviewUserTv.setText(Check.checkNull(dataList.get(position).getReview_User_Name()));
        holder.reviewOptionsTv.setText(Check.checkNull(dataList.get(position).getReview_Opinion()));
        holder.reviewTimeTv.setText(Check.checkNull(dataList.get(position).getReview_Time()));
        String status = Check.check(dataList.get(position).getReview_Status_Name());
        holder.reviewStatusTv.setText(status);
        // The status is matched on its exact text: passed is green, not passed is red, pending
        // review is orange, and any other text, including an empty one, is grey.
        switch (status)
        {
            case "通过":
                holder.reviewStatusTv.setTextColor(Color.parseColor("#0e932e"));
                break;
            case "未通过":
                holder.reviewStatusTv.setTextColor(Color.RED);
                break;
            case "待审核":
                holder.reviewStatusTv.setTextColor(Color.parseColor("#ea9518"));
                break;
            default:
                holder.reviewStatusTv.setTextColor(Color.parseColor("#888888"));
                break;
        }
        return view;
    }
    /**
     * Caches one row's four text views so findViewById runs only when a row is first inflated, not
     * on every bind.
     */
    static class ViewHolder{
        TextView reviewUserTv;
        TextView reviewOptionsTv;
        TextView reviewTimeTv;
        TextView reviewStatusTv;
    }
}
