/*
 * A BaseAdapter over the list given to setData. getView reuses a recycled row when one is passed
 * in, finds its three TextViews through ViewHolder.get, and fills them with the Check.checkNull
 * result of each article field. Clicks are bound per row, so each row opens the article it shows
 * now.
 */
package com.example.cityriverchiefoffice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.notice.NoticeActivity;
import com.example.cityriverchiefoffice.bean.NoticeBean;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ViewHolder;

import java.util.List;

/**
 * News and notice list: title, type and publish date per article. A row opens NoticeActivity
 * with the article under "noticeInfo".
 */
public class NoticeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater layoutInflater;
    List<NoticeBean.RowsBean> list;

    /**
     * The inflater is made once. The same context starts NoticeActivity, so it must be able to
     * start activities; an activity context works without extra flags.
     */
    public NoticeAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list and does not call notifyDataSetChanged; the caller must do that
     * after changing the data.
     */
    public void setData(List<NoticeBean.RowsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty until setData is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // A row is inflated only when none is recycled; a recycled row keeps its old click
            // listener until it is replaced below.
            view = layoutInflater.inflate(R.layout.item_notice_list, null);
        }
        TextView noticeTitle = ViewHolder.get(view, R.id.noticeTitle);
        TextView noticeType = ViewHolder.get(view, R.id.noticeType);
        TextView noticeTime = ViewHolder.get(view, R.id.noticeTime);

        final NoticeBean.RowsBean bean = list.get(position);
        noticeTitle.setText(Check.checkNull(bean.getTitle()));
        noticeType.setText(Check.checkNull(bean.getArticle_Type_Name()));
        noticeTime.setText(Check.checkNull(bean.getPublish_Date()));

        // The listener is set on every bind, so a recycled row opens the article now at this
        // position, not the one it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeActivity.class);
                // The whole RowsBean travels in the intent under "noticeInfo", which is the key
                // NoticeActivity must read.
                intent.putExtra("noticeInfo", bean);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
