/*
 * Shows up to five to-do items, each with a type label and background, the item name and its start
 * time. setData swaps in the list, getCount caps how many rows show, and getView maps each type
 * code to a label.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendetor.riverchief.bean.ToDoInfoBean;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class HomeToDoAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<ToDoInfoBean.RowsBean> beanList = new ArrayList<>();

    public HomeToDoAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list leaves the current one; otherwise the caller's list is kept by reference.
     */
    public void setData(List<ToDoInfoBean.RowsBean> beanList) {
        if (beanList != null) {
            this.beanList = beanList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // At most five rows are shown: 8 items give 5, and 3 items give 3.
        if (beanList.size() > 5) return 5;
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.home_todolist_item, null);
        TextView toDoLogo = ViewHolder.get(convertView, R.id.item_todo_logo);
        TextView title = ViewHolder.get(convertView, R.id.item_todo_title);
        TextView time = ViewHolder.get(convertView, R.id.item_todo_time);
        // Codes 0 to 4 map to labels for problem handling, supervision order, river chief
        // supervision, representative proposal and task transfer, and codes 3 and 4 share one
        // background. Any other code sets neither, so the view keeps what it already had.
        String type = beanList.get(position).getLx();
        if (type.equals("0")) { //问题
            toDoLogo.setText("问题处理");
            toDoLogo.setBackgroundResource(R.drawable.bg_patrol_status_ns);
        } else if (type.equals("1")) { //督导单
            toDoLogo.setText("督导单");
            toDoLogo.setBackgroundResource(R.drawable.bg_home_todo_supervise_single);
        } else if (type.equals("2")) { //河长监督
            toDoLogo.setText("河长监督");
            toDoLogo.setBackgroundResource(R.drawable.bg_home_todo_supervise);
        } else if (type.equals("3")) { //提议
            toDoLogo.setText("代表提议");
            toDoLogo.setBackgroundResource(R.drawable.bg_ph_btn_noraml);
        } else if (type.equals("4")) { //流转
            toDoLogo.setText("任务流转");
            toDoLogo.setBackgroundResource(R.drawable.bg_ph_btn_noraml);
        }
        title.setText(beanList.get(position).getProblem_Items_Name());
        time.setText(beanList.get(position).getStart_time());

        return convertView;
    }
}
