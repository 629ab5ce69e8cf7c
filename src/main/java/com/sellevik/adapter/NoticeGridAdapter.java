/*
 * Shows a grid of notice categories, each cell with the category name from the typeName key and an
 * icon chosen by matching that name. The list is given once in the constructor and kept by
 * reference. There is no setter, so changes the caller makes to that list show on the next redraw.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class NoticeGridAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference from the constructor; each map must carry a typeName entry.
     */
    List<Map<String, String>> mapList;
    LayoutInflater layoutInflater;

    public NoticeGridAdapter(Context context, List<Map<String, String>> mapList) {
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; text and icon are both set again below.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.item_notice_gridview, null);
        ImageView imageView = ViewHolder.get(convertView, R.id.img);
        TextView textView = ViewHolder.get(convertView, R.id.tv);
        // typeName must not be null here, because both toString and the string switch below throw
        // NullPointerException on null.
        textView.setText(mapList.get(position).get("typeName").toString());
        // Names that differ only in wording share an icon, e.g. 督查通报 and 督察通报, or 新闻 and 地方新闻; 更多
        // and 全部 also map to the same icon.
        switch (this.mapList.get(position).get("typeName")) {
            case "我的关注":
                imageView.setImageResource(R.mipmap.ic_notice_1);
                break;
            case "会议纪要":
                imageView.setImageResource(R.mipmap.ic_notice_9);
                break;
            case "发文":
                imageView.setImageResource(R.mipmap.ic_notice_6);
                break;
            case "动态简报":
                imageView.setImageResource(R.mipmap.ic_notice_7);
                break;
            case "督查通报":
            case "督察通报":
                imageView.setImageResource(R.mipmap.ic_notice_8);
                break;
            case "领导关怀":
                imageView.setImageResource(R.mipmap.ic_notice_5);
                break;
            case "工作计划":
                imageView.setImageResource(R.mipmap.ic_notice_10);
                break;
            case "学习":
            case "制度":
                imageView.setImageResource(R.mipmap.ic_notice_3);
                break;
            case "通知":
            case "通知公告":
                imageView.setImageResource(R.mipmap.ic_notice_gray);
                break;
            case "地方新闻":
            case "新闻":
                imageView.setImageResource(R.mipmap.ic_notice_11);
                break;
            case "法律法规":
            case "政策法规":
                imageView.setImageResource(R.mipmap.ic_notice_4);
                break;
            case "更多":
                imageView.setImageResource(R.mipmap.ic_notice_12);
                break;
            case "全部":
                imageView.setImageResource(R.mipmap.ic_notice_12);
                break;
            // Any name not listed falls back to the launcher icon, so a new category still gets an
            // image.
            default:
                imageView.setImageResource(R.mipmap.ic_launcher);
                break;
        }
        return convertView;
    }
}
