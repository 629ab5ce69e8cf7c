/*
 * Reuses SupervisePopAdapter's list and inflater, overriding only the row layout and how a row is
 * filled. Rows recycle through convertView, and ViewHolder.get caches the name and check views in
 * each row's tag.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.Map;

import org.zihe.quzhou.R;

/**
 * Second list of the send-object popup: the rows of SupervisePopAdapter ("name", optional Boolean "status"
 * marking the picked entry with a check) in the plain row layout.
 */
public class SupervisePopupTwoAdapter extends SupervisePopAdapter {

    public SupervisePopupTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_supervise_popup_two, null);
        }
        TextView nameTv = ViewHolder.get(convertView, R.id.objectName);
        ImageView selectImg = ViewHolder.get(convertView, R.id.selectImg);
        Map<String, Object> map = mapList.get(position);
        // "name" must hold a String; any other type makes this cast throw.
        nameTv.setText((String) map.get("name"));
        // A missing status, or one that is not a Boolean such as the text "true", leaves the check
        // hidden. INVISIBLE keeps the image's space, so names stay lined up.
        selectImg.setVisibility(Boolean.TRUE.equals(map.get("status")) ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
