/*
 * Draws a grid of choice cells from maps of strings, keeping the caller's list and maps as they
 * are. Selection lives only in each map's "status" entry, and getView redraws each cell's colours
 * from it. The adapter does not keep the choice single: every map whose status is "true" draws as
 * selected.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * Grid of choices such as regions. Each item is a map with "name" (shown), "code" and an
 * optional "status": the text "true" marks the selected cell, which is drawn in blue. Callers
 * change "status" in the maps they get from getItem and then call notifyDataSetChanged.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData, which getCount reports as zero cells.
     */
    private List<Map<String, String>> data;

    public GridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setData(List<Map<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        // Returns the stored map itself, so changes made by callers show up on the next redraw.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_name, null);
        }
        TextView itemName = ViewHolder.get(convertView, R.id.itemName);
        Map<String, String> map = data.get(position);
        itemName.setText(map.get("name"));
        // Calling equals on the literal handles a missing status. Only the exact lowercase "true"
        // selects a cell, so "TRUE" or "1" draws as unselected.
        if ("true".equals(map.get("status"))) {
            itemName.setTextColor(Color.parseColor("#3082D4"));
            itemName.setBackgroundColor(Color.parseColor("#E6F0FA"));
        } else {
            // Both colours are reset here because a recycled cell may still show the selected
            // colours.
            itemName.setTextColor(Color.parseColor("#333333"));
            itemName.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        return convertView;
    }
}
