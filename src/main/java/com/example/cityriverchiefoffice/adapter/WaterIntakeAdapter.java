/*
 * Shows water-intake rows in a ListView by reusing the water-quality item layout. setData swaps in
 * a list. getView hides the layout's measure, type and quality fields and writes the intake name
 * and the management unit into the two text views that stay visible.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.bean.WaterIntakeBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WaterIntakeAdapter extends BaseAdapter {

    List<WaterIntakeBean.RowsBean> beanList = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;
    public WaterIntakeAdapter(Context context){
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }
    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller must notify
     * afterwards. The list must be non-null because getCount reads its size directly.
     */
    public void setData(List<WaterIntakeBean.RowsBean> list){
        beanList = list;
    }
    @Override
    public int getCount() {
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
        // Inflated with a null parent; an existing convertView is reused as it is.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.view_waterquality_item, null);
        }
        TextView sectionName = (TextView) ViewHolder.get(convertView, R.id.sectionName);
        TextView waterQuality = (TextView) ViewHolder.get(convertView, R.id.waterQuality);
        TextView measureTime = (TextView) ViewHolder.get(convertView, R.id.measureTime);
        TextView measureTitle=(TextView) ViewHolder.get(convertView, R.id.measure);
        TextView sectionTypeName=(TextView) ViewHolder.get(convertView, R.id.sectionTypeName);
        // These views are hidden on every bind, not only when the row is inflated, so the row
        // never shows these fields, whatever the recycled view held.
        measureTitle.setVisibility(View.GONE);
        sectionTypeName.setVisibility(View.GONE);
        waterQuality.setVisibility(View.GONE);
        sectionName.setText(Check.checkNull(beanList.get(position).getIntake_Name()));
        measureTime.setText(Check.checkNull(beanList.get(position).getManage_Unit_Name()));//借用该字段显示管理单位
        return convertView;
    }

}
