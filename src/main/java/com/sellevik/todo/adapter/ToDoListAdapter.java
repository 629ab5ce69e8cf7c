/*
 * RecyclerView adapter for pending or handled work items, each held as a map with the keys
 * "content", "deadline", "lx" and "Problem_ID". setData replaces both the list and the mode flag
 * and then redraws. Mode 1 shows the required-resolution date label together with the deal text
 * and arrow; any other mode shows the report-date label and hides both. The "lx" code chooses both
 * the source label and, on tap, which detail screen opens. That screen is started for a result
 * with request code 18 and receives the item id and the mode as strings.
 */
package com.sellevik.todo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendetor.riverchief.activity.ToDoSuperviseActivity;
import com.example.cityriverchiefoffice.util.Check;
import com.sellevik.todo.TodoDetailActivity;
import com.sellevik.workbench.RiverChiefSuperviseActivity;
import com.sellevik.workbench.SuggestDetailActivity;
import com.sellevik.workbench.TaskFlowActivity;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class ToDoListAdapter extends RecyclerView.Adapter<ToDoListAdapter.ViewHolder>
{
    LayoutInflater mInflater;
    List<Map<String, Object>> dataList;
    /**
     * Read at bind time for the labels and again at click time for the "status" extra, so a click
     * sends the current mode.
     */
    int type;
    Activity activity;
    public ToDoListAdapter(Activity context)
    {
        activity = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @param type 1:待办 0:已办
     */
    public void setData(List<Map<String, Object>> dataList, int type)
    {
        // Stored by reference: the fragment keeps appending to the same list and calls setData
        // again to redraw.
        this.dataList = dataList;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.item_todo_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.contentTv.setText(Check.checkNull(dataList.get(position).get("content")));

        if(type == 1) { //待办
            holder.tv1.setText("要求解决日期：");
            holder.dealTv.setVisibility(View.VISIBLE);
            holder.rightImg.setVisibility(View.VISIBLE);
        }else { //已办
            holder.tv1.setText("上报日期：");
            holder.dealTv.setVisibility(View.GONE);
            holder.rightImg.setVisibility(View.GONE);
        }

        // For pending items this key holds the expiry time and for handled items the report time,
        // which matches the label set above.
        holder.deadlineTv.setText(Check.checkNull(dataList.get(position).get("deadline")));

        // Codes "0" to "4" map to problem handling, supervision order, river chief supervision,
        // representative suggestion and task flow; anything else shows "--".
        String lx = Check.check(dataList.get(position).get("lx"));
        switch (lx)
        {
            case "0":
                holder.sourceTv.setText("问题处理");
                break;
            case "1":
                holder.sourceTv.setText("督导单");
                break;
            case "2":
                holder.sourceTv.setText("河长监督");
                break;
            case "3":
                holder.sourceTv.setText("代表提议");
                break;
            case "4":
                holder.sourceTv.setText("任务流转");
                break;
            default:
                holder.sourceTv.setText("--");
                break;
        }

        // A new listener is set on every bind, replacing the one left on a recycled row.
        holder.layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                // The code is read again when the row is tapped rather than reused from bind time.
                String st = Check.check(dataList.get(position).get("lx"));
                switch (st)
                {
                    case "0":
                        intent.setClass(activity, TodoDetailActivity.class);  //问题处理详情界面
                        break;
                    case "1":
                        intent.setClass(activity, ToDoSuperviseActivity.class);  //督导单督办界面
                        break;
                    case "2":
                        intent.setClass(activity, RiverChiefSuperviseActivity.class); //河长监督督办界面
                        break;
                    case "3":
                        intent.setClass(activity, SuggestDetailActivity.class);   //代表提议详情
                        break;
                    case "4":
                        intent.setClass(activity, TaskFlowActivity.class);  // 任务流转详情界面
                        break;
                    default:
                        // Returning here means a tap on an item with an unknown code starts
                        // nothing.
                        return;
                }

                intent.putExtra("id", dataList.get(position).get("Problem_ID").toString());
                // type becomes "1" for pending or "0" for handled.
                intent.putExtra("status", String.valueOf(type));
                // Started for a result with request code 18, so the host activity can tell this
                // screen's return apart from others.
                activity.startActivityForResult(intent, 18);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero items, so the RecyclerView can be laid out before the first
        // setData.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets text and
     * visibility.
     */
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView contentTv;
        TextView deadlineTv;
        TextView sourceTv;
        TextView dealTv;
        ImageView rightImg;
        TextView tv1;
        LinearLayout layout;

        ViewHolder(View itemView)
        {
            super(itemView);
            contentTv = itemView.findViewById(R.id.contentTv);
            deadlineTv = itemView.findViewById(R.id.deadlineTv);
            sourceTv = itemView.findViewById(R.id.sourceTv);
            dealTv = itemView.findViewById(R.id.dealTv);
            rightImg = itemView.findViewById(R.id.rightImg);
            tv1 = itemView.findViewById(R.id.tv1);
            layout = itemView.findViewById(R.id.layout);
        }
    }


}
