/*
 * Lists sewage outfalls with name, organization, a photo and the main pollution source, hiding the
 * source line when it is absent. setData replaces the backing list and redraws. Tapping a row
 * opens SewageOutFallDetailActivity with the row's object id as a string extra named ObjectID.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.SewageOutFallDetailActivity;
import com.example.cityriverchiefoffice.bean.SewageOuFallBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SewageOutFallAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Starts empty so the list shows no rows before setData is called.
     */
    List<SewageOuFallBean.RowsBean> rowsBeanList = new ArrayList<>();

    public SewageOutFallAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<SewageOuFallBean.RowsBean> rowsBeanList)
    {
        this.rowsBeanList = rowsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowsBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return rowsBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null)
        {
            view = layoutInflater.inflate(R.layout.item_sweage_outfall,null);
        }
        TextView outFallName = (TextView) ViewHolder.get(view,R.id.outFallName);
        TextView pollutionSource = (TextView) ViewHolder.get(view,R.id.pollutionSource);
        TextView orgUnit = (TextView) ViewHolder.get(view,R.id.orgUnit);
        ImageView img = (ImageView) ViewHolder.get(view,R.id.img);
        RelativeLayout layout = (RelativeLayout) ViewHolder.get(view,R.id.layout);

        outFallName.setText(Check.line(rowsBeanList.get(position).getOutfall_Name()));
        orgUnit.setText(Check.line(rowsBeanList.get(position).getOrgName()));
        // The river flag image is shown while the photo loads and again if loading fails, so a
        // recycled row does not keep the previous photo while waiting.
        Glide.with(context).load(rowsBeanList.get(position).getSewage_Pic())
                .placeholder(R.mipmap.ic_river_flag)
                .error(R.mipmap.ic_river_flag)
                .into(img);
        Object pollution_Source = rowsBeanList.get(position).getMain_Pollution_Source();
        // A null source or an empty string hides the line with GONE so it takes no space; any
        // other value is shown through its toString.
        if ( pollution_Source == null || pollution_Source.equals(""))
        {
            pollutionSource.setVisibility(View.GONE);
        }else {
            // recycled rows may have been hidden before
            pollutionSource.setVisibility(View.VISIBLE);
            pollutionSource.setText(pollution_Source.toString());
        }

        // The listener is rebuilt on each bind and reads the row at the captured position when
        // tapped.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with an empty string turns the id into its text form, so 42 is
                // sent as "42".
                String objectID = ""+rowsBeanList.get(position).getOBJECTID();
                context.startActivity(new Intent(context, SewageOutFallDetailActivity.class).putExtra("ObjectID",objectID));
            }
        });
        return view;
    }
}
