/*
 * Supplies one row per river to a list view, building each row from a map of values. setData and
 * setRiverChiefPatrol each replace state and call notifyDataSetChanged, so the list redraws with
 * new rows or the other layout. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag. It fills in the river name and chief with placeholders for missing keys and shows one
 * of two patrol-count layouts, chosen by the flag. It also sets the preview button to open
 * RecordSearchActivity for that river.
 */
package com.zendetor.riverchief.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetor.riverchief.patrolrecord.RecordSearchActivity;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * 河道信息列表
 */
public class RiverAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the preview activity.
     */
    private Context mContext;
    /**
     * Stays null until setData is called; the list is then empty.
     */
    private List<Map<String, Object>> data;
    /**
     * When true, rows show done and planned counts for month and year; when false, they show only
     * the done counts.
     */
    private boolean isRiverChiefPatrol;

    public RiverAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<Map<String, Object>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setRiverChiefPatrol(boolean isRiverChiefPatrol) {
        this.isRiverChiefPatrol = isRiverChiefPatrol;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means getView is never called to index into it.
        return (data == null) ? 0 : data.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return (data == null) ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only for newly inflated rows.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the list does not apply the layout params of the row layout's
            // root.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_rivers_lv, null);
            holder.riverImg = convertView.findViewById(R.id.item_river_img);
            holder.riverName = convertView.findViewById(R.id.item_river_name);
            holder.riverChief = convertView.findViewById(R.id.item_river_chief);
            holder.preview = convertView.findViewById(R.id.item_preview);
            holder.monthPatrolNum = convertView.findViewById(R.id.item_month_patrolNum);
            holder.monthPatrolTotal = convertView.findViewById(R.id.item_month_patrolTotal);
            holder.yearPatrolNum = convertView.findViewById(R.id.item_year_patrolNum);
            holder.yearPatrolTotal = convertView.findViewById(R.id.item_year_patrolTotal);
            holder.riverChiefPatrolLL = convertView.findViewById(R.id.riverChiefPatrolLL);
            holder.riverUnitPatrolLL = convertView.findViewById(R.id.riverUintPatrolLL);
            holder.monthPatrolNumUnit = convertView.findViewById(R.id.item_month_patrolNum_unit);
            holder.yearPatrolNumUnit = convertView.findViewById(R.id.item_year_patrolNum_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The map is raw, so each value is an Object and is shown through toString.
        final Map map = data.get(position);
        holder.riverName.setText(map.get("River_Name") == null ? "xx河道" : map.get("River_Name").toString());
        holder.riverChief.setText(map.get("River_Master_Name") == null ? "xxx" : map.get("River_Master_Name").toString());
        // Each branch sets the visibility of both layouts, because a recycled row may have been
        // drawn in the other mode before setRiverChiefPatrol changed it.
        if (isRiverChiefPatrol) {
            holder.riverChiefPatrolLL.setVisibility(View.VISIBLE);
            holder.riverUnitPatrolLL.setVisibility(View.GONE);
            holder.monthPatrolNum.setText(map.get("month_Patrol_Count") == null ? "无" : map.get("month_Patrol_Count").toString());
            holder.monthPatrolTotal.setText(map.get("month_Plan_Times") == null ? "无" : map.get("month_Plan_Times").toString());
            holder.yearPatrolNum.setText(map.get("year_Patrol_Count") == null ? "无" : map.get("year_Patrol_Count").toString());
            holder.yearPatrolTotal.setText(map.get("year_Plan_Times") == null ? "无" : map.get("year_Plan_Times").toString());
        } else {
            holder.riverChiefPatrolLL.setVisibility(View.GONE);
            holder.riverUnitPatrolLL.setVisibility(View.VISIBLE);
            // The unit layout reads the same month_Patrol_Count and year_Patrol_Count keys as the
            // chief layout, into different views.
            holder.monthPatrolNumUnit.setText(map.get("month_Patrol_Count") == null ? "无" : map.get("month_Patrol_Count").toString());
            holder.yearPatrolNumUnit.setText(map.get("year_Patrol_Count") == null ? "无" : map.get("year_Patrol_Count").toString());
        }
        // A new listener is set on every bind, so a recycled row's button uses the map of the row
        // it now shows.
        holder.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RecordSearchActivity.class);
                // Preview needs River_ID in the row; without it nothing opens. A missing River_Name
                // is passed as null rather than the display placeholder.
                if (map.get("River_ID") == null) {
                    return;
                }
                intent.putExtra("riverID", map.get("River_ID").toString());
                intent.putExtra("riverName", map.get("River_Name") == null ? null : map.get("River_Name").toString());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private ImageView riverImg;
        private TextView riverName;
        private TextView riverChief;
        private Button preview;
        private TextView monthPatrolNum;
        private TextView monthPatrolTotal;
        private TextView yearPatrolNum;
        private TextView yearPatrolTotal;
        private LinearLayout riverChiefPatrolLL;
        private LinearLayout riverUnitPatrolLL;
        private TextView monthPatrolNumUnit;
        private TextView yearPatrolNumUnit;
    }
}
