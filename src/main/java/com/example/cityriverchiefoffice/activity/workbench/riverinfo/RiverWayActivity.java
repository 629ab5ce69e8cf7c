/*
 * Shows a paged list of rivers with three drop-down filters (river level, administrative division,
 * length), plus pull-to-refresh and load-more gestures. Startup first fetches the river level list
 * for the user and builds the level chips from it, and only then requests the first page; the
 * division chips come from a bundled JSON string and the length chips from a fixed label array.
 * Every list request goes through getRiverList, which reads the shared filter fields and the
 * paging offset start. Its response handler uses the refreshFlag, reload and isLoadMore flags to
 * decide whether to replace or append rows and which loading indicators to stop. The confirm
 * buttons in MyClickListener set those fields, reset the offset and request page one again.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.RiverListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.AdminDivisionBean;
import com.example.cityriverchiefoffice.bean.RiverListInfoBean;
import com.example.cityriverchiefoffice.bean.RiverTypeEnumBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.nex3z.flowlayout.FlowLayout;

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

public class RiverWayActivity extends AppCompatActivity {
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.rankLayout)
    LinearLayout rankLayout;
    @BindView(R.id.rankImage)
    ImageView rankImage;
    @BindView(R.id.areaLayout)
    LinearLayout areaLayout;
    @BindView(R.id.areaImage)
    ImageView areaImage;
    @BindView(R.id.lengthLayout)
    LinearLayout lengthLayout;
    @BindView(R.id.lengthImage)
    ImageView lengthImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setting)
    ImageView imageView;
    /**
     * Chip containers inside the three popups; each child is a CheckedTextView whose index matches
     * the position of its entry in riverTypeList, areaBeanList or lengthParams, and the confirm
     * handlers rely on that to map a checked chip back to its value.
     */
    FlowLayout rankFlowLayout,areaFlowLayout,lengthFlowLayout;
    /**
     * Built once in setPopView; click() dismisses the other two before toggling one, so at most
     * one of them shows after a header tap.
     */
    PopupWindow rankPopWindow, areaPopWindow, lengthPopWindow;
    LayoutInflater layoutInflater;
    View rankView, areaView, lengthView;
    /**
     * Multipart part names for the list request, in the exact order getRiverList fills listParams;
     * the two are matched by index, so a new parameter has to be added to both at the same
     * position.
     */
    String[] params = new String[]{"userID", "River_Type", "Admin_Div_Code", "River_Name", "Min_Length", "Max_Length", "RowStart",
            "PageSize"};
    /**
     * Current filter state shared by the popups and every list request; an empty string means no
     * filter and is sent as an empty part.
     */
    String userID = "", riverRankCode = "", adminDivCode = "";
    /**
     * start is the row offset of the next load-more request and advances by pageSize after each
     * successful page, e.g. 0 to 20 to 40. A length bound of 0 means unbounded and is sent as an
     * empty string.
     */
    int pageSize = 20, start = 0, minRiverLength = 0, maxRiverLength = 0;
    /**
     * Accumulated rows across pages; the adapter is given this same list, so clearing it and
     * calling notifyDataSetChanged empties the view.
     */
    List<RiverListInfoBean.RowsBean> baseRowsList = new ArrayList<>();
    /**
     * refreshFlag marks a pull-to-refresh request and reload marks a request made after a filter
     * change; either one makes the next successful response clear the accumulated rows before
     * appending.
     */
    boolean refreshFlag = false, reload = false;
    RiverListAdapter adapter;
    List<RiverTypeEnumBean.MessageBean> riverTypeList = new ArrayList<>();
    /**
     * Holds every request subscription so onDestroy can cancel them together.
     */
    CompositeSubscription subscriptionList;
    /**
     * Replaced in onCreate by the list parsed from AppConfig.AREAJSON; the division chips follow
     * this list's order.
     */
    List<AdminDivisionBean> areaBeanList = new ArrayList<>();
    /**
     * Eleven length ranges; the confirm handler turns chip index i into bounds, so reordering
     * these labels changes which range is queried.
     */
    String[] lengthParams=new String[]{"小于1km","1~2km","2~3km","3~4km","4~5km","5~6km","6~7km","7~8km","8~9km","9~10km","大于10km"};
    /**
     * Set while a load-more request is in flight so the response handlers know to stop the footer
     * loading indicator.
     */
    boolean isLoadMore = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_way);
        ButterKnife.bind(this);
        title.setText("河道");
        // The person ID cached by WYObject is sent as userID with every request.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        subscriptionList = new CompositeSubscription();
        adapter = new RiverListAdapter(this);
        listView.setAdapter(adapter);
        // The ListView shows the no-data view whenever the adapter is empty, including before the
        // first page arrives.
        listView.setEmptyView(findViewById(R.id.noDataView));
        imageView.setImageResource(R.mipmap.ic_search_white);
        imageView.setVisibility(View.VISIBLE);
        // Parsed before setAreaPopData so the division chips can be built right away; the river
        // level chips wait for the network response in getRiverType.
        areaBeanList = JSON.parseArray(AppConfig.AREAJSON, AdminDivisionBean.class);
        // Popups and their content views must exist before any of the set...PopData methods run,
        // because those methods look up their chip containers inside rankView, areaView and
        // lengthView.
        setPopView();
        /**
         * 设置下拉刷新时的颜色值
         */
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshPullLayout.setRefreshing(false);
        /**
         * 一开始加载数据
         */
        getRiverType();
        //加载更多
        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loading more requests the page at the current offset start with the active
                // filters; clearing refreshFlag keeps the response from wiping the rows already
                // shown.
                refreshFlag = false;
                isLoadMore=true;
                getRiverList(riverRankCode, adminDivCode, "", minRiverLength, maxRiverLength, start);
            }
        });
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshFlag tells the response handler to discard the old rows, reset start and
                // stop the refresh spinner.
                refreshFlag = true;
                // The request asks for row 0 directly. start is reset only when the response
                // succeeds and replaces the list, which then advances it from 0 to pageSize.
                getRiverList(riverRankCode, adminDivCode, "", minRiverLength, maxRiverLength, 0);
            }
        });
        // Division and length chips do not depend on the network, so they are built here while the
        // river level request is still running.
        setAreaPopData(areaBeanList);
        setLengthPopData();
    }

    @OnClick({R.id.rankLayout, R.id.areaLayout, R.id.lengthLayout, R.id.finish, R.id.setting})
    void click(View view) {
        // Tapping a filter header closes the other two popups and resets their arrows, then
        // toggles its own popup; the arrow points up while its popup is showing.
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.rankLayout:
                areaPopWindow.dismiss();
                lengthPopWindow.dismiss();
                areaImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                lengthImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                if (rankPopWindow.isShowing()) {
                    rankPopWindow.dismiss();
                    rankImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                } else {
                    rankPopWindow.showAsDropDown(rankLayout);
                    rankImage.setBackgroundResource(R.mipmap.ic_up_triangle);
                }
                break;
            case R.id.areaLayout:
                rankPopWindow.dismiss();
                lengthPopWindow.dismiss();
                rankImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                lengthImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                if (areaPopWindow.isShowing()) {
                    areaPopWindow.dismiss();
                    areaImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                } else {
                    areaPopWindow.showAsDropDown(areaLayout);
                    areaImage.setBackgroundResource(R.mipmap.ic_up_triangle);
                }
                break;
            case R.id.lengthLayout:
                rankPopWindow.dismiss();
                areaPopWindow.dismiss();
                rankImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                areaImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                if(lengthPopWindow.isShowing()){
                    lengthPopWindow.dismiss();
                    lengthImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                }else{
                    lengthPopWindow.showAsDropDown(lengthLayout);
                    lengthImage.setBackgroundResource(R.mipmap.ic_up_triangle);
                }
                break;
            case R.id.setting:
                //进入搜索界面
                startActivity(new Intent(this,SearchActivity.class).
                        putExtra("type","riverWay"));
                break;
            default:
                break;
        }
    }

    /**
     * 获取河道级别服务
     */
    public void getRiverType() {
        // The loading dialog shown here stays up through the first list request; getRiverList's
        // handlers dismiss it, or this method does if the level request fails.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // The server takes each parameter as a named multipart part described by FileType,
        // FileName and FileBody; only userID is sent for the level list.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userID);
        files.add(map);
        List<MultipartBody.Part> riverTypeEnumParams = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverTypeEnum(riverTypeEnumParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(RiverWayActivity.this, "获取河道级别信息失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A missing success field is treated as failure instead of being unboxed.
                        if (jsonObject.getBoolean("success") != null && jsonObject.getBoolean("success")) {
                            RiverTypeEnumBean riverTypeEnumBean = JSON.parseObject("" + jsonObject, RiverTypeEnumBean.class);
                            // The parsed level list is also cached through WYObject under
                            // AppConfig.RiverTypeEnum.
                            WYObject.saveObject(RiverWayActivity.this, riverTypeEnumBean, AppConfig.RiverTypeEnum);
                            riverTypeList = riverTypeEnumBean.getMessage();
                            // Level chips are built only after this succeeds, so the level popup
                            // stays empty if the request fails.
                            setRankPopData(riverTypeList);
                            // The first page is requested only after the levels arrive, with empty
                            // codes, both length bounds 0 (unbounded) and row offset 0.
                            getRiverList(riverRankCode, adminDivCode, "", 0, 0, 0);
                        } else {
                            ToastUtil.show(RiverWayActivity.this, "获取河道级别信息失败：");
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        }
                    }
                });
        subscriptionList.add(subscription);
    }

    /**
     * 获取河道列表信息
     */
    public void getRiverList(String riverType, String adminDivCode, String riverName, int minLength, int maxLength, int rowStart) {
        // Builds one part per name in params, pairing each with listParams at the same index. The
        // level slot is filled from the riverRankCode field and the division slot from the
        // adminDivCode argument; every caller passes riverRankCode as riverType and an empty
        // riverName.
        List<Map<String, Object>> filesRiverInfo = new ArrayList<>();
        List<String> listParams = new ArrayList<>();
        listParams.add(userID);
        listParams.add(riverRankCode);
        listParams.add(adminDivCode);
        listParams.add(riverName);
        // A bound of 0 is sent as an empty part, meaning no limit on that side; e.g. the last
        // length chip gives minLength 10000 and maxLength 0, so only a lower bound goes out.
        if (minLength == 0) {
            listParams.add("");
        } else {
            listParams.add(minLength + "");
        }
        if (maxLength == 0) {
            listParams.add("");
        } else {
            listParams.add(maxLength + "");
        }
        listParams.add(rowStart + "");
        // pageSize is fixed at 20, so each request asks for up to 20 rows starting at rowStart.
        listParams.add(pageSize + "");
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> mapRiverParams = new HashMap<>();
            mapRiverParams.put("FileType", "json");
            mapRiverParams.put("FileName", params[i]);
            mapRiverParams.put("FileBody", listParams.get(i));
            filesRiverInfo.add(mapRiverParams);
        }
        List<MultipartBody.Part> riverListInfo = RetrofitUtil.filesToMultipartBodyParts(filesRiverInfo);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverPageList(riverListInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(RiverWayActivity.this, "获取河道信息失败!");
                        Log.e("错误信息", e.toString());
                        // Both indicators are stopped on failure so the user can pull or scroll
                        // again; start is left unchanged, so a repeated load-more asks for the
                        // same offset.
                        if (refreshFlag && refreshPullLayout != null) {
                            refreshFlag = false;
                            refreshPullLayout.setRefreshing(false);
                        }
                        if (isLoadMore){
                            refreshPullLayout.setLoading(false);
                            isLoadMore=false;
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Dismissing here ends the dialog that getRiverType opened for the first
                        // page.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // Resetting start to 0 before the increment below leaves start equal
                            // to pageSize after a refresh; e.g. with 60 rows loaded, a refresh
                            // replaces them with the first 20 and start becomes 20.
                            if (refreshFlag) {
                                baseRowsList.clear();
                                start = 0;
                            }
                            // A filter confirm has already set start to 0 and requested row 0, so
                            // only the old rows need clearing here.
                            if(reload){
                                baseRowsList.clear();
                                reload=false;
                            }
                            RiverListInfoBean riverListInfoBean = JSON.parseObject("" + jsonObject, RiverListInfoBean.class);
                            List<RiverListInfoBean.RowsBean> rowsBeanList = riverListInfoBean.getRows();
                            // Rows are appended, so a load-more page extends the list; an empty
                            // page adds nothing but still advances start by pageSize.
                            baseRowsList.addAll(rowsBeanList);
                            adapter.setData(baseRowsList);
                            adapter.notifyDataSetChanged();
                            start += pageSize;
                        } else {
                            ToastUtil.show(RiverWayActivity.this, "获取河道信息失败：" + jsonObject.getString("message"));
                        }
//                        与下拉刷新同步暂停加载
                        if(isLoadMore){
                            refreshPullLayout.setLoading(false);
                            isLoadMore=false;
                        }
                        // The refresh spinner is stopped and the toast shown whenever refreshFlag
                        // is still set; clearing the flag afterwards keeps the next load-more from
                        // replacing rows.
                        if (refreshFlag && refreshPullLayout != null) {
                            refreshPullLayout.setRefreshing(false);
                            ToastUtil.show(RiverWayActivity.this, "刷新成功");
                            refreshFlag = false;
                        }
                    }
                });
        subscriptionList.add(subscription);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every pending request, so no response handler touches views after
        // the activity is gone.
        subscriptionList.clear();
    }

    /**
     * popWindow界面初始化
     */
    public void setPopView() {
        layoutInflater = LayoutInflater.from(this);
        rankView = layoutInflater.inflate(R.layout.view_riverrank_popup, null);
        areaView = layoutInflater.inflate(R.layout.view_riverarea_popup, null);
        lengthView=layoutInflater.inflate(R.layout.view_riverlength_popup,null);
        // Each popup is created with match-parent width and height around its inflated layout,
        // which holds the chip container and the reset and confirm buttons looked up later.
        rankPopWindow = new MyPopupWindow(rankView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        areaPopWindow = new MyPopupWindow(areaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lengthPopWindow=new MyPopupWindow(lengthView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rankPopWindow.setBackgroundDrawable(null);
        areaPopWindow.setBackgroundDrawable(null);
        lengthPopWindow.setBackgroundDrawable(null);
    }
    /**
     * 河道级别选择
     */
    public void setRankPopData(List<RiverTypeEnumBean.MessageBean> riverTypeList) {
        // Chips are appended in riverTypeList order without clearing the container first, so child
        // index i matches riverTypeList entry i only while this runs once; MyClickListener reads
        // the code by that index.
        rankFlowLayout = (FlowLayout) ViewHolder.get(rankView, R.id.rankFlowLayout);
        Button rankResetBtn = (Button) ViewHolder.get(rankView, R.id.rankResetBtn);
        Button rankConfirmBtn = (Button) ViewHolder.get(rankView, R.id.rankConfirm);
        // Both buttons share one listener class that dispatches on view ID.
        rankResetBtn.setOnClickListener(new MyClickListener());
        rankConfirmBtn.setOnClickListener(new MyClickListener());
        for (int i = 0; i < riverTypeList.size(); i++) {
            final CheckedTextView checkedTextView = new CheckedTextView(this);
            checkedTextView.setBackgroundResource(R.drawable.select_textbg);
            // Padding of 20dp horizontally and 5dp vertically is converted to pixels with dip2px.
            checkedTextView.setPadding(dip2px(this, 20), dip2px(this, 5), dip2px(this, 20), dip2px(this, 5));
            checkedTextView.setTextAppearance(this, R.style.checkTextViewStyle);
            checkedTextView.setText(riverTypeList.get(i).getName());
            rankFlowLayout.addView(checkedTextView);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a checked chip unchecks it; tapping an unchecked one first unchecks
                    // every chip in the container, so at most one level is selected at a time.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        int count = rankFlowLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            CheckedTextView mTextView = (CheckedTextView) rankFlowLayout.getChildAt(i);
                            mTextView.setChecked(false);
                        }
                        checkedTextView.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * 行政区选择
     */
    public void setAreaPopData(List<AdminDivisionBean> areaBeanList) {
        // Same chip pattern as the level popup; chips show getParentAdminName, and confirm maps
        // the checked index back to getParentAdminCode in areaBeanList.
        areaFlowLayout = (FlowLayout) ViewHolder.get(areaView, R.id.areaFlowLayout);
        Button areaResetBtn = (Button) ViewHolder.get(areaView, R.id.areaResetBtn);
        Button areaConfirmBtn = (Button) ViewHolder.get(areaView, R.id.areaConfirm);
        areaResetBtn.setOnClickListener(new MyClickListener());
        areaConfirmBtn.setOnClickListener(new MyClickListener());
        for (int i = 0; i < areaBeanList.size(); i++) {
            final CheckedTextView checkedTextView = new CheckedTextView(this);
            checkedTextView.setBackgroundResource(R.drawable.select_textbg);
            checkedTextView.setPadding(dip2px(this, 20), dip2px(this, 5), dip2px(this, 20), dip2px(this, 5));
            checkedTextView.setTextAppearance(this, R.style.checkTextViewStyle);
            checkedTextView.setText(areaBeanList.get(i).getParentAdminName());
            areaFlowLayout.addView(checkedTextView);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-select toggle, the same as the level chips.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        int count = areaFlowLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            CheckedTextView mTextView = (CheckedTextView) areaFlowLayout.getChildAt(i);
                            mTextView.setChecked(false);
                        }
                        checkedTextView.setChecked(true);
                    }
                }
            });
        }
    }
    /**
     * 河道长度选择
     */
    public void setLengthPopData() {
        // Builds one chip per lengthParams label; the chip's index is the only link to its range,
        // decoded in the lengthConfirm case.
        lengthFlowLayout = (FlowLayout) ViewHolder.get(lengthView, R.id.lengthFlowLayout);
        Button lengthReset = (Button) ViewHolder.get(lengthView, R.id.lengthResetBtn);
        Button lengthConfirm = (Button) ViewHolder.get(lengthView, R.id.lengthConfirm);
        lengthReset.setOnClickListener(new MyClickListener());
        lengthConfirm.setOnClickListener(new MyClickListener());
        for (int i = 0; i < lengthParams.length; i++) {
            final CheckedTextView checkedTextView = new CheckedTextView(this);
            checkedTextView.setBackgroundResource(R.drawable.select_textbg);
            checkedTextView.setPadding(dip2px(this, 20), dip2px(this, 5), dip2px(this, 20), dip2px(this, 5));
            checkedTextView.setTextAppearance(this, R.style.checkTextViewStyle);
            checkedTextView.setText(lengthParams[i]);
            lengthFlowLayout.addView(checkedTextView);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-select toggle, so the lengthConfirm loop sees at most one checked
                    // chip.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        int count = lengthFlowLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            CheckedTextView mTextView = (CheckedTextView) lengthFlowLayout.getChildAt(i);
                            mTextView.setChecked(false);
                        }
                        checkedTextView.setChecked(true);
                    }
                }
            });
        }
    }

    /**
     * Handles the reset and confirm buttons of all three popups by view ID. Reset clears the chips
     * and the matching filter field without reloading. Confirm reads the checked chip and rejects
     * an empty selection with a toast. Otherwise it closes the popup, sets reload and start to 0
     * and requests page one with all current filters.
     */
    public class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rankResetBtn:
                    int rankCount = rankFlowLayout.getChildCount();
                    // Reset clears the level filter and its chips but does not request a new list;
                    // the change applies on the next request.
                    riverRankCode = "";
                    for (int i = 0; i < rankCount; i++) {
                        CheckedTextView mTextView = (CheckedTextView) rankFlowLayout.getChildAt(i);
                        mTextView.setChecked(false);
                    }
                    break;
                case R.id.rankConfirm:
                    // Clearing first means that if no chip is checked the code stays empty and the
                    // confirm is rejected below, leaving the popup open.
                    riverRankCode = "";
                    int rankConfirmCount = rankFlowLayout.getChildCount();
                    for (int i = 0; i < rankConfirmCount; i++) {
                        CheckedTextView mTextView = (CheckedTextView) rankFlowLayout.getChildAt(i);
                        if (mTextView.isChecked()) {
                            // Child i maps to riverTypeList entry i because the chips were added
                            // in that order.
                            riverRankCode = riverTypeList.get(i).getCode();
                            Log.e("河道类型编码", riverRankCode);
                        }
                    }
                    if (riverRankCode.equals("")) {
                        ToastUtil.show(RiverWayActivity.this, "您还未选择河道级别类型");
                        return;
                    }
                    rankPopWindow.dismiss();
                    rankImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                    // Setting reload and start to 0 makes the response replace the current rows
                    // instead of appending to the previous filter's pages.
                    reload=true;
                    start = 0;
                    getRiverList(riverRankCode, adminDivCode, "", minRiverLength, maxRiverLength, start);
                    break;
                case R.id.areaResetBtn:
                    int areaCount = areaFlowLayout.getChildCount();
                    for (int i = 0; i < areaCount; i++) {
                        CheckedTextView mTextView = (CheckedTextView) areaFlowLayout.getChildAt(i);
                        mTextView.setChecked(false);
                    }
                    // Like the level reset, this only clears state; the next request goes out
                    // without a division filter.
                    adminDivCode="";
                    break;
                case R.id.areaConfirm:
                   adminDivCode="";
                    int areaFlowLayoutCount = areaFlowLayout.getChildCount();
                    for (int i = 0; i < areaFlowLayoutCount; i++) {
                        CheckedTextView mTextView = (CheckedTextView) areaFlowLayout.getChildAt(i);
                        if (mTextView.isChecked()) {
                            // The chip index selects the division code from areaBeanList, matching
                            // the order setAreaPopData used.
                            adminDivCode=areaBeanList.get(i).getParentAdminCode();
                        }
                    }
                    if (adminDivCode.equals("")) {
                        ToastUtil.show(RiverWayActivity.this, "您还未选择行政区");
                        return;
                    }
                    areaPopWindow.dismiss();
                    areaImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                    reload=true;
                    start = 0;
                    getRiverList(riverRankCode, adminDivCode, "", minRiverLength, maxRiverLength, start);
                    break;
                case R.id.lengthResetBtn:
                    // Zero for both bounds means no length filter when the next request is built.
                    minRiverLength=0;
                    maxRiverLength=0;
                    int lengthCount = lengthFlowLayout.getChildCount();
                    for (int i = 0; i < lengthCount; i++) {
                        CheckedTextView mTextView = (CheckedTextView) lengthFlowLayout.getChildAt(i);
                        mTextView.setChecked(false);
                    }
                    break;
                case R.id.lengthConfirm:
                    // flag records whether any chip was checked, because 0 is a valid lower bound
                    // and cannot signal that nothing was selected.
                    boolean flag=false;
                    int lengthFlowLayoutCount = lengthFlowLayout.getChildCount();
                    for (int i = 0; i < lengthFlowLayoutCount; i++) {
                        CheckedTextView mTextView = (CheckedTextView) lengthFlowLayout.getChildAt(i);
                        if (mTextView.isChecked()) {
                            flag=true;
                            // Indices 0 to 9 give a closed range scaled by 1000, e.g. index 2
                            // ("2~3km") gives 2000 and 3000; index 0 gives 0 and 1000, so only the
                            // upper bound is sent.
                            if(i<10){
                                minRiverLength=i*1000;
                                maxRiverLength=(i+1)*1000;
                            }else if(i==10){
                                minRiverLength=i*1000;
                                maxRiverLength=0;
                            }
                        }
                    }
                    if (!flag) {
                        ToastUtil.show(RiverWayActivity.this, "您还没有选择河道长度");
                        return;
                    }
                    lengthPopWindow.dismiss();
                    lengthImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                    // As with the other filters, reload and start set to 0 make the response
                    // replace the list rather than extend it.
                    reload=true;
                    start = 0;
                    getRiverList(riverRankCode, adminDivCode, "", minRiverLength, maxRiverLength, start);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Converts dp to pixels using the screen density, adding 0.5 before truncating to round to the
     * nearest pixel; e.g. 5dp at density 1.5 gives 7.5 + 0.5 = 8 pixels, and 20dp at density 3
     * gives 60.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
