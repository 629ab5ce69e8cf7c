/*
 * Shows SelectTextBean rows as checked text views for a bottom picker. The adapter never changes a
 * bean: the marks come from beans the caller owns, so a row's mark changes when the caller toggles
 * the bean and calls notifyDataSetChanged.
 */
package com.sellevik.todo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.example.cityriverchiefoffice.util.ViewHolder;
import com.sellevik.bean.SelectTextBean;

import java.util.List;

import org.zihe.quzhou.R;

/**
 * Rows of the handling screens' bottom picker: one SelectTextBean per row, shown with its checked
 * state. getItem returns the bean.
 */
public class BottomDialogListAdapter extends BaseAdapter {
    private Context context;
    private List<SelectTextBean> data;

    public BottomDialogListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so checks set on its beans show at the next redraw.
     */
    public void setData(List<SelectTextBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public SelectTextBean getItem(int position) {
        // Unlike getCount this has no null guard, so it may only be called after setData.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row keeps its layout params; a
            // recycled row skips this and is rebound below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog_list, parent, false);
        }
        CheckedTextView nameTv = ViewHolder.get(convertView, R.id.nameTv);
        nameTv.setText(data.get(position).getName());
        // Text and check are both set on every bind, because a recycled row still shows the state
        // of the bean it last held.
        nameTv.setChecked(data.get(position).isChecked());
        return convertView;
    }
}
