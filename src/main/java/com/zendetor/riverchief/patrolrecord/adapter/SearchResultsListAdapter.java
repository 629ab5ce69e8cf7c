/*
 * Displays rivers with their chief's name and monthly and yearly patrol counts beside the planned
 * counts. swapData replaces the data and rebinds; onBindViewHolder fills each row from its map
 * with fallback text for missing keys, slides in rows reached by scrolling forward, and wires both
 * the preview button and the whole row to the listener. mLastAnimatedItemPosition is the state
 * shared across binds that decides which rows animate.
 */
package com.zendetor.riverchief.patrolrecord.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * A simple RecyclerView adapter that binds to the data set held by this app
 * and assigns values to its items. It also assigns animations to its items
 * as they appear.
 */
public class SearchResultsListAdapter extends RecyclerView.Adapter<SearchResultsListAdapter.ViewHolder> {

    /**
     * Starts empty so the list shows no rows until swapData is called.
     */
    private List<Map<String, Object>> mDataSet = new ArrayList<>();
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind. swapData
     * does not reset it, so after new data arrives rows up to the old mark appear without sliding
     * in.
     */
    private int mLastAnimatedItemPosition = -1;
    private OnItemClickListener mItemsOnClickListener;

    /**
     * The list is kept by reference and must not be null, since getItemCount calls size() on it.
     */
    public void swapData(List<Map<String, Object>> mNewDataSet) {
        mDataSet = mNewDataSet;
        notifyDataSetChanged();
    }

    public void setItemsOnClickListener(OnItemClickListener onClickListener) {
        this.mItemsOnClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated without attaching; RecyclerView adds it when laying out.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rivers_lv, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        Map<String, Object> sItem = mDataSet.get(position);

        // A null value shows fixed fallback text; any other value shows toString, so counts appear
        // as plain digits.
        viewHolder.riverName.setText((sItem.get("River_Name") == null) ? "无河道名" : sItem.get("River_Name").toString());
        viewHolder.riverChief.setText((sItem.get("River_Master_Name") == null) ? "无河长名" : sItem.get("River_Master_Name").toString());
        viewHolder.monthPatrolNum.setText((sItem.get("month_Patrol_Count") == null) ? "无" : sItem.get("month_Patrol_Count").toString());
        viewHolder.monthPatrolTotal.setText((sItem.get("month_Plan_Times") == null) ? "无" : sItem.get("month_Plan_Times").toString());
        viewHolder.yearPatrolNum.setText((sItem.get("year_Patrol_Count") == null) ? "无" : sItem.get("year_Patrol_Count").toString());
        viewHolder.yearPatrolTotal.setText((sItem.get("year_Plan_Times") != null) ? sItem.get("year_Plan_Times").toString() : "无");

        // The preview button gets a handler on every bind; it reads the listener field when
        // tapped, so a listener set after binding still receives button taps.
        viewHolder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemsOnClickListener. onClick((mDataSet.get(position)));
            }
        });

        // Only forward motion animates: binding 0, 1, 2 slides each in, leaving the mark at 2;
        // scrolling back to 1 fails 2 < 1 and shows it in place.
        if (mLastAnimatedItemPosition < position) {
            animateItem(viewHolder.itemView);
            mLastAnimatedItemPosition = position;
        }

        // The whole-row handler is attached only if a listener exists at bind time.
        if (mItemsOnClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is taken from the current list using the position captured at bind.
                    mItemsOnClickListener.onClick(mDataSet.get(position));
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView riverImg;
        public final TextView riverName;
        public final TextView riverChief;
        public final Button preview;
        public final TextView monthPatrolNum;
        public final TextView monthPatrolTotal;
        public final TextView yearPatrolNum;
        public final TextView yearPatrolTotal;

        public ViewHolder(View view) {
            super(view);
            riverImg = view.findViewById(R.id.item_river_img);
            riverName =  view.findViewById(R.id.item_river_name);
            riverChief = view.findViewById(R.id.item_river_chief);
            preview = view.findViewById(R.id.item_preview);
            monthPatrolNum = view.findViewById(R.id.item_month_patrolNum);
            monthPatrolTotal = view.findViewById(R.id.item_month_patrolTotal);
            yearPatrolNum = view.findViewById(R.id.item_year_patrolNum);
            yearPatrolTotal = view.findViewById(R.id.item_year_patrolTotal);
        }
    }

    /**
     * Starts the view one screen height lower and animates it up to 0 over 700 ms, slowing with
     * factor 3; the row's context must be an Activity for the cast.
     */
    private void animateItem(View view) {
        view.setTranslationY(Util.getScreenHeight((Activity) view.getContext()));
        view.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(700)
                .start();
    }

    /**
     * Gets the map of the river whose row or preview button was tapped.
     */
    public interface OnItemClickListener{
        void onClick(Map<String, Object> item);
    }
}
