/*
 * Feeds a grid of region choices from a list of string maps that the caller hands over through
 * setData. Each cell shows the map's name and shows its check image only while the map's status is
 * the string true. Selection lives in the maps themselves, so the caller marks a cell by changing
 * its map and then calling setData or notifying the adapter.
 */
package com.sellevik.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * Func: 显示行政区划选项的网格适配器. Each map holds "name", "code" and, once picked, "status"
 * ("true" marks the selected cell).
 */
public class AdminGridViewAdapter extends BaseAdapter {
    private List<Map<String, String>> data;
    private Context context;

    public AdminGridViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, the state before setData, gives an empty grid rather than an error.
        return data == null ? 0 : data.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout_ attributes of the row's root element are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_river_level_gd, null);
            viewHolder.itemName = convertView.findViewById(R.id.itemName);
            viewHolder.isSelected = convertView.findViewById(R.id.itemCheckedIv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads the list directly: getView runs only after getCount reported rows, and that needs
        // a list.
        Map<String, String> item = data.get(position);
        viewHolder.itemName.setText(item.get("name"));
        // Any status other than exactly "true", a missing key included, hides the mark. GONE also
        // takes the image out of the cell's layout.
        viewHolder.isSelected.setVisibility("true".equals(item.get("status")) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private TextView itemName;
        private ImageView isSelected;
    }
}
