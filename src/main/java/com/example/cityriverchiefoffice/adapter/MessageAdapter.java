/*
 * Backs a grid of menu tiles, each labelled with one string from the supplied list and given an
 * icon and circular background by matching that label against a fixed set of names. An optional
 * pending count, passed as the last constructor argument, is shown as a badge on the to-do tiles
 * only. The list and the count are set at construction and nothing here changes them later, so a
 * different count needs a new adapter.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    List<String> list;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Defaults to 0, which keeps the to-do badge from being filled in.
     */
    int toDoCount = 0;

    /**
     * The varargs parameter makes the count optional: new MessageAdapter(ctx, list) leaves it at
     * 0, while new MessageAdapter(ctx, list, 5) stores 5; any values after the first are ignored.
     */
    public MessageAdapter(Context context,List<String> list, int... toDoCount){
        this.context = context;
        this.list = list;
        if (toDoCount.length > 0)
        {
            this.toDoCount = toDoCount[0];
        }
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving 0 tiles instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Mirrors getCount by answering an empty string when the list is null.
        return list == null ? "" : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null)
        {
            // A fresh tile is inflated only when no recycled one is passed in; the label text is
            // rewritten on every call.
            view = layoutInflater.inflate(R.layout.item_gridview,null);
        }
        ImageView itemPic = (ImageView) ViewHolder.get(view,R.id.itemPic);
        TextView itemName = (TextView) ViewHolder.get(view,R.id.itemName);
        TextView count = (TextView) ViewHolder.get(view,R.id.count);

        itemName.setText(list.get(position));

        // Matching is by exact string equality, so several spellings of one item share a case; a
        // label that matches no case leaves the icon and background as they already are in the
        // view.
        switch (list.get(position))
        {
            case "通知":
                itemPic.setImageResource(R.mipmap.ic_notice_white);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_yellow_circle);
                break;
            // Two spellings of the to-do tile fall through to the same branch, and only this
            // branch touches the count view.
            case "待办处理":
            case "待办":
                // The badge is made visible only for a non-zero count: with 3 it shows "3", and
                // with 0 the count view keeps whatever visibility it already has.
                if (toDoCount != 0)
                {
                    count.setVisibility(View.VISIBLE);
                    count.setText("" + toDoCount);
                }
                itemPic.setImageResource(R.mipmap.ic_todo);
                itemPic.setBackgroundResource(R.drawable.bg_skyblue_circle);
                break;
            case "河长信息":
                itemPic.setImageResource(R.mipmap.ic_workrecord);
                itemPic.setBackgroundResource(R.drawable.bg_orange_circle);
                break;
            case "省通讯录":
            case "省级通讯录":
            case "通讯录":
                itemPic.setImageResource(R.drawable.ic_address_book);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            case "水质情况":
            case "水质":
            case "劣V类管理":
                itemPic.setImageResource(R.mipmap.ic_measure_cup);
                itemPic.setBackgroundResource(R.drawable.bg_skyblue_circle);
                break;
            case "岸线保护":
                itemPic.setImageResource(R.mipmap.ic_shoreline);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            case "水污染":
                itemPic.setImageResource(R.mipmap.ic_target);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_circle);
                break;
            case "水环境":
                itemPic.setImageResource(R.mipmap.ic_tap);
                itemPic.setBackgroundResource(R.drawable.bg_lightblue_circle);
                break;
            case "水生态":
                itemPic.setImageResource(R.mipmap.ic_wave);
                itemPic.setBackgroundResource(R.drawable.bg_green_circle);
                break;
            case "下级监管":
            case "执法监管":
                itemPic.setImageResource(R.mipmap.ic_eye);
                itemPic.setBackgroundResource(R.drawable.bg_orange_circle);
                break;
            case "问题记录":
            case "问题处理":
                itemPic.setImageResource(R.mipmap.ic_deal);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            case "项目进度":
            case "重点项目":
                itemPic.setImageResource(R.mipmap.ic_majorproject);
                itemPic.setBackgroundResource(R.drawable.bg_green_circle);
                break;
            case "投诉处理":
            case "问题情况":
                itemPic.setImageResource(R.mipmap.ic_handlecomplaints);
                itemPic.setBackgroundResource(R.drawable.bg_orange_circle);
                break;
            // Uses the same icon and yellow background as the group of labels that follows, but is
            // kept as its own case.
            case "上报管理":
                itemPic.setImageResource(R.mipmap.ic_patrodeal);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_circle);
                break;
            case "巡查记录":
            case "巡查处理":
            case "工作记录":
                itemPic.setImageResource(R.mipmap.ic_patrodeal);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_circle);
                break;
            // These labels use ic_patro, a different icon from the ic_patrodeal used by the two
            // cases above.
            case "开始巡河":
            case "巡查":
            case "巡查情况":
                itemPic.setImageResource(R.mipmap.ic_patro);
                itemPic.setBackgroundResource(R.drawable.bg_lightblue_circle);
                break;
            case "河道水质":
            case "水资源":
            case "取水口":
                itemPic.setImageResource(R.mipmap.ic_getwater);
                itemPic.setBackgroundResource(R.drawable.bg_lightblue_circle);
                break;
            case "排污口":
                itemPic.setImageResource(R.mipmap.ic_outfall);
                itemPic.setBackgroundResource(R.drawable.bg_orange_circle);
                break;
            case "河道信息":
            case "我的河道":
            case "河道":
                itemPic.setImageResource(R.mipmap.ic_river);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            case "综合首页":
                itemPic.setImageResource(R.mipmap.ic_home);
                itemPic.setBackgroundResource(R.drawable.bg_orange_circle);
                break;
            case "河长":
                itemPic.setImageResource(R.mipmap.ic_riveroffice);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_circle);
                break;
            // Reuses ic_shoreline from the 岸线保护 tile, told apart only by a yellow background
            // instead of blue.
            case "河长管理":
                itemPic.setImageResource(R.mipmap.ic_shoreline);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_circle);
                break;
            case "图上治河":
                itemPic.setImageResource(R.mipmap.ic_map);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_circle);
                break;
            case "督导反馈":
                itemPic.setImageResource(R.mipmap.ic_statistics);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            case "问题上报":
                itemPic.setImageResource(R.mipmap.ic_pancil);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            // 统计汇总, 督导记录 and 河长信息 all use ic_workrecord and differ only in background: green, blue
            // and orange.
            case "统计汇总":
                itemPic.setImageResource(R.mipmap.ic_workrecord);
                itemPic.setBackgroundResource(R.drawable.bg_green_circle);
                break;
            case "督导记录":
                itemPic.setImageResource(R.mipmap.ic_workrecord);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            case "专题查询":
                itemPic.setImageResource(R.mipmap.ic_query);
                itemPic.setBackgroundResource(R.drawable.bg_blue_circle);
                break;
            case "督导跟踪":
                itemPic.setImageResource(R.mipmap.ic_supervise_track);
                itemPic.setBackgroundResource(R.drawable.bg_yellow_circle);
                break;
            case "督导下达":
                itemPic.setImageResource(R.mipmap.ic_supervise_issue);
                itemPic.setBackgroundResource(R.drawable.bg_orange_circle);
                break;
            // Shares ic_pancil with 问题上报, with a green background here instead of blue.
            case "督导管理":
            case "派发督导单":
                itemPic.setImageResource(R.mipmap.ic_pancil);
                itemPic.setBackgroundResource(R.drawable.bg_green_circle);
                break;
        }
        return view;
    }
}
