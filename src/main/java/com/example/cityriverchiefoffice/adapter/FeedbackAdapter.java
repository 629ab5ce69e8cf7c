/*
 * Feeds a list view with one row per supervision message, showing the organization name, the list
 * type and, when a due time exists, its date part under the label 期限. setData replaces the backing
 * list and asks the view to redraw, and getCount, getItem and getView all read that same list by
 * position. Tapping a row opens SuperviseDetailsActivity with the module tag riverChiefOffice and
 * the whole message bean as extras.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.SuperviseDetailsActivity;
import com.example.cityriverchiefoffice.bean.SteerListBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount returns 0 before setData is first called; setData then swaps in the
     * caller's list by reference.
     */
    List<SteerListBean.MessageBean> messageBeanList = new ArrayList<>();

    public FeedbackAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<SteerListBean.MessageBean> messageBeanList){
        this.messageBeanList = messageBeanList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return messageBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return messageBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A row is inflated only when there is no view to recycle, and every field below is
            // rewritten on each call so a reused row shows the current message.
            view = layoutInflater.inflate(R.layout.item_feedback, null);
        }
        TextView unitName = (TextView) ViewHolder.get(view, R.id.unitName);
        TextView typeText = (TextView) ViewHolder.get(view, R.id.typeText);
        TextView deadline = (TextView) ViewHolder.get(view, R.id.deadline);
        RelativeLayout layout = (RelativeLayout) ViewHolder.get(view, R.id.layout);
        TextView timeText = (TextView) ViewHolder.get(view,R.id.timeText);

        unitName.setText(Check.checkNull(messageBeanList.get(position).getOrganization_Name()));
        typeText.setText(Check.checkNull(messageBeanList.get(position).getList_Type_Name()));
        // Only a non-null, non-empty due time fills the deadline; otherwise both the date and its
        // label are blanked, which also clears text left by a recycled row.
        if (messageBeanList.get(position).getDue_Time() != null && !messageBeanList.get(position).getDue_Time().equals(""))
        {
            // Keeps the text before the first space, so "A B" becomes "A", and a value with no
            // space is shown whole.
            deadline.setText(messageBeanList.get(position).getDue_Time().split(" ")[0]);
            timeText.setText("期限 ");
        }else {
            deadline.setText("");
            timeText.setText("");
        }

        // A new listener is installed on every bind, so a tap reads the position this row is
        // currently showing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SuperviseDetailsActivity.class);
                intent.putExtra("module","riverChiefOffice");
                intent.putExtra("message", messageBeanList.get(position));
                context.startActivity(intent);
            }
        });

        return view;
    }
}
