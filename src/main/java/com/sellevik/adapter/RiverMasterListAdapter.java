/*
 * Backs a list of river masters, one row per RiverMasterListBean.RowsBean, and lets the user
 * follow or unfollow each one through a single shared confirmation dialog. Tapping a row's
 * attention icon stores the row index in checkPosition and sets the dialog text. The confirm
 * button then reads that index and that text to pick the add or the remove request. A successful
 * response flips the row's Is_User_Concern flag and redraws the list, which swaps the icon.
 * Tapping elsewhere on the row opens the river chief screen for that person.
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
import com.example.cityriverchiefoffice.activity.workbench.riverchief.NewVersionRiverChiefActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.RiverMasterListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RiverMasterListAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<RiverMasterListBean.RowsBean> rowsBeanList;
    /**
     * The dialog views are built once in the constructor and reused for every row, so the dialog's
     * text is the only record of which action is pending.
     */
    View dialogView;
    TextView contentTv;
    Button cancelBtn;
    Button confirmBtn;
    Dialog dialog;
    /**
     * Index of the row whose icon was last tapped. The icon click in getView writes it and the
     * confirm handler reads it, so it must be set before the dialog is shown.
     */
    int checkPosition;
    String userId="";

    public RiverMasterListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        rowsBeanList =new ArrayList<>();
        dialogView = LayoutInflater.from(context).inflate(R.layout.view_attention,null);
        contentTv = dialogView.findViewById(R.id.contentTv);
        cancelBtn = dialogView.findViewById(R.id.cancelBtn);
        confirmBtn = dialogView.findViewById(R.id.confirmBtn);
        // One dialog instance serves the whole adapter; each time it is shown again, contentTv is
        // updated first.
        dialog =new AlertDialog.Builder(context).setView(dialogView).create();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user's id is read on every confirm instead of once at construction.
                userId = (String) WYObject.getObject(context, AppConfig.PERSONID);

                // Resolves the row from checkPosition. The callbacks below capture rowsBean, so
                // the response updates this object even if another row is tapped before it
                // arrives.
                RiverMasterListBean.RowsBean rowsBean = (RiverMasterListBean.RowsBean) getItem(checkPosition);
                String riverMasterId = rowsBean.getPerson_ID();

                // Field names and values are paired by index. The loop builds one map per name: i
                // = 0 gives FileName userID with the user id as FileBody, and i = 1 gives
                // River_Master_ID with the person id. Reordering one list without the other would
                // send swapped values.
                String[] FileBody = {"userID", "River_Master_ID",};
                List<String> values = new ArrayList<>();
                values.add(userId);
                values.add(riverMasterId);
                List<Map<String, Object>> params = new ArrayList<>();
                for (int i = 0; i < FileBody.length; i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("FileType", "json");
                    map.put("FileName", FileBody[i]);
                    map.put("FileBody", values.get(i));
                    params.add(map);
                }
                // The two maps become the multipart parts used by both requests below.
                List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(params);

                // The action is chosen from the dialog text set in getView, not from the row flag,
                // so the prompt strings there and this check must stay in step.
                if (contentTv.getText().toString().contains("是否加为关注")) {
                    //关注
                    RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                            .addUserConcernRiverMaster(partList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A network or parse failure only shows a toast; the row flag
                                    // stays unchanged.
                                    ToastUtil.show(context,"添加关注失败,请稍后再试!");
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    // Only a true success field marks the row as followed.
                                    // notifyDataSetChanged reruns getView, so the yellow icon
                                    // appears.
                                    if (jsonObject.getBoolean("success")) {
                                        rowsBean.setIs_User_Concern(1);
                                        notifyDataSetChanged();
                                        ToastUtil.show(context,"添加关注成功!");
                                    }else {
                                        // When the server refuses, the toast shows the message it
                                        // returned.
                                        ToastUtil.show(context,"添加关注失败:"+jsonObject.getString("message"));
                                    }
                                }
                            });
                } else {
                    //取消关注
                    RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                            .removeUserConcernRiverMaster(partList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<JSONObject>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.show(context,"取消关注失败,请稍后再试!");
                                }

                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    if (jsonObject.getBoolean("success")) {
                                        // Mirrors the add path but resets the flag to 0, so the
                                        // border icon comes back.
                                        rowsBean.setIs_User_Concern(0);
                                        notifyDataSetChanged();
                                        ToastUtil.show(context,"取消关注成功!");
                                    }else {
                                        ToastUtil.show(context,"取消关注失败:"+jsonObject.getString("message"));
                                    }
                                }
                            });
                }
                // Dismisses right after subscribing. The result arrives later on the main thread
                // and is reported by toast.
                dialog.dismiss();
            }
        });
    }

    /**
     * Appends instead of replacing, so each call adds rows after the current ones and keeps
     * duplicates.
     */
    public void addData(List<RiverMasterListBean.RowsBean> rows){
        rowsBeanList.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rowsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return rowsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever earlier rows change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_rivermaster_list, null);
        }

        // ViewHolder.get runs on every bind, whether the view is new or recycled.
        TextView typeTv = ViewHolder.get(convertView, R.id.typeTv);
        TextView riverMasterNameTv = ViewHolder.get(convertView, R.id.riverMasterName);
        TextView riverNameTv = ViewHolder.get(convertView, R.id.riverName);
        ImageView attentionImg = ViewHolder.get(convertView, R.id.img);
        TextView rankTv = ViewHolder.get(convertView, R.id.rankTv);
        LinearLayout rivermasterLl = ViewHolder.get(convertView, R.id.layout);

        // Shows only the first character of the level name, so a name "ABC" gives "A". A null or
        // empty name hides the badge with alpha 0, which keeps its space in the row.
        if (rowsBeanList.get(position).getRiver_Master_Level_Name()!=null
                && !rowsBeanList.get(position).getRiver_Master_Level_Name().isEmpty()){
            typeTv.setText(rowsBeanList.get(position).getRiver_Master_Level_Name().substring(0,1));
            typeTv.setAlpha(1f);
        }else {
            typeTv.setAlpha(0f);
        }

        riverMasterNameTv.setText(rowsBeanList.get(position).getMaster_Name() );
        riverNameTv.setText(rowsBeanList.get(position).getRiver_Name());

        // Only the value 1 counts as followed; any other value shows the outline icon.
        int isUserConcern = rowsBeanList.get(position).getIs_User_Concern();
        if (isUserConcern == 1) {
            Glide.with(context).load(R.mipmap.ic_my_attention_yellow).into(attentionImg);
        } else {
            Glide.with(context).load(R.mipmap.ic_my_attention_border).into(attentionImg);
        }
        // Listeners are reset on each bind because a recycled view would otherwise keep a closure
        // over an old position.
        attentionImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存选择的position
                checkPosition = position;
                //根据关注状态设置提示内容并弹出确认框
                if (rowsBeanList.get(position).getIs_User_Concern() == 1) {
                    contentTv.setText("是否取消关注？");
                }else {
                    contentTv.setText("是否加为关注？");
                }
                // The dialog is shown only after checkPosition and the text are set, which the
                // confirm handler relies on. The flag is read at click time, so a row changed by a
                // finished request gets the matching prompt.
                dialog.show();
            }
        });

        rivermasterLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's person id and Is_River value to the river chief screen.
                Intent intent = new Intent(context, NewVersionRiverChiefActivity.class);
                intent.putExtra("riverChiefID", rowsBeanList.get(position).getPerson_ID());
                intent.putExtra("isRiver", rowsBeanList.get(position).getIs_River());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
