/*
 * Supplies grid cells for a list of option maps. Each map's "Name" value is shown as the cell
 * text, and the check image is visible only when "isChecked" is true. The list is set through
 * setData and changed through addItem and deleteItem; each of these calls notifyDataSetChanged, so
 * the grid redraws.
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
 * Func: 显示水域等级选项的网格适配器
 */
public class LevelGridViewAdapter extends BaseAdapter {
    /**
     * data stays null until setData is called; getCount and getItem treat null as empty, but
     * addItem and deleteItem need a mutable list set first.
     */
    private List<Map<String, Object>> data;
    private Context context;

    public LevelGridViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Map<String, Object>> data) {
        // The caller's list is stored itself, so later edits the caller makes to it appear on the
        // next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Map<String, Object>> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void addItem(Map<String, Object> item) {
        this.data.add(item);
        notifyDataSetChanged();
    }

    public void deleteItem(Map<String, Object> item) {
        // remove(Object) takes out the first map equal to item, and does nothing if no map
        // matches.
        this.data.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not stable once items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled cell reuses the holder stored in its tag, so the child views are looked up
        // only when a cell is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_river_level_gd, null);
            viewHolder.itemName = convertView.findViewById(R.id.itemName);
            viewHolder.isSelected = convertView.findViewById(R.id.itemCheckedIv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> object = data.get(position);
        // Every map needs a non-null "Name" value, because toString is called on it directly.
        viewHolder.itemName.setText(object.get("Name").toString());

        // A missing or false "isChecked" hides the check image; resetting it to GONE matters
        // because a recycled cell may still be showing the image.
        if (object.get("isChecked") != null && (boolean) object.get("isChecked")) {
            viewHolder.isSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isSelected.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView itemName;
        private ImageView isSelected;
    }
}
