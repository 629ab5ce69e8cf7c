/*
 * Lists reported problems, one row each, with an optional image loaded by Glide, a one-character
 * source badge, a coloured title, the description and the report time. The badge text and the
 * title's background and colour are chosen from the problem type name. Tapping a row opens
 * ProblemDetailActivity with the problem's id and status name.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.ProblemDetailActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.ProblemListBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;

import java.util.ArrayList;
import java.util.List;

public class ProblemListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<ProblemListBean.RowsBean> messageBeanList;
    /**
     * Filled in the constructor from WYObject.getObject under the key AppConfig.FileUrlPrefix,
     * cast to String.
     */
    String fileUrlPrefix = "";

    public ProblemListAdapter(Context context){
        this.context = context;
        fileUrlPrefix = (String) WYObject.getObject(context,AppConfig.FileUrlPrefix);
        // Starts empty so the adapter reports 0 rows until setData supplies a list.
        messageBeanList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference and requests no redraw itself; the rows change on
     * screen when the list view next rebinds.
     */
    public void setData(List<ProblemListBean.RowsBean> messageBeanList){
        this.messageBeanList = messageBeanList;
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
            view = layoutInflater.inflate(R.layout.item_problem_list, null);
        }

        ImageView flag = (ImageView) ViewHolder.get(view, R.id.flagImage);
        TextView fromType = (TextView) ViewHolder.get(view, R.id.fromType);
        TextView title = (TextView) ViewHolder.get(view, R.id.textTitle);
        TextView description = (TextView) ViewHolder.get(view, R.id.textDescription);
        TextView date = (TextView) ViewHolder.get(view, R.id.textDate);
        LinearLayout layout = (LinearLayout) ViewHolder.get(view, R.id.layout);

        // With no URL the image is cleared, so a recycled row does not keep the previous problem's
        // picture.
        if (messageBeanList.get(position).getAbsolute_URL() != null)
        {
            Glide.with(context).load(messageBeanList.get(position).getAbsolute_URL())
                    .into(flag);
        } else {
            flag.setImageDrawable(null);
        }

        String fromStr = (String) messageBeanList.get(position).getProblem_Type_Name();
        // 巡 is tested before 投, so a name containing both gets the blue 巡 styling; a null name or
        // one with neither character falls to the 未知 branch, which uses the same blue styling.
        if (fromStr != null && fromStr.contains("巡"))
        {
            fromType.setText("巡");
            fromType.setBackgroundResource(R.drawable.bg_problem);
            title.setBackgroundResource(R.drawable.bg_problen_title_blue);
            title.setTextColor(Color.parseColor("#2F6AB8"));
        }else if (fromStr != null && fromStr.contains("投")){
            fromType.setText("投");
            fromType.setBackgroundResource(R.drawable.bg_submit_btn);
            title.setBackgroundResource(R.drawable.bg_problem_title);
            title.setTextColor(Color.parseColor("#FF7200"));
        }else {
            fromType.setText("未知");
            fromType.setBackgroundResource(R.drawable.bg_problem);
            title.setBackgroundResource(R.drawable.bg_problen_title_blue);
            title.setTextColor(Color.parseColor("#2F6AB8"));
        }
        title.setText(Check.checkNull(messageBeanList.get(position).getProblem_Item_Alias()));
        description.setText(Check.checkNull(messageBeanList.get(position).getDescription()));
        date.setText(Check.checkNull(messageBeanList.get(position).getReport_Time()));

        // Each bind installs a new listener capturing this position; the status is concatenated
        // onto an empty string, so a null status name is sent as the text "null".
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProblemDetailActivity.class);
                intent.putExtra("problemId",messageBeanList.get(position).getProblem_ID());
                intent.putExtra("status",""+messageBeanList.get(position).getProblem_Status_Name());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
