/*
 * Lists river sections from SectionBean rows, showing each row's section name, section type and
 * administrative division in an item_section view. Rows arrive only through addData and are never
 * removed or replaced.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.sellevik.bean.SectionBean;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class RiverSectionAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<SectionBean.RowsBean> rowsBeanList ;

    public RiverSectionAdapter(Context context){
        rowsBeanList = new ArrayList<>();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the existing rows and redraws, so calling it twice with the same rows shows them
     * twice.
     */
    public void addData(List<SectionBean.RowsBean> bean){
        rowsBeanList.addAll(bean);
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
        // Row ids are positions, not section ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_section, null);
        }

        TextView sectionCodeTv = ViewHolder.get(convertView,R.id.sectionName);
        TextView riverMasterNameTv = ViewHolder.get(convertView, R.id.sectionType);
        TextView sectionLocTv = ViewHolder.get(convertView, R.id.sectionLoc);
        RelativeLayout layout = ViewHolder.get(convertView, R.id.layout);

        // Here the view named riverMasterNameTv holds the section type name. Each value passes
        // through Check.checkNull before it is shown.
        riverMasterNameTv.setText(Check.checkNull(rowsBeanList.get(position).getSection_Type_Name()));
        sectionCodeTv.setText(Check.checkNull(rowsBeanList.get(position).getSection_Name()));
        sectionLocTv.setText(Check.checkNull(rowsBeanList.get(position).getAdmin_Div_Name()));

        return convertView;
    }

}
