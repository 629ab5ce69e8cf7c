/*
 * Shows the first five news notices, each with a publish date, title and optional image, and opens
 * LinYiNewsActivity for the tapped article. Each image URL is a prefix read once in the
 * constructor plus the row's file path.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.NoticeBean;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.fragment.LinYiNewsActivity;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

public class LinYiHomeListAdapter extends BaseAdapter {

    List<NoticeBean.RowsBean> rowsBeanList = new ArrayList<>();
    LayoutInflater mInflater;
    Context context;
    /**
     * Prefix read from the value WYObject holds under AppConfig.FileUrlPrefix and joined before
     * each row's File_Url.
     */
    String fileBase = "";

    public LinYiHomeListAdapter(Context context) {
        this.context = context;
        fileBase = (String) WYObject.getObject(context, AppConfig.FileUrlPrefix);
        mInflater = LayoutInflater.from(context);
    }

    public void setData(List<NoticeBean.RowsBean> data) {
        // Keeps the caller's list by reference. The list must not be null, because getCount calls
        // size on it.
        this.rowsBeanList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the list at five rows: 7 items show 5, 5 items show 5, and 2 items show 2.
        if (rowsBeanList.size() >= 5) {
            return 5;
        } else
            return rowsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return rowsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_linyi_home, null);
        TextView timeTv = ViewHolder.get(convertView, R.id.timeTv);
        TextView newsTitle = ViewHolder.get(convertView, R.id.newsTitle);
        ImageView img = ViewHolder.get(convertView, R.id.newsImg);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
        timeTv.setText(rowsBeanList.get(position).getPublish_Date());
        newsTitle.setText(rowsBeanList.get(position).getTitle());
        // An image with a null or empty path is hidden, so the row shows text only. Otherwise the
        // image is made visible again, which a recycled view that was hidden earlier needs.
        if (rowsBeanList.get(position).getFile_Url() == null || rowsBeanList.get(position).getFile_Url().equals("")) {
            img.setVisibility(View.GONE);
        } else {
            img.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(fileBase + rowsBeanList.get(position).getFile_Url())
                .into(img);
        // The listener is replaced on every bind, so a recycled row opens the article at its
        // current position. The article ID is passed in the Article_ID extra.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, LinYiNewsActivity.class).putExtra("Article_ID",
                        rowsBeanList.get(position).getArticle_ID()));
            }
        });
        return convertView;
    }
}
