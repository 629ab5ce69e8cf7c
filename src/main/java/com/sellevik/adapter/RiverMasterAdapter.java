/*
 * Shows one drill-down row per map: "name" on the left and "count" beside it. The list is fixed at
 * construction and there is no setter, so showing new rows needs a new adapter or a change to the
 * same list followed by notifyDataSetChanged.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * Rows of a statistics drill-down: each map holds a "name" and a "count". getItem returns the
 * row map itself, which the screens read when a row is tapped.
 */
public class RiverMasterAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Must not be null: getCount calls size without a check.
     */
    List<Map<String, Object>> mapList;

    public RiverMasterAdapter(Context context, List<Map<String, Object>> mapList) {
        this.context = context;
        this.mapList = mapList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int position) {
        // Typed as Object, so callers cast it back to Map to read the row.
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_river_master, null);
        }
        TextView nameTv = ViewHolder.get(view, R.id.nameTv);
        TextView countTv = ViewHolder.get(view, R.id.countTv);
        // Both values may be any Object and are passed through the Check helpers before they are
        // shown.
        nameTv.setText(Check.checkNull(mapList.get(position).get("name")));
        countTv.setText(Check.zero(mapList.get(position).get("count")));
        return view;
    }
}
