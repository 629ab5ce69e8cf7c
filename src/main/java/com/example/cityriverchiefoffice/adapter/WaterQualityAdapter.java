/*
 * Binds water-quality measurements to ListView rows and opens a detail screen on tap. setData
 * swaps in the list. getView writes section name, quality class, measurement date and a
 * two-character section type into each row. The row's click listener passes that row's bean to
 * WaterQualityDetailActivity under the "Data" key.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.WaterQualityDetailActivity;
import com.example.cityriverchiefoffice.bean.WaterQualityBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WaterQualityAdapter extends BaseAdapter {

    List<WaterQualityBean.MessageBean> listBean = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;
    public WaterQualityAdapter(Context context){
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
    }
    /**
     * Stores the given list reference without calling notifyDataSetChanged. A null list makes
     * getCount throw.
     */
    public void setData(List<WaterQualityBean.MessageBean> list){
        listBean = list;
    }
    @Override
    public int getCount() {
        return listBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.view_waterquality_item, null);
        }
        TextView sectionName = (TextView) ViewHolder.get(convertView, R.id.sectionName);
        TextView waterQuality = (TextView) ViewHolder.get(convertView, R.id.waterQuality);
        TextView measureTime = (TextView) ViewHolder.get(convertView, R.id.measureTime);
         LinearLayout layout=(LinearLayout)ViewHolder.get(convertView, R.id.layout);
        TextView sectionTypeName=(TextView)ViewHolder.get(convertView,R.id.sectionTypeName);
        sectionName.setText(Check.checkNull(listBean.get(position).getSection_Name()));
        waterQuality.setText(Check.checkNull(listBean.get(position).getWater_Quality()));
        // Keeps only the text before the first space of the Check.checkNull result, e.g.
        // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd".
        measureTime.setText(Check.checkNull(listBean.get(position).getMeasure_Time()).split(" ")[0]);
        // A non-empty type name is cut to its first two characters, e.g. "abcd" shows "ab". A
        // one-character name makes substring throw, and a null or empty name shows "未知".
        if(listBean.get(position).getSection_Type_Name()!=null&&!listBean.get(position).getSection_Type_Name().equals("")){
            sectionTypeName.setText(listBean.get(position).getSection_Type_Name().toString().substring(0, 2));
        }else{
            sectionTypeName.setText("未知");
        }
        // The listener is replaced on each bind, so the captured position matches the item the
        // recycled row now shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WaterQualityDetailActivity.class);
                intent.putExtra("Data", listBean.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
