package com.sellevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

/**
 * Second list of the send-object popup: each row is a map with a String "name" and an optional
 * Boolean "status" that marks the picked entry with a check.
 */
public class SupervisePopupTwoAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<Map<String, Object>> mapList;

    public SupervisePopupTwoAdapter(Context context) {
        mapList = new ArrayList<>();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_supervise_popup_two, null);
        }
        TextView nameTv = ViewHolder.get(convertView, R.id.objectName);
        ImageView selectImg = ViewHolder.get(convertView, R.id.selectImg);
        Map<String, Object> map = mapList.get(position);
        nameTv.setText((String) map.get("name"));
        selectImg.setVisibility(Boolean.TRUE.equals(map.get("status")) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
