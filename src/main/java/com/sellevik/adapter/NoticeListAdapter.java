/*
 * Shows announcement rows held as maps, each with a title, a publish time and a follow icon, and
 * opens the article detail screen when a row is tapped. Tapping the icon stores the row index in
 * checkPoint, sets a yes/no prompt and shows one dialog that the constructor builds once and every
 * row shares. The dialog's confirm button reads that index back and builds two multipart parts,
 * the user id and the article id. It sends an add-follow or a remove-follow request depending on
 * the prompt text. A successful reply flips the row's "isUserConcern" flag and redraws the list,
 * and a failure only shows a toast.
 */
package com.sellevik.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.workbench.NoticeWorkDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 公示公告adapter
 */
public class NoticeListAdapter extends BaseAdapter {
    List<Map<String, Object>> mapList;
    Context context;
    LayoutInflater layoutInflater;
    /**
     * Position of the row whose icon was tapped last. The icon listener in getView writes it and
     * the confirm handler reads it, so it must be set before the dialog is shown. It starts at 0.
     */
    int checkPoint = 0;
    /**
     * The dialog and its views are created once in the constructor and reused for every row; only
     * contentTv changes between uses.
     */
    View dialogView;
    TextView contentTv;
    Button confirmBtn;
    Button cancelBtn;
    Dialog dialog;
    /**
     * Reloaded from the stored person id on every confirm click, so the starting empty value is
     * never sent.
     */
    String userId = "";


    public NoticeListAdapter(final Context context) {
        super();
        this.context = context;
        mapList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);

        dialogView = LayoutInflater.from(context).inflate(R.layout.view_attention, null);
        contentTv = (TextView) dialogView.findViewById(R.id.contentTv);
        cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
        confirmBtn = (Button) dialogView.findViewById(R.id.confirmBtn);

        dialog = new AlertDialog.Builder(context).setView(dialogView).create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Runs for both prompts; the text that the icon listener put in contentTv decides which
        // request is sent.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userId = (String) WYObject.getObject(context, AppConfig.PERSONID);
                // Made final so the response callbacks below write the follow flag into this same
                // row map.
                final Map<String, Object> map = (Map<String, Object>) getItem(checkPoint);
                // Every row must hold an "articleId" value; toString is called on it directly.
                String articleId = map.get("articleId").toString();
                // Names and values pair up by index: "userID" carries userId and "Article_ID"
                // carries articleId.
                String[] strings = {"userID", "Article_ID"};
                List<String> values = new ArrayList<>();
                values.add(userId);
                values.add(articleId);
                List<Map<String, Object>> paramsObject = new ArrayList<>();
                Map<String, Object> objectMap;
                // Builds one descriptor per name. For example, i = 1 gives FileType "json",
                // FileName "Article_ID" and the article id as FileBody.
                for (int i = 0; i < strings.length; i++) {
                    objectMap = new HashMap<>();
                    objectMap.put("FileType", "json");
                    objectMap.put("FileName", strings[i]);
                    objectMap.put("FileBody", values.get(i));
                    paramsObject.add(objectMap);
                }

                // The two descriptors are handed to RetrofitUtil, which turns them into the parts
                // of the request.
                List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(paramsObject);

                // getView sets this add-follow prompt only when the row's flag is not 1, so the
                // else branch handles rows that are already followed.
                if (contentTv.getText().toString().contains("是否加为关注")) {
                    // The request runs on an IO thread and its callbacks run on the main thread,
                    // where notifyDataSetChanged and the toasts must run.
                    RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                            .addUserConcernArticle((String) WYObject.getObject(context, AppConfig.TOKEN), parts)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(context, "添加关注失败,请稍后再试!");
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    // Only a true success flag changes the row; otherwise the
                                    // server's message is added to the toast.
                                    if (jsonObject.getBoolean("success")) {
                                        // Setting the flag to 1 makes the next getView draw the
                                        // filled icon and gives the cancel prompt on the next tap.
                                        map.put("isUserConcern", 1);
                                        notifyDataSetChanged();
                                        ToastUtil.show(context, "添加关注成功!");
                                    } else {
                                        ToastUtil.show(context, "添加关注失败:" + jsonObject.getString("message"));
                                    }
                                }
                            });
                } else {
                    RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                            .removeUserConcernArticle(parts,(String) WYObject.getObject(context, AppConfig.TOKEN))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(context, "取消关注失败,请稍后再试!");
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    if (jsonObject.getBoolean("success")) {
                                        // Setting the flag to 0 brings back the outline icon and
                                        // the add prompt.
                                        map.put("isUserConcern", 0);
                                        notifyDataSetChanged();
                                        ToastUtil.show(context, "取消关注成功!");
                                    } else {
                                        ToastUtil.show(context, "取消关注失败:" + jsonObject.getString("message"));
                                    }
                                }
                            });
                }


                // The dialog closes as soon as the request is started, not when it finishes; the
                // outcome is reported only by toast.
                dialog.dismiss();
            }
        });

    }

    /**
     * Appends to the rows already shown instead of replacing them, so each call makes the list
     * longer.
     */
    public void addData(List<Map<String, Object>> mapList) {
        this.mapList.addAll(mapList);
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
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row view is reused; a new one is inflated only when none is passed in.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_notice_listview, null);
        }

        TextView listTitle = ViewHolder.get(view, R.id.listName);
        TextView timeText = ViewHolder.get(view, R.id.timeTv);
        ImageView image = ViewHolder.get(view, R.id.img);
        RelativeLayout layout = ViewHolder.get(view, R.id.layout);

        listTitle.setText(mapList.get(position).get("articleTitle").toString());
        timeText.setText(mapList.get(position).get("publicTime").toString());
        // The flag must be stored as an Integer for this cast. A value of 1 means followed, and
        // any other value shows the outline icon.
        if ((int) mapList.get(position).get("isUserConcern") == 1) {
            image.setImageResource(R.mipmap.ic_my_attention_yellow);
        } else {
            image.setImageResource(R.mipmap.ic_my_attention_border);
        }

        // Listeners are set again on every bind so that a recycled view acts on its current
        // position.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPoint = position;
                if ((int) mapList.get(position).get("isUserConcern") == 1) {
                    contentTv.setText("是否取消关注？");
                } else {
                    contentTv.setText("是否加为关注？");
                }
                dialog.show();
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoticeWorkDetailActivity.class);
                // The detail screen gets the article id as a String extra named "Article_ID".
                intent.putExtra("Article_ID", mapList.get(position).get("articleId").toString());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
