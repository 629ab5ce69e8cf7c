/*
 * Draws a popup list of selectable entries, each a map with a "name" string and an optional
 * "status" flag. A true status shows the selection marks on a white background; anything else
 * hides them on a gray one.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class SupervisePopAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<Map<String, Object>> mapList;

    public SupervisePopAdapter(Context context) {
        mapList = new ArrayList<>();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list object instead of copying it, so later edits to that list show after
     * the next notifyDataSetChanged.
     */
    public void setData(List<Map<String, Object>> list) {
        this.mapList = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_supervise_popup, null);
        }
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
        TextView nameTv = ViewHolder.get(convertView, R.id.objectName);
        ImageView selectImg = ViewHolder.get(convertView, R.id.selectImg);
        View dot = ViewHolder.get(convertView, R.id.flagView);
        View line1 = ViewHolder.get(convertView, butterknife.R.id.line1);
        View line2 = ViewHolder.get(convertView, R.id.line2);

        // The name value is cast to String, so any other value type throws.
        nameTv.setText((String) mapList.get(position).get("name"));

        // A missing status counts as unselected; when present it must be a Boolean, since the cast
        // unboxes it. Alpha 0 hides the check image, the dot and both lines while keeping their
        // space, so rows keep the same height either way.
        if (mapList.get(position).get("status") == null || (boolean) mapList.get(position).get("status") == false) {
            selectImg.setAlpha(0f);
            dot.setAlpha(0f);
            line1.setAlpha(0f);
            line2.setAlpha(0f);
            layout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            selectImg.setAlpha(1f);
            dot.setAlpha(1f);
            line1.setAlpha(1f);
            line2.setAlpha(1f);
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }
}
