/*
 * Shows a RecyclerView list of names taken from the adminName key of each map and reports item
 * taps through an OnItemClickListener. The adapter itself is the click listener for every item
 * view. onBindViewHolder stores the position as the view's tag and onClick reads it back, so a tap
 * on the row bound at position 3 reports 3.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class CustomRecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    List<Map<String, String>> mapList = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;

    public CustomRecycleAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<Map<String, String>> data) {
        // Keeps the caller's list by reference and redraws all items.
        this.mapList = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_recycleview, null);
        // One listener instance serves all items; the tag set on bind tells them apart.
        view.setOnClickListener(this);
        return new RecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleHolder recycleHolder = (RecycleHolder) holder;
        recycleHolder.name.setText(mapList.get(position).get("adminName"));
        // The tag is reset on each bind because holders are reused for other positions.
        recycleHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mapList.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Taps that happen before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.OnItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class RecycleHolder extends RecyclerView.ViewHolder {

        private TextView name;

        public RecycleHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.elementName);
        }
    }
}
