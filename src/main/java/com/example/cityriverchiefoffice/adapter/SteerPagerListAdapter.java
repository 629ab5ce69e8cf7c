/*
 * Feeds a ListView with supervision-list rows. setData appends a page of RowsBean items and
 * refreshes the list. getView fills an item_feedback row with organization, list type and due
 * date, and makes the row open a detail screen when tapped. The hosting Context decides which
 * detail screen opens, so the same adapter behaves differently from one host activity to another.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendetor.riverchief.activity.ToDoSuperviseActivity;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.SuperviseDetailsActivity;
import com.example.cityriverchiefoffice.bean.SteerPageListBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SteerPagerListAdapter extends BaseAdapter {

    List<SteerPageListBean.RowsBean> messageBeanList=new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;
    public SteerPagerListAdapter(Context context){
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }
    /**
     * Appends instead of replacing, so successive pages build up. Call clear first to start over
     * from an empty list.
     */
    public void setData(List<SteerPageListBean.RowsBean> data){
        messageBeanList.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Does not call notifyDataSetChanged, so the list keeps drawing the old rows until a following
     * setData refreshes it.
     */
    public void clear(){
        messageBeanList.clear();
    }
    @Override
    public int getCount() {
        return messageBeanList==null?0: messageBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            // Inflated with a null parent; an existing convertView is reused as it is.
            convertView = layoutInflater.inflate(R.layout.item_feedback, null);
        }
        TextView unitName = (TextView) ViewHolder.get(convertView, R.id.unitName);
        TextView typeText = (TextView) ViewHolder.get(convertView, R.id.typeText);
        TextView deadline = (TextView) ViewHolder.get(convertView, R.id.deadline);
        RelativeLayout layout=(RelativeLayout) ViewHolder.get(convertView,R.id.layout);
        TextView timeText = (TextView) ViewHolder.get(convertView, R.id.timeText);

        // Failures while binding are only logged, not rethrown. Fields set before the failure keep
        // their new text, and the rest keep the recycled row's old text.
        try {
            unitName.setText(Check.checkNull( messageBeanList.get(position).getOrganization_Name()));
            typeText.setText(Check.checkNull( messageBeanList.get(position).getList_Type_Name()));
            // Only the text before the first space is shown, e.g. a value shaped "yyyy-MM-dd
            // HH:mm" displays as "yyyy-MM-dd". In the other case both texts are blanked, because a
            // recycled row would otherwise still show the previous item's deadline.
            if(messageBeanList.get(position).getDue_Time()!=null&&!messageBeanList.get(position).getDue_Time().equals("")){
                deadline.setText(messageBeanList.get(position).getDue_Time().split(" ")[0]);
                timeText.setText("期限 ");
            }else{
                deadline.setText("");
                timeText.setText("");
            }
        }catch (Exception e){
            Log.e("SteerPagerListAdapter",""+e.getMessage());
        }
        // A new listener is set on every bind and captures this call's position, so a recycled row
        // always opens the item it currently shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default Object toString starts with the class name, so this tests whether
                // the host's class name contains that text. That host gets only the list ID with
                // isMySelfSend set to true; any other host gets the whole bean.
                if(context.toString().contains("SupervisionListActivity")){
                    //查看我发送出去的转办督办单
                    Intent intent = new Intent(context, ToDoSuperviseActivity.class);
                    intent.putExtra("id", messageBeanList.get(position).getList_ID());
                    intent.putExtra("isMySelfSend",true);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, SuperviseDetailsActivity.class);
                    intent.putExtra("module", "riverChief");
                    // The cast to RowsBean selects a putExtra overload that stores the whole
                    // object, so RowsBean must be Serializable or Parcelable for this to compile.
                    intent.putExtra("message", (SteerPageListBean.RowsBean) getItem(position));
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }
}
