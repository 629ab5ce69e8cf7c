/*
 * Shows a list of maps as single-line text rows for BaseAdapter widgets. The list comes from the
 * constructor or from setData. getView shows each map's "name" and getItem hands back the map
 * itself. Rows come back through convertView, and ViewHolder.get caches their TextView in the
 * row's tag.
 */
package com.sellevik.adapter;

import android.content.Context;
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
 * One-line rows showing the "name" of each map, for Spinners and for the list popups. getItem
 * returns the map, so callers read its "code".
 */
public class CustomSpinnerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until set, which getCount reports as zero rows.
     */
    private List<Map<String, Object>> data;

    public CustomSpinnerAdapter(Context context) {
        this.context = context;
    }

    public CustomSpinnerAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setData(List<Map<String, Object>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // Gives null only when there is no list. A position out of range still throws from
        // List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with no parent drops the layout params of the row's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_spinner, null);
        }
        TextView itemName = ViewHolder.get(convertView, R.id.itemName);
        Object name = data.get(position).get("name");
        // A missing "name" shows empty text. Other types show through toString: Integer 5 shows
        // "5".
        itemName.setText(name == null ? "" : name.toString());
        return convertView;
    }
}
