/*
 * Shows query result rows as string maps with a name, a river name and a responsible unit. Tapping
 * a row passes that row's "type" and "data" strings to the query detail screen. The rows come only
 * through the constructor, and no method here changes them.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.ViewHolder;
import com.sellevik.generalmessage.QueriesDetailActivity;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * 查询所需Adapter
 */
public class QueriesAdapter extends BaseAdapter {
    List<Map<String, String>> mapList;
    LayoutInflater layoutInflater;
    Context context;

    public QueriesAdapter(Context context, List<Map<String, String>> mapList) {
        this.context = context;
        // Keeps the caller's list object itself, so the caller's later changes appear once the
        // adapter is notified. The list must not be null.
        this.mapList = mapList;
        layoutInflater = LayoutInflater.from(context);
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
        if (view == null) {
            // A recycled row view is reused; a layout is inflated only when none is passed in.
            view = layoutInflater.inflate(R.layout.item_queries, null);
        }

        TextView name = ViewHolder.get(view, R.id.name);
        TextView riverName = ViewHolder.get(view, R.id.riverName);
        TextView unit = ViewHolder.get(view, R.id.responsibleUnit);
        RelativeLayout layout = ViewHolder.get(view, R.id.layout);

        name.setText(mapList.get(position).get("name"));
        riverName.setText(mapList.get(position).get("riverName"));
        // The unit is read under the capitalized key "Responsible", unlike the other keys.
        unit.setText(mapList.get(position).get("Responsible"));

        // Set on every bind so that a recycled view sends the extras of its current row.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QueriesDetailActivity.class);
                // Both extras are plain strings copied from the row map; a missing key passes
                // null.
                intent.putExtra("type", mapList.get(position).get("type"));
                intent.putExtra("data", mapList.get(position).get("data"));
                context.startActivity(intent);
            }
        });

        return view;
    }
}
