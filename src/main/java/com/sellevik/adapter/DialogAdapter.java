/*
 * ListView adapter for plain strings with at most one highlighted row. The caller passes the
 * tapped position to setSlectedPosition, which redraws the list. getView then paints the matching
 * row and clears every other one. Each row keeps its holder in its view tag.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.zihe.quzhou.R;

/**
 * Single-choice list of texts for the bottom dialogs. The row at the selected position gets a
 * light grey background; no row is selected at first. The same list as the nested DialogAdapter
 * classes of the problem report and handling screens, shared under this name.
 */
public class DialogAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    /**
     * -1 matches no position, so nothing is highlighted until a tap. Any value outside 0 to
     * getCount()-1 acts the same way.
     */
    private int slectedPosition = -1;

    public DialogAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Redraws the list so the highlight moves to the tapped row.
     */
    public void setSlectedPosition(int position) {
        this.slectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        // Null only with no list; a bad position still throws from List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This is the nested ViewHolder below, kept as the row's tag. It is separate from the util
        // ViewHolder, which stores a SparseArray there.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_problem_type, null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.tv);
            // The tag is set once at inflation, so recycled rows reuse the same TextView without a
            // lookup.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.text.setText(data.get(position));
        // Recycled rows may still carry the highlight, so every row sets its background.
        if (position == slectedPosition) {
            convertView.setBackgroundColor(Color.parseColor("#55E0E0E0"));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Holds the row's one TextView between binds.
     */
    static class ViewHolder {
        private TextView text;
    }
}
