/*
 * Shows the details of one river or lake in a fragment, along with a list of the people
 * responsible for it. The views are bound in onCreateView. Each onResume then reads the river id
 * from the host activity's intent and the user id from stored preferences, and posts both as
 * multipart JSON parts to getRiverByID. The parsed reply goes to setData, which fills
 * PersonAdapter and chooses the river panel or the lake panel from the water area type. Rows in
 * the person list can start a phone call after a confirmation dialog and the CALL_PHONE
 * permission, or open the person's detail activity.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.riverchief.NewVersionRiverChiefActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.bean.RiverDetailBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 河道的基本信息
 */
public class BaseRiverInfoFragment extends Fragment {

    /**
     * These views belong to the river panel and are bound by ButterKnife.bind in onCreateView, so
     * they are null before that call.
     */
    @BindView(R.id.riverType)
    TextView riverType;
    @BindView(R.id.riverLength)
    TextView riverLength;
    @BindView(R.id.adminDivArea)
    TextView adminDivArea;
    @BindView(R.id.parentRiver)
    TextView parentRiver;
    @BindView(R.id.riverStartPoint)
    TextView riverStartPoint;
    @BindView(R.id.riverEndPoint)
    TextView riverEndPoint;
    @BindView(R.id.listView)
    MyListView listView;

    /**
     * Both ids start empty and are set in onResume just before getRemote sends them as the request
     * body parts.
     */
    String riverId = "";
    String userId = "";
    /**
     * Collects the request subscriptions so that onDestroy can cancel them; onResume replaces it
     * with a new instance each time.
     */
    CompositeSubscription subscriptionList;
    View view;

    /**
     * setData toggles these two containers so that exactly one of them is visible for each
     * recognised area type.
     */
    @BindView(R.id.lakesLayout)
    LinearLayout lakesLayout;
    @BindView(R.id.riverLayout)
    LinearLayout riverLayout;

    @BindView(R.id.lakeArea)
    TextView lakeArea;
    @BindView(R.id.lakeName)
    TextView lakeName;
    @BindView(R.id.lakeBasin)
    TextView lakeBasin;
    @BindView(R.id.lakeLevel)
    TextView lakeLevel;
    @BindView(R.id.lakePosition)
    TextView lakePosition;

    /**
     * These caption views are relabelled only for the second area type; the other branches leave
     * whatever text the layout gave them.
     */
    @BindView(R.id.lakeNameTv)
    TextView lakeNameTv;
    @BindView(R.id.lakeLevelTv)
    TextView lakeLevelTv;
    @BindView(R.id.lakeAreaTv)
    TextView lakeAreaTv;

    /**
     * This static cache is shared by every caller of getInstance until onDestroy sets it back to
     * null.
     */
    public static BaseRiverInfoFragment instance = null;

    /**
     * Lazily creates the fragment on first use and then returns the same object until it is
     * destroyed.
     */
    public static BaseRiverInfoFragment getInstance() {
        if (instance == null) {
            instance = new BaseRiverInfoFragment();
        }
        return instance;
    }

    /**
     * The adapter is created in onCreateView, which runs before onResume, so it already exists
     * when the reply reaches setData.
     */
    PersonAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_base_river_info, container, false);
        ButterKnife.bind(this, view);
        adapter = new PersonAdapter(getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The extras come from the host activity's intent, which must carry a "riverId" string;
        // the fragment has no arguments of its own.
        Bundle intent = getActivity().getIntent().getExtras();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        // A fresh container is created before getRemote runs, because getRemote adds its
        // subscription to this field.
        subscriptionList = new CompositeSubscription();
        riverId = intent.getString("riverId");
        getRemote();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes the pending request, so its callbacks stop after destroy;
        // resetting instance makes the next getInstance build a new fragment.
        subscriptionList.clear();
        instance = null;
    }

    /**
     * Builds one part per map, each with FileType "json", a FileName and a FileBody. For example,
     * userId goes under the name "userID" and riverId under "River_ID", in that order.
     */
    public void getRemote() {
        List<Map<String, Object>> fileList = new ArrayList<>();
        Map<String, Object> fileMap = new HashMap<>();
        fileMap.put("FileType", "json");
        fileMap.put("FileName", "userID");
        fileMap.put("FileBody", userId);

        Map<String, Object> paramsMap2 = new HashMap<>();
        paramsMap2.put("FileType", "json");
        paramsMap2.put("FileName", "River_ID");
        paramsMap2.put("FileBody", riverId);

        fileList.add(fileMap);
        fileList.add(paramsMap2);

        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(fileList);

        // The request runs on the io scheduler and its results are delivered on the main thread,
        // so onNext and onError can update views and show toasts.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverByID(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "获取河道详情信息失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A reply whose "success" flag is false shows the server's "message" text
                        // instead of changing any view.
                        if (jsonObject.getBoolean("success")) {
                            // The JSONObject is turned back into text and parsed again, to map the
                            // whole reply onto RiverDetailBean.
                            RiverDetailBean riverDetailBean = JSON.parseObject("" + jsonObject, RiverDetailBean.class);
                            setData(riverDetailBean);
                        } else {
                            ToastUtil.show(getActivity(), "获取河道详情信息失败:" + jsonObject.getString("message"));
                        }
                    }
                });
        subscriptionList.add(subscription);
    }

    /**
     * Hands the person list to the adapter first, then compares getWater_Area_Type against three
     * fixed strings; a value matching none of them leaves both panels as they were.
     */
    public void setData(RiverDetailBean riverDetailBean) {

        List<RiverDetailBean.MessageBean.ListRiverPersonBean> riverPersonBeans = riverDetailBean.getMessage().getListRiverPerson();
        adapter.setData(riverPersonBeans);

        // The first constant selects the river panel: type, length with a " km" suffix,
        // administrative area, parent river, start point and end point.
        if (riverDetailBean.getMessage().getWater_Area_Type().equals("0333499C-87F3-4000-A95D-FE6425FF78E3")) {
            riverLayout.setVisibility(View.VISIBLE);
            lakesLayout.setVisibility(View.GONE);
            riverType.setText(Check.line(riverDetailBean.getMessage().getRiver_Type_Name()));//河道类型
            riverLength.setText(Check.line(riverDetailBean.getMessage().getLength()) + " km");//河道长度
            adminDivArea.setText(Check.line(riverDetailBean.getMessage().getAdmin_Div_Name()));//所属行政分区
            parentRiver.setText(Check.line(riverDetailBean.getMessage().getParent_River_Name()));//父河道名称
            riverStartPoint.setText(Check.line(riverDetailBean.getMessage().getStart_Point()));//河道起点
            riverEndPoint.setText(Check.line(riverDetailBean.getMessage().getEnd_Point()));//河道终点

        } else if (riverDetailBean.getMessage().getWater_Area_Type().equals("BAA26C01-380C-45FB-A165-FABEE7AEA255")) {
            // The second constant shows the lake panel and also rewrites its three captions before
            // filling the values.
            riverLayout.setVisibility(View.GONE);
            lakesLayout.setVisibility(View.VISIBLE);

            lakeNameTv.setText("湖泊名称  ");
            lakeLevelTv.setText("湖泊等级  ");
            lakeAreaTv.setText("湖泊水面面积(k㎡)  ");

            lakeName.setText(Check.line(riverDetailBean.getMessage().getRiver_Name()));
            lakeArea.setText(Check.line(riverDetailBean.getMessage().getSurface_Area()));
            lakeBasin.setText(Check.line(riverDetailBean.getMessage().getBasin_Name()));
            lakeLevel.setText(Check.line(riverDetailBean.getMessage().getRiver_Type_Name()));
            lakePosition.setText(Check.line(riverDetailBean.getMessage().getAdmin_Div_Name()));

        } else if (riverDetailBean.getMessage().getWater_Area_Type().equals("276C74B7-0175-449D-BAC4-E5D4D6D8DB5E")) {
            // The third constant fills the same lake fields from the same getters as the branch
            // above, but does not rewrite the captions.
            riverLayout.setVisibility(View.GONE);
            lakesLayout.setVisibility(View.VISIBLE);

            lakeName.setText(Check.line(riverDetailBean.getMessage().getRiver_Name()));
            lakeArea.setText(Check.line(riverDetailBean.getMessage().getSurface_Area()));
            lakeBasin.setText(Check.line(riverDetailBean.getMessage().getBasin_Name()));
            lakeLevel.setText(Check.line(riverDetailBean.getMessage().getRiver_Type_Name()));
            lakePosition.setText(Check.line(riverDetailBean.getMessage().getAdmin_Div_Name()));
        }

    }


    /**
     * Backs the person list. It starts with an empty list, so getCount returns 0 until setData
     * supplies the reply's entries.
     */
    class PersonAdapter extends BaseAdapter {

        List<RiverDetailBean.MessageBean.ListRiverPersonBean> riverPersonBeans = new ArrayList<>();
        Context context;
        LayoutInflater layoutInflater;

        public PersonAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        /**
         * Keeps a reference to the given list rather than a copy, then asks the list view to
         * redraw every row.
         */
        public void setData(List<RiverDetailBean.MessageBean.ListRiverPersonBean> riverPersonBeans) {
            this.riverPersonBeans = riverPersonBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return riverPersonBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return riverPersonBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position, as no stable id is taken from the bean.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and a new row is inflated only when none is offered; it is
            // inflated with no parent, so it is not attached.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_riverperson_info, null);
            }
            CircleImageView personImg = (CircleImageView) ViewHolder.get(convertView, R.id.personImg);
            TextView riverName = (TextView) ViewHolder.get(convertView, R.id.personNameTv);
            TextView numberTv = (TextView) ViewHolder.get(convertView, R.id.numberTv);
            TextView positionTv = (TextView) ViewHolder.get(convertView, R.id.positionTv);
            LinearLayout phoneLayout = (LinearLayout) ViewHolder.get(convertView, R.id.phoneLayout);
            LinearLayout layout = (LinearLayout) ViewHolder.get(convertView, R.id.layout);
            // Every listener below captures this row's bean and TextViews, so a recycled row gets
            // fresh listeners for its new position.
            RiverDetailBean.MessageBean.ListRiverPersonBean bean = riverPersonBeans.get(position);
            riverName.setText(Check.line(bean.getTrue_Name()));
            numberTv.setText(Check.line(bean.getContact_Number()));
            // The unit and the post are joined with four spaces on a single line.
            positionTv.setText(Check.line(bean.getLx_Contact_Unit())
                    + "    " + Check.line(bean.getPostion()));

            // Tapping the phone area asks for confirmation and shows the number exactly as it is
            // displayed in numberTv.
            phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new AlertDialog.Builder(context).setMessage("是否需要拨打电话？" + numberTv.getText().toString())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Any displayed text shorter than four characters is rejected
                                    // before dialling; for example "123" has length 3 and only
                                    // shows a toast.
                                    if (numberTv.getText().toString().length() < 4) {
                                        ToastUtil.show("无效的电话号码");
                                    } else {
                                        Intent intent = new Intent();
                                        // ACTION_CALL places the call directly without the dialer,
                                        // so the app needs the CALL_PHONE permission: without it the
                                        // system is asked for it and the call waits for the next tap.
                                        intent.setAction(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + numberTv.getText().toString()));
                                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(),
                                                new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                                                    public void onGranted() {
                                                        startActivity(intent);
                                                    }

                                                    // If the permission is refused, nothing is shown and
                                                    // no call is placed.
                                                    public void onDenied(String permission) {
                                                    }
                                                });
                                    }
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                // Cancel does nothing beyond the dialog's own dismissal.
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create();
                    dialog.show();
                }
            });
            // Tapping the row opens NewVersionRiverChiefActivity for this person's id, with
            // isRiver set to "1".
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mIntent = new Intent(context, NewVersionRiverChiefActivity.class);
                    mIntent.putExtra("riverChiefID", bean.getPerson_ID());
                    mIntent.putExtra("isRiver","1");
                    context.startActivity(mIntent);
                }
            });


            return convertView;
        }
    }

}
