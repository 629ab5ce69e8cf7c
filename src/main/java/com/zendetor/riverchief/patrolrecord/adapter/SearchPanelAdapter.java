/*
 * Binds a list of object maps to rows of text with a check image, keeping the views in a tag
 * holder so recycled rows skip the lookups. The caller owns the maps and changes a row's status
 * before calling setData again or notifying the adapter.
 */
package com.zendetor.riverchief.patrolrecord.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * Search-type panel: each map holds "itemName" and "itemStatus"; the row whose status is
 * "checked" shows the check mark.
 */
public class SearchPanelAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map<String, Object>> mData;

    public SearchPanelAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Map<String, Object>> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // Also used by getView. It has no null guard, but getCount reports no rows while the list
        // is null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout attributes of the row's root are not
            // applied.
            convertView = View.inflate(mContext, R.layout.item_search_panel, null);
            holder.itemText = (TextView) convertView.findViewById(R.id.item);
            holder.isCheck = (ImageView) convertView.findViewById(R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> item = getItem(position);
        // itemName must be present, because a missing key makes toString throw; any object is
        // shown by its toString.
        holder.itemText.setText(item.get("itemName").toString());
        // Only a status equal to the String "checked" shows the mark. INVISIBLE keeps the image's
        // space, so the text does not shift when the mark toggles.
        holder.isCheck.setVisibility("checked".equals(item.get("itemStatus")) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        private TextView itemText;
        private ImageView isCheck;
    }
}
