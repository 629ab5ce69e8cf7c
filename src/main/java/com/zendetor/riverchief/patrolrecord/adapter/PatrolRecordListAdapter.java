/*
 * Displays patrol records, each a map from string keys to values, as rows in a RecyclerView.
 * swapData replaces the backing list and forces a full rebind, onCreateViewHolder inflates a row
 * whose ViewHolder caches six text views, and onBindViewHolder fills those views from the map at a
 * position, using fixed fallback text for any missing key. A listener set through
 * setItemsOnClickListener receives the whole record map when a row is tapped, but only on rows
 * bound after it was set.
 */
package com.zendetor.riverchief.patrolrecord.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.arlib.floatingsearchview.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class PatrolRecordListAdapter extends RecyclerView.Adapter<PatrolRecordListAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before the first swapData.
     */
    private List<Map<String, Object>> mDataSet = new ArrayList<>();
    private OnItemClickListener mItemsOnClickListener;

    private int mLastAnimatedItemPosition = -1;
    private Animation animation;

    /**
     * Keeps the caller's list itself rather than a copy, so the argument must not be null:
     * getItemCount calls size() on it.
     */
    public void swapData(List<Map<String, Object>> mNewDataSet) {
        mDataSet = mNewDataSet;
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setItemsOnClickListener(OnItemClickListener onClickListener) {
        this.mItemsOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's root layout params apply.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_record_lv, viewGroup, false);

        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        Map<String, Object> sItem = mDataSet.get(position);

        // Placeholder shown when the map has no Start_Time; any other value is displayed through
        // toString, so a number would show as plain digits.
        String recordTime = "XXXX-XX-XX";
        if (sItem.get("Start_Time") != null) recordTime = sItem.get("Start_Time").toString();

        SpannableString spanrecordTime = new SpannableString(recordTime);
        // The italic span covers the whole text, from 0 to its length.
        spanrecordTime.setSpan(new StyleSpan(Typeface.ITALIC), 0, recordTime.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        viewHolder.patrolTime.setText(spanrecordTime);
        // Each field falls back to fixed text when its key is null; otherwise it shows toString,
        // with a unit suffix on length and duration, e.g. Length 3.5 shows "3.5" followed by the
        // suffix.
        viewHolder.patroler.setText((sItem.get("Person_Name") == null) ? "无巡查人员信息" : sItem.get("Person_Name").toString());
        viewHolder.patrolLength.setText((sItem.get("Length") == null) ? "无信息" : sItem.get("Length").toString()+"公里");
        viewHolder.patrolDurtion.setText((sItem.get("useMinute") == null) ? "无信息" : sItem.get("useMinute").toString()+"分钟");
        // The problem count has no suffix, and a count of 0 still shows "0"; only a missing key
        // shows the fallback.
        viewHolder.patrolProblemNum.setText((sItem.get("Problem_Count") != null) ? sItem.get("Problem_Count").toString() : "无信息");

        // End time follows the same fallback-and-italic steps as the start time.
        String recordEndTime = "XXXX-XX-XX";
        if (sItem.get("End_Time") != null) recordEndTime = sItem.get("End_Time").toString();

        SpannableString spanrecordEndTime = new SpannableString(recordEndTime);
        spanrecordEndTime.setSpan(new StyleSpan(Typeface.ITALIC), 0, recordEndTime.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.patrolEndTime.setText(spanrecordEndTime);


        // With no listener at bind time no handler is attached, and a recycled holder keeps
        // whatever handler an earlier bind gave it.
        if (mItemsOnClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads from the list current at click time, using the position captured when
                    // the row was bound.
                    mItemsOnClickListener.onClick((mDataSet.get(position)));
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Caches the view lookups once per inflated row so binding does no findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView patrolTime;
        public final TextView patroler;
        public final TextView patrolLength;
        public final TextView patrolDurtion;
        public final TextView patrolProblemNum;
        public final TextView patrolEndTime;

        public ViewHolder(View view) {
            super(view);
            patrolTime =  view.findViewById(R.id.item_patrol_time);
            patroler = view.findViewById(R.id.item_patroler_name);
            patrolLength = view.findViewById(R.id.item_patrol_road_length);
            patrolDurtion = view.findViewById(R.id.item_patrol_durtion);
            patrolProblemNum = view.findViewById(R.id.item_problem_num);
            patrolEndTime = view.findViewById(R.id.item_patrol_end_time);
        }
    }

    /**
     * Plays the XML item animation, then places the view one screen height lower and animates
     * translationY back to 0 over 700 ms with a deceleration factor of 3. The row's context must
     * be an Activity for the cast.
     */
    private void animateItem(View view) {
        animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.item_in);
        view.startAnimation(animation);
        view.setTranslationY(Util.getScreenHeight((Activity) view.getContext()));
        view.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(3.f))
                .setDuration(700)
                .start();
    }

    /**
     * Receives the full map of the tapped record.
     */
    public interface OnItemClickListener{
        void onClick(Map<String, Object> record);
    }
}
