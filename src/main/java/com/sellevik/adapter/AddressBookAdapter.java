/*
 * Binds AddressBookBean.MessageBean rows into a RecyclerView, using one item layout for every
 * type. setData swaps the list and redraws it; setFlag and setOnItemClickListener decide what a
 * tap does. onBindViewHolder fills the name and position lines by row type and attaches a new
 * click listener on each bind. That listener reads flag and itemClickListener only when the tap
 * happens.
 */
package com.sellevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cityriverchiefoffice.util.Check;
import com.sellevik.bean.AddressBookBean;
import com.sellevik.workbench.AddressDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.zihe.quzhou.R;

/**
 * Address book rows. Type 0 is a department: tapping it goes to the click listener, which opens
 * that department. Types 1 (person) and 2 (search result, its search key highlighted in the name)
 * open AddressDetailActivity with the person id and the flag.
 */
public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.BookHolder> {

    /**
     * Starts empty so getItemCount works before setData. setData may set it to null, which
     * getItemCount treats as zero rows.
     */
    List<AddressBookBean.MessageBean> list = new ArrayList<>();
    LayoutInflater layoutInflater;
    Context context;
    /**
     * Passed on unchanged as the "flag" extra. It is read at tap time, so a later setFlag applies
     * to rows already bound.
     */
    String flag = "";
    ItemClickListener itemClickListener;

    public AddressBookAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<AddressBookBean.MessageBean> list) {
        // Keeps the caller's list itself. Later changes to it show up only after another notify
        // call.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(layoutInflater.inflate(R.layout.item_address_book, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        final AddressBookBean.MessageBean bean = list.get(position);
        if (bean.getType() == 0) {
            holder.nameTv.setText(Check.checkNull(bean.getDEPT_NAME()));
            // Visibility of positionTv is set in both branches because holders are recycled
            // between department and person rows.
            holder.positionTv.setVisibility(View.GONE);
        } else {
            String name = Check.checkNull(bean.getName());
            // A new SpannableString on each bind, so a recycled row never keeps an old highlight.
            SpannableString text = new SpannableString(name);
            String key = bean.getSearchKey();
            // contains is checked first, so indexOf never returns -1 here. Only the first match is
            // coloured, and matching is case-sensitive: name "Anna Annis" with key "Ann" colours 0
            // to 3 only.
            if (bean.getType() == 2 && key != null && !key.equals("") && name.contains(key)) {
                int start = name.indexOf(key);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#3F9FE0")), start,
                        start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameTv.setText(text);
            holder.positionTv.setText(Check.checkNull(bean.getPostion()));
            holder.positionTv.setVisibility(View.VISIBLE);
        }
        // The listener captures this position's bean and is replaced on every bind, so a recycled
        // holder never opens the row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getType() == 0) {
                    // With no listener set, tapping a department does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(bean);
                    }
                } else {
                    // Person and search-result rows go straight to the detail screen and never
                    // call the listener.
                    Intent intent = new Intent(context, AddressDetailActivity.class);
                    intent.putExtra("personId", bean.getPerson_ID());
                    intent.putExtra("flag", flag);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public interface ItemClickListener {
        void onItemClick(AddressBookBean.MessageBean bean);
    }

    /**
     * Looks up both text views once when the holder is created; every later bind reuses them.
     */
    static class BookHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView positionTv;

        BookHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            positionTv = itemView.findViewById(R.id.positionTv);
        }
    }
}
