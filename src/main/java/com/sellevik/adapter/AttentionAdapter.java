/*
 * Lists rivers with six water-count figures, a picture, length, chief and type, and lets the user
 * follow or unfollow a river through one shared confirm dialog. getView binds each row and wires
 * two taps. The icon tap stores the row in clickPosition, sets the dialog prompt from
 * Is_User_Concern and shows the dialog. The row tap opens RiverDetailInfoActivity. The confirm
 * button reads clickPosition and the prompt text, posts a multipart add or remove request, and on
 * a successful reply flips the row's concern flag and redraws, so the icon tap must run before
 * confirm.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.RiverWaterQualityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttentionAdapter extends BaseAdapter {

    /**
     * Rows shown by the adapter. addData appends to it, setData swaps in the caller's list itself,
     * and getView and the confirm handler index into it.
     */
    List<RiverWaterQualityBean.RowsBean> mapList = new ArrayList<>();
    LayoutInflater mInflater;
    Context context;
    TextView contentTv;
    Button cancelBtn, confirmBtn;
    Dialog dialog;
    View dialogView;
    /**
     * Prefix joined to each row's picture URL, read once in the constructor from the value
     * WYObject holds under AppConfig.FileUrlPrefix.
     */
    String fileUrlPrefix = "";
    /**
     * Row the dialog acts on. The icon tap in getView writes it and the confirm handler reads it,
     * so the one dialog serves whichever row was tapped last.
     */
    int clickPosition;
    /**
     * Part names for the follow requests, matched by index to the user ID and river ID values
     * built in the confirm handler.
     */
    String[] params = new String[]{"userID", "River_ID"};

    public AttentionAdapter(Context context) {
        this.context = context;
        fileUrlPrefix = (String) WYObject.getObject(context, AppConfig.FileUrlPrefix);
        mInflater = LayoutInflater.from(context);
        mapList = new ArrayList<>();
        // The dialog and its views are built once here and reused for every row; only the prompt
        // text and clickPosition change between shows.
        dialogView = LayoutInflater.from(context).inflate(R.layout.view_attention, null);
        contentTv = (TextView) dialogView.findViewById(R.id.contentTv);
        cancelBtn = (Button) dialogView.findViewById(R.id.cancelBtn);
        confirmBtn = (Button) dialogView.findViewById(R.id.confirmBtn);
        dialog = new AlertDialog.Builder(context).setView(dialogView).create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row bean is fetched at confirm time and kept in a local, so the reply
                // updates this same bean even if the list is replaced while the request runs.
                RiverWaterQualityBean.RowsBean rowsBean = (RiverWaterQualityBean.RowsBean) getItem(clickPosition);
                String riverId = rowsBean.getRiver_ID();
                String userId = (String) WYObject.getObject(context, AppConfig.PERSONID);
                List<String> list = new ArrayList<>();
                list.add(userId);
                list.add(riverId);
                List<Map<String, Object>> paramsObject = new ArrayList<>();
                // Builds one JSON part description per name: index 0 gives FileName userID with
                // the user's ID as body, and index 1 gives River_ID with the river ID. The maps
                // are then turned into multipart parts.
                for (int i = 0; i < params.length; i++) {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("FileType", "json");
                    map1.put("FileName", params[i]);
                    map1.put("FileBody", list.get(i));
                    paramsObject.add(map1);
                }
                List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(paramsObject);
                // The request kind follows the prompt the icon tap set: the add-follow prompt
                // sends addUserConcernRiver, and any other text sends removeUserConcernRiver. The
                // call runs on the io scheduler and its result is observed on the main thread,
                // where the adapter and toasts are updated.
                if (contentTv.getText().toString().contains("是否加为关注")) {
                    RetrofitUtil.getRetrofit()
                            .create(ServiceAPI.class)
                            .addUserConcernRiver(parts)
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
                                    // The reply's success flag decides the outcome. On true the
                                    // bean's flag becomes 1 and notifyDataSetChanged redraws the
                                    // filled icon; on false the server message is shown. A network
                                    // error goes to onError and leaves the flag unchanged.
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        rowsBean.setIs_User_Concern(1);
                                        notifyDataSetChanged();
                                        ToastUtil.show(context, "添加关注成功!");
                                    } else {
                                        ToastUtil.show(context, "添加关注失败:" + jsonObject.getString("message"));
                                    }
                                }
                            });
                } else {
                    RetrofitUtil.getRetrofit()
                            .create(ServiceAPI.class)
                            .removeUserConcernRiver(parts)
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
                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        rowsBean.setIs_User_Concern(0);
                                        notifyDataSetChanged();
                                        ToastUtil.show(context, "取消关注成功!");
                                    } else {
                                        ToastUtil.show(context, "取消关注失败:" + jsonObject.getString("message"));
                                    }
                                }
                            });
                }
                // Dismissed right after the request is subscribed, without waiting for the reply;
                // the outcome appears later as a toast.
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends to the current rows, for example for paged loading. A null list is ignored and the
     * shown rows stay as they are.
     */
    public void addData(List<RiverWaterQualityBean.RowsBean> rowsBeanList) {
        if (rowsBeanList != null) {
            mapList.addAll(rowsBeanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list by reference rather than copying it, so later changes the caller makes to
     * that list show up here. A null list leaves the current rows.
     */
    public void setData(List<RiverWaterQualityBean.RowsBean> rowsBeanList) {
        if (rowsBeanList != null) {
            mapList = rowsBeanList;
            notifyDataSetChanged();
        }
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Reuses a recycled row view when one is given. Every field and listener below is set
        // again, so a reused view shows this position's data.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.item_attention, null);
        ImageView myAttentionImg = ViewHolder.get(convertView, R.id.myAttentionImg);
        LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
        TextView riverName = ViewHolder.get(convertView, R.id.riverName);
        TextView riverChief = ViewHolder.get(convertView, R.id.riverChief);
        TextView riverType = ViewHolder.get(convertView, R.id.riverType);
        TextView riverLengthTv = ViewHolder.get(convertView, R.id.riverLengthTv);
        ImageView riverPic = ViewHolder.get(convertView, R.id.riverPic);
        TextView waterCount1 = ViewHolder.get(convertView, R.id.waterCount1);
        TextView waterCount2 = ViewHolder.get(convertView, R.id.waterCount2);
        TextView waterCount3 = ViewHolder.get(convertView, R.id.waterCount3);
        TextView waterCount4 = ViewHolder.get(convertView, R.id.waterCount4);
        TextView waterCount5 = ViewHolder.get(convertView, R.id.waterCount5);
        TextView waterCount6 = ViewHolder.get(convertView, R.id.waterCount6);
        waterCount1.setText(String.valueOf(mapList.get(position).getWaterCount1()));
        waterCount2.setText(String.valueOf(mapList.get(position).getWaterCount2()));
        waterCount3.setText(String.valueOf(mapList.get(position).getWaterCount3()));
        waterCount4.setText(String.valueOf(mapList.get(position).getWaterCount4()));
        waterCount5.setText(String.valueOf(mapList.get(position).getWaterCount5()));
        waterCount6.setText(String.valueOf(mapList.get(position).getWaterCount6()));
        // The picture URL is fileUrlPrefix plus the row's path. The river background image shows
        // both while loading and after a failed load.
        Glide.with(context).load(fileUrlPrefix + mapList.get(position).getRiverPicUrl()).placeholder(R.mipmap.ic_river_bg)
                .error(R.mipmap.ic_river_bg)
                .into(riverPic);
        double length = mapList.get(position).getLength();
        // Length is shown with the unit appended, e.g. 12.5 becomes "12.5km".
        riverLengthTv.setText(length + "km");
        riverName.setText(mapList.get(position).getRiver_Name());
        riverChief.setText("河湖长姓名：" + mapList.get(position).getRiver_Person_Name());
        // Only the first character of the type name is shown; a null or empty name skips the call.
        if (mapList.get(position).getRiver_Type_Name() != null && !mapList.get(position).getRiver_Type_Name().isEmpty())
            riverType.setText((mapList.get(position).getRiver_Type_Name()).substring(0, 1));
        //0没有关注 1关注
        if (mapList.get(position).getIs_User_Concern() == 1)
            myAttentionImg.setImageResource(R.mipmap.ic_my_attention_yellow);
        else
            myAttentionImg.setImageResource(R.mipmap.ic_my_attention_border);
        // Tap on the follow icon: records the row in clickPosition and sets the prompt to ask
        // about unfollowing when the flag is 1, or following otherwise. The confirm handler later
        // reads this prompt to pick the request.
        myAttentionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPosition = position;
                if (mapList.get(position).getIs_User_Concern() == 1)
                    contentTv.setText("是否取消关注？");
                else
                    contentTv.setText("是否加为关注？");
                dialog.show();
            }
        });

        // Tap on the row body opens the detail screen with the river ID, the name passed through
        // Check.checkNull, and the water area type code.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String waterTypeCode = mapList.get(position).getWater_Area_Type();
                Intent intent = new Intent(context, RiverDetailInfoActivity.class);
                intent.putExtra("riverId", mapList.get(position).getRiver_ID());
                intent.putExtra("riverName", Check.checkNull(mapList.get(position).getRiver_Name()));
                intent.putExtra("waterTypeCode", waterTypeCode);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
