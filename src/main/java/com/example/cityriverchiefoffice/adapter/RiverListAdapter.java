/*
 * Shows one row per river with a one-character type badge, the name, the length in kilometres to
 * three decimals, the administrative area and the river chief. setData swaps the backing list and
 * triggers a redraw. Tapping a row opens RiverDetailInfoActivity with the river's id, name and
 * water area type code.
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
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.bean.RiverListInfoBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RiverListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<RiverListInfoBean.RowsBean> beanList = new ArrayList<>();
    /**
     * The pattern keeps exactly three decimals and at least one integer digit: 2.5 formats as
     * "2.500" and 0.12 as "0.120".
     */
    DecimalFormat df = new DecimalFormat("######0.000");

    public RiverListAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<RiverListInfoBean.RowsBean> beanList){
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A row view is inflated only when nothing is recycled; every text below except the type
        // badge is rewritten on each bind.
        if (view == null){
            view = layoutInflater.inflate(R.layout.view_riverlist,null);
        }
        LinearLayout itemLayout = (LinearLayout) ViewHolder.get(view,R.id.itemLayout);
        TextView riverType = (TextView) ViewHolder.get(view,R.id.riverType);
        TextView riverName = (TextView) ViewHolder.get(view,R.id.riverName);
        TextView riverLength = (TextView) ViewHolder.get(view,R.id.riverLength);
        TextView riverArea = (TextView) ViewHolder.get(view,R.id.riverArea);
        TextView riverChief = (TextView) ViewHolder.get(view,R.id.riverChief);

        String riverTypeName = beanList.get(position).getRiver_Type_Name();
        // Only a non-empty type name yields a badge, namely its first character; otherwise the
        // badge text is left as it was.
        if (riverTypeName!= null && !riverTypeName.isEmpty())
        {
            riverType.setText(riverTypeName.toString().substring(0,1));
        }
        riverName.setText(Check.checkNull(beanList.get(position).getRiver_Name()));
        // The double length is narrowed to float before formatting, which limits it to float
        // precision; 12.3456 still shows as "12.346 km".
        double i = beanList.get(position).getLength();
        float l = (float) i;
        riverLength.setText(df.format(l) + " km");
        riverArea.setText(Check.checkNull(beanList.get(position).getAdmin_Div_Name()));
        riverChief.setText(Check.checkNull(beanList.get(position).getRiver_Person_Name()));

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The river name extra goes through Check.checkNull like the displayed name, while
                // the id and the water area type are passed as the bean returns them.
                Intent toRiverDetail = new Intent(context, RiverDetailInfoActivity.class);
                toRiverDetail.putExtra("riverId",beanList.get(position).getRiver_ID());
                toRiverDetail.putExtra("riverName",Check.checkNull(beanList.get(position).getRiver_Name()));
                toRiverDetail.putExtra("waterTypeCode",beanList.get(position).getWater_Area_Type());
                context.startActivity(toRiverDetail);
            }
        });

        return view;
    }
}
