/*
 * Feeds the helper dialog's pick list from maps of strings that the caller builds and keeps.
 * getView shows "name" and, when it is present, "subName" on a second line. The "code" and
 * "riverID" entries are not used here; the dialog reads them from the map that getItem returns.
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
 * List of people or units to pick in the helper dialog. Each item is a map with "name", an
 * optional "subName" shown under it (such as a phone number), "code" and optional "riverID";
 * getItem returns the map.
 */
public class DialogSubAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setData, which getCount reports as zero rows.
     */
    private List<Map<String, String>> data;

    public DialogSubAdapter(Context context) {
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
        // Null only with no list; a bad position still throws from List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_sub, null);
        }
        TextView itemName = ViewHolder.get(convertView, R.id.itemName);
        // Both lookups are cached in the row's tag by ViewHolder.get, so a recycled row skips
        // findViewById.
        TextView itemSubName = ViewHolder.get(convertView, R.id.itemSubName);
        Map<String, String> map = data.get(position);
        itemName.setText(map.get("name"));
        String subName = map.get("subName");
        // A missing or empty "subName" hides the second line and shrinks the row to one line. Both
        // branches set visibility because a recycled row may still carry the other state.
        if (subName == null || subName.equals("")) {
            itemSubName.setVisibility(View.GONE);
        } else {
            itemSubName.setVisibility(View.VISIBLE);
            itemSubName.setText(subName);
        }
        return convertView;
    }
}
