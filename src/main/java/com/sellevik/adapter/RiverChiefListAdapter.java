/*
 * Shows river chiefs as rows with the chief's name and the river's name. Rows come either from
 * addData, which appends maps, or from setData, which rebuilds the list from bean rows. Tapping a
 * row sends that row's whole map to the chief info screen.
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

import com.example.cityriverchiefoffice.activity.workbench.riverchief.RiverChiefInfoActivity;
import com.example.cityriverchiefoffice.bean.RiverChiefInfoListBean;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * 河长展示的adapter
 */
public class RiverChiefListAdapter extends BaseAdapter {

    /**
     * Starts empty; addData appends and setData replaces. Each map holds "Master_Name" and "River_Name",
     * and the whole map is passed to the detail screen.
     */
    List<Map<String, String>> mapList = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;

    public RiverChiefListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the existing rows; unlike setData, it keeps what is already shown.
     */
    public void addData(List<Map<String, String>> mapList) {
        this.mapList.addAll(mapList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with the given chiefs, keeping the keys the detail screen reads.
     */
    public void setData(List<RiverChiefInfoListBean.RowsBean> rows) {
        // Clearing first makes setData replace the rows, so an empty argument leaves the list
        // blank.
        mapList.clear();
        for (RiverChiefInfoListBean.RowsBean row : rows) {
            Map<String, String> map = new HashMap<>();
            map.put("Person_ID", row.getPerson_ID());
            map.put("Master_Name", row.getMaster_Name());
            map.put("River_Name", row.getRiver_Name());
            // Keys follow the getter names as they are, including "Postion" and the lower-case
            // "master_count".
            map.put("Postion", row.getPostion());
            map.put("Contact_Number", row.getContact_Number());
            map.put("master_count", row.getMaster_count());
            map.put("Admin_Div_Name", row.getAdmin_Div_Name());
            mapList.add(map);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row view is reused; a layout is inflated only when none is passed in.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.view_riverchief_listinfo, null);
        }

        TextView riverName = ViewHolder.get(view, R.id.riverName);
        TextView chiefName = ViewHolder.get(view, R.id.chiefName);
        LinearLayout layout = ViewHolder.get(view, R.id.layout);

        chiefName.setText(mapList.get(position).get("Master_Name"));
        riverName.setText(mapList.get(position).get("River_Name"));

        // Set on every bind so that a recycled view opens the chief at its current position.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RiverChiefInfoActivity.class);
                // Sent as a Serializable extra. Maps built by setData are HashMaps, and maps
                // passed to addData must also be HashMaps, or this cast throws ClassCastException.
                intent.putExtra("chiefInfo", (HashMap<String, String>) mapList.get(position));
                context.startActivity(intent);
            }
        });

        return view;
    }
}
