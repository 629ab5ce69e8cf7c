/*
 * Binds project rows to list items that show the name, type, invested amount, responsible unit and
 * planned total investment. Tapping a row opens the project detail screen with that row's project
 * id. Each value goes through Check.checkNull before it is shown. addData swaps in a whole new
 * list, so the adapter shows only the list given last.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.sellevik.bean.ProjectProgressBean;
import com.sellevik.generalmessage.ProjectDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

/**
 * 项目进度列表adapter
 */
public class ProjectProgressAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before any data arrives.
     */
    List<ProjectProgressBean.RowsBean> rowsBeanList = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;

    public ProjectProgressAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Despite its name, this replaces the list with the caller's list object instead of appending.
     * The argument must not be null because getCount reads its size.
     */
    public void addData(List<ProjectProgressBean.RowsBean> rowsBeanList) {
        this.rowsBeanList = rowsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return rowsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row view is reused; a layout is inflated only when none is passed in.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_project_progress, null);
        }

        TextView projectName = ViewHolder.get(view, R.id.projectName);//项目名称
        TextView invested = ViewHolder.get(view, R.id.invested);//已投入
        TextView department = ViewHolder.get(view, R.id.department);//责任单位
        TextView totalInvest = ViewHolder.get(view, R.id.totalInvest);//计划总投资
        TextView projectType = ViewHolder.get(view, R.id.projectType);//项目类型
        LinearLayout layout = ViewHolder.get(view, R.id.layout);

        projectName.setText(Check.checkNull(rowsBeanList.get(position).getProject_Name()));
        projectType.setText(Check.checkNull(rowsBeanList.get(position).getProject_Type_Name()));
        invested.setText(Check.checkNull(rowsBeanList.get(position).getSum_Fund()));
        department.setText(Check.checkNull(rowsBeanList.get(position).getResponsible_Unit()));
        totalInvest.setText(Check.checkNull(rowsBeanList.get(position).getPlan_Investment_Fund()));

        // Set on every bind so that a recycled view opens the project at its current position.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectDetailActivity.class);
                // The detail screen receives the id under the extra name "projectId".
                intent.putExtra("projectId", rowsBeanList.get(position).getProject_ID());
                context.startActivity(intent);
            }
        });

        return view;
    }
}
