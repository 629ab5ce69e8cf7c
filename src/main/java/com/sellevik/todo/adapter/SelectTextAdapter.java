/*
 * Lists the chosen entries, each with a delete control. The adapter neither owns nor edits the
 * list: a tap on delete only reports the row's position and the bean's code to the listener. The
 * screen that set the list removes the entry and notifies the adapter.
 */
package com.sellevik.todo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cityriverchiefoffice.util.ViewHolder;
import com.sellevik.bean.SelectTextBean;

import java.util.List;

import org.zihe.quzhou.R;

/**
 * The chosen rivers' chiefs or units of a handling screen, one row each with a delete button. A
 * delete is handed to the listener with the row's position and code; the screen removes the row.
 */
public class SelectTextAdapter extends BaseAdapter {
    private Context context;
    private List<SelectTextBean> data;
    private OnDeleteListener onDeleteListener;

    /**
     * Gets the row's index as of its last bind and that row's code, read again from the list at
     * tap time.
     */
    public interface OnDeleteListener {
        void onDelete(int position, String code);
    }

    public SelectTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself; the screen changes it and calls notifyDataSetChanged.
     */
    public void setData(List<SelectTextBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SelectTextBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_text, parent, false);
        }
        TextView nameTv = ViewHolder.get(convertView, R.id.nameTv);
        TextView deleteTv = ViewHolder.get(convertView, R.id.deleteTv);
        nameTv.setText(data.get(position).getName());
        // A new listener is set on every bind and replaces the one a recycled row carried, so the
        // captured position belongs to the row now shown.
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    // The bean is read again by the captured position, so the list must not shrink
                    // between bind and tap unless notifyDataSetChanged rebinds the rows. With no
                    // listener set, the tap does nothing.
                    onDeleteListener.onDelete(position, data.get(position).getCode());
                }
            }
        });
        return convertView;
    }
}
