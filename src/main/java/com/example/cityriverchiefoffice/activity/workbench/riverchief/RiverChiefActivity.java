/*
 * Shows a paged list of river chiefs that can be filtered by administrative division and by river
 * rank, with pull-down refresh and pull-up load more. onCreate builds two popup filter panels and
 * fills the division panel from AppConfig.AREAJSON. getRiverType then fetches the rank options,
 * fills the rank panel and only then makes the first getRiverList call. Each filter confirm,
 * refresh or load more sets the shared fields rowStart, adminDivCode, riverRankCode, refreshFlag,
 * isLodMore and reload before calling getRiverList. Its success handler reads those flags to
 * decide whether to clear the accumulated rowsListBean, then advances rowStart by pageSize; every
 * request subscription is kept in subscriptionList until onDestroy.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverchief;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.SearchActivity;
import com.example.cityriverchiefoffice.adapter.RiverChiefListAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.application.widget.SwipeRefreshPullLayout;
import com.example.cityriverchiefoffice.bean.AdminDivisionBean;
import com.example.cityriverchiefoffice.bean.RiverChiefInfoListBean;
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

/**
 * 类说明：河长list
 */
public class RiverChiefActivity extends AppCompatActivity {
    /**
     * rankView and areaView are inflated once in setPopView and later searched by setRankPopData
     * and setAreaPopData, so setPopView must run before either of them.
     */
    LayoutInflater layoutInflater;
    View rankView, areaView;
    /**
     * Both popups drop down under their header layouts, and myClick keeps at most one of them open
     * at a time.
     */
    PopupWindow rankPopWindow;
    PopupWindow areaPopWindow;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setting)
    ImageView imageView;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.linearLayout)
    LinearLayout layout;

    @BindView(R.id.areaLayout)
    LinearLayout areaLayout; //按行政区装饰

    @BindView(R.id.rankLayout)
    LinearLayout rankLayout; //按等级装饰

    //下拉刷新的view
    @BindView(R.id.refreshLayout)
    SwipeRefreshPullLayout refreshPullLayout;

    //请求接口监测
    CompositeSubscription subscriptionList;
    //adapter
    RiverChiefListAdapter adapter;
    //是否刷新和加载更多
    boolean isLodMore = false, refreshFlag = false, reload = false;

    //三角符号
    @BindView(R.id.rankImage)
    ImageView rankImage;
    @BindView(R.id.areaImage)
    ImageView areaImage;

    //请求参数
    String userID = "", riverRankCode = "", adminDivCode = AppConfig.ZheJiangCODE;
    /**
     * rowStart is the offset of the next page. It is reset to 0 for a refresh or a new filter and
     * grows by pageSize after each successful response, so the offsets go 0, 20, 40 as pages load.
     */
    int pageSize = 20, rowStart = 0;
    //河道级别（按行政区和按等级）
    List<RiverTypeEnumBean.MessageBean> riverTypeList = new ArrayList<>();
    /**
     * onCreate replaces this with the parsed AppConfig.AREAJSON. Its order must match the children
     * of areaFlowLayout, because the confirm handler maps checked child j to areaBeanList.get(j).
     */
    List<AdminDivisionBean> areaBeanList = new ArrayList<>();

    /**
     * rankFlowLayout is assigned only after getRiverType succeeds, which is also when the rank
     * panel's buttons get their listeners.
     */
    FlowLayout rankFlowLayout, areaFlowLayout;
    /**
     * These names are paired by index with the values getRiverList builds in paramsList, so
     * riverRankCode is sent under the name "masterType". Reordering either list changes which
     * value each name carries.
     */
    String[] stringParams = {"userID", "adminDivCode", "masterType", "RowStart", "PageSize"};
    //河长列表
    List<RiverChiefInfoListBean.RowsBean> rowsListBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_chief);
        // Binding must come before any use of the annotated views, such as title on the next line.
        ButterKnife.bind(this);
        title.setText("河长");
        subscriptionList = new CompositeSubscription();
        // userID is read from WYObject under AppConfig.PERSONID and sent as the first part of both
        // requests.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        adapter = new RiverChiefListAdapter(this);
        listView.setAdapter(adapter);
        imageView.setImageResource(R.mipmap.ic_search_white);
        imageView.setVisibility(View.VISIBLE);
        // The division filter options come from a fixed JSON string in AppConfig, not from the
        // network, so that panel can be filled right away in this method.
        areaBeanList = JSON.parseArray(AppConfig.AREAJSON, AdminDivisionBean.class);
        //设置popwindow
        setPopView();
        //刷新列表初始设置
        refreshPullLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_bright);
        refreshPullLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        refreshPullLayout.setRefreshing(false);
        // The first list load happens inside getRiverType's success handler. If the rank request
        // fails, the list stays empty until the user pulls to refresh.
        getRiverType();
        //加载更多（上拉）
        refreshPullLayout.setOnLoadListener(new SwipeRefreshPullLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load more clears refreshFlag so the success handler appends rows instead of
                // clearing them, and it keeps rowStart so the next page is requested.
                refreshFlag = false;
                isLodMore = true;
                getRiverList();
            }
        });

        //刷新（下拉）
        refreshPullLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from offset 0, and refreshFlag makes the success handler
                // drop the old rows before adding the new ones.
                refreshFlag = true;
                rowStart = 0;
                getRiverList();
            }
        });

        //行政区popWindow设置数据
        setAreaPopData(areaBeanList);
    }

    /**
     * Handles the header buttons: back, the two filter toggles and the search icon (R.id.setting).
     */
    @OnClick({R.id.finish,R.id.areaLayout, R.id.rankLayout, R.id.setting})
    void myClick(View v) {
        switch (v.getId()) {
            case R.id.areaLayout:
                if (areaPopWindow.isShowing()) {
                    areaPopWindow.dismiss();
                    areaImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                } else {
                    // Opening one panel first dismisses the other and turns its triangle back
                    // down, so only one dropdown is visible and each arrow matches its panel's
                    // state.
                    rankPopWindow.dismiss();
                    rankImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                    areaImage.setBackgroundResource(R.mipmap.ic_up_triangle);
                    areaPopWindow.showAsDropDown(areaLayout);
                }
                break;
            case R.id.rankLayout:
                if (rankPopWindow.isShowing()) {
                    rankPopWindow.dismiss();
                    rankImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                } else {
                    areaPopWindow.dismiss();
                    areaImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                    rankImage.setBackgroundResource(R.mipmap.ic_up_triangle);
                    rankPopWindow.showAsDropDown(rankLayout);
                }
                break;
            case R.id.setting:
                // Opens SearchActivity with the extra type set to "riverChief".
                Intent intent =new Intent(RiverChiefActivity.this, SearchActivity.class);
                intent.putExtra("type","riverChief");
                startActivity(intent);
                break;
            case R.id.finish:
                finish();
                break;
            default:
                break;
        }
    }

    //设置点击监听
    public class MyClickListener implements View.OnClickListener {
        /**
         * One listener class handles reset and confirm for both panels by checking the clicked
         * view id. Each button gets its own instance, but all instances share the activity's
         * fields.
         */
        @Override
        public void onClick(View v) {
            int areaCount, rankCount;
            switch (v.getId()) {
                case R.id.chiefAreaResetBtn:
                    // Reset clears the division code and unchecks every option but does not
                    // reload; the current rows stay until a later confirm.
                    adminDivCode = "";
                    //行政区选择重置按钮
                    areaCount = areaFlowLayout.getChildCount();
                    for (int j = 0; j < areaCount; j++) {
                        final CheckedTextView areaCkView = (CheckedTextView) areaFlowLayout.getChildAt(j);
                        areaCkView.setChecked(false);
                    }
                    break;
                case R.id.chiefAreaConfirm:
                    adminDivCode = "";
                    //行政区确认按钮
                    areaCount = areaFlowLayout.getChildCount();
                    for (int j = 0; j < areaCount; j++) {
                        final CheckedTextView areaCkView = (CheckedTextView) areaFlowLayout.getChildAt(j);
                        if (areaCkView.isChecked()) {
                            // Child j maps to areaBeanList.get(j) because setAreaPopData added one
                            // view per entry in list order. The tap handler keeps at most one
                            // child checked, so at most one code is picked up.
                            adminDivCode = areaBeanList.get(j).getParentAdminCode();
                        }

                    }
                    // An empty code means nothing was checked, so a toast is shown and the panel
                    // stays open. Otherwise reload and rowStart 0 make the success handler replace
                    // the old rows with the first page for the new division.
                    if (adminDivCode.equals("")) {
                        ToastUtil.show(RiverChiefActivity.this, "您还未选择行政区");
                    } else {
                        areaPopWindow.dismiss();
                        areaImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                        reload = true;
                        rowStart = 0;
                        getRiverList();
                    }
                    break;
                case R.id.chiefTypeResetBtn:
                    //河道等级选择重置按钮
                    rankCount = rankFlowLayout.getChildCount();
                    // Rank reset clears riverRankCode and unchecks every option without reloading
                    // the list.
                    riverRankCode = "";
                    for (int j = 0; j < rankCount; j++) {
                        CheckedTextView checkedTextView = (CheckedTextView) rankFlowLayout.getChildAt(j);
                        checkedTextView.setChecked(false);
                    }
                    break;
                case R.id.chiefTypeConfirm:
                    //河道等级确认按钮
                    riverRankCode = "";
                    rankCount = rankFlowLayout.getChildCount();
                    for (int j = 0; j < rankCount; j++) {
                        CheckedTextView checkedTextView = (CheckedTextView) rankFlowLayout.getChildAt(j);
                        if (checkedTextView.isChecked()) {
                            // Child j maps to riverTypeList.get(j) in the same way, because
                            // setRankPopData added one view per message in order.
                            riverRankCode = riverTypeList.get(j).getCode();
                            Log.e("河道类型编码",riverRankCode);
                        }
                    }
                    // As with divisions, confirming with nothing checked shows a toast. Otherwise
                    // the list restarts at offset 0 with reload set, so the old rows are cleared.
                    if (riverRankCode.equals("")) {
                        ToastUtil.show(RiverChiefActivity.this, "您还未选择河道级别类型");
                    } else {
                        rankPopWindow.dismiss();
                        rankImage.setBackgroundResource(R.mipmap.ic_down_triangle);
                        reload = true;
                        rowStart = 0;
                        getRiverList();
                    }
                    break;
            }
        }
    }

    //设置弹窗
    public void setPopView() {
        layoutInflater = LayoutInflater.from(this);
        rankView = layoutInflater.inflate(R.layout.view_riverchief_type_popup, null);
        areaView = layoutInflater.inflate(R.layout.view_riverchief_area_popup, null);
        // Both popups are created at full width and height and reused for the life of the
        // activity.
        rankPopWindow = new MyPopupWindow(rankView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        areaPopWindow = new MyPopupWindow(areaView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rankPopWindow.setBackgroundDrawable(null);
        areaPopWindow.setBackgroundDrawable(null);
    }

    //获取弹框里面选择列表
    public void getRiverType() {
        // Shows the loading dialog, then posts a single multipart part carrying userID to fetch
        // the river rank options.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Each part is described by a map of FileType, FileName and FileBody, which
        // RetrofitUtil.filesToMultipartBodyParts turns into multipart parts. getRiverList builds
        // its request the same way.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> stringmap = new HashMap<>();
        stringmap.put("FileType", "json");
        stringmap.put("FileName", "userID");
        stringmap.put("FileBody", userID);
        files.add(stringmap);
        List<MultipartBody.Part> riverTypeEnumParams = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on the io scheduler and is observed on the Android main thread, so the
        // callbacks can update views directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverTypeEnum(riverTypeEnumParams).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                ToastUtil.show(RiverChiefActivity.this, "获取河道级别信息失败");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                // The null check sends a response with no "success" key to the failure branch
                // instead of unboxing a null Boolean.
                if (jsonObject.getBoolean("success") != null && jsonObject.getBoolean("success")) {
                    RiverTypeEnumBean riverTypeEnumBean = JSON.parseObject("" + jsonObject, RiverTypeEnumBean.class);
                    // The parsed rank enum is stored with WYObject under AppConfig.RiverTypeEnum
                    // before it is used here.
                    WYObject.saveObject(RiverChiefActivity.this, riverTypeEnumBean, AppConfig.RiverTypeEnum);
                    riverTypeList = riverTypeEnumBean.getMessage();
                    //获取到信息后填充popWindow
                    setRankPopData(riverTypeList);
                    // This is where the first page of river chiefs is requested, after the rank
                    // panel has been filled.
                    getRiverList();

                } else {
                    ToastUtil.show(RiverChiefActivity.this, "获取河道级别信息失败：");
                    RXFragUtil.dismissDialog(getSupportFragmentManager());
                }
            }
        });
        // Added to subscriptionList so that onDestroy can unsubscribe it if it is still pending.
        subscriptionList.add(subscription);
    }

    //河道级别弹窗填充选择
    public void setRankPopData(List<RiverTypeEnumBean.MessageBean> messageList) {
        // Builds one CheckedTextView per rank message in list order and wires the panel's reset
        // and confirm buttons to MyClickListener.
        rankFlowLayout = (FlowLayout) ViewHolder.get(rankView, R.id.chiefTypeFlowLayout);
        //重置按钮
        final Button resetBtn = (Button) ViewHolder.get(rankView, R.id.chiefTypeResetBtn);
        //确定按钮
        Button confirmBtn = (Button) ViewHolder.get(rankView, R.id.chiefTypeConfirm);
        resetBtn.setOnClickListener(new MyClickListener());
        confirmBtn.setOnClickListener(new MyClickListener());

        for (int i = 0; i < messageList.size(); i++) {
            RiverTypeEnumBean.MessageBean typeBean = messageList.get(i);
            final CheckedTextView checkedTextView = new CheckedTextView(this);
            checkedTextView.setBackgroundResource(R.drawable.select_textbg);
            // 20dp of horizontal and 5dp of vertical padding are converted to pixels with dip2px.
            checkedTextView.setPadding(dip2px(this, 20), dip2px(this, 5), dip2px(this, 20), dip2px(this, 5));
            checkedTextView.setTextAppearance(this, R.style.checkTextViewStyle);
            checkedTextView.setText(typeBean.getName());
            rankFlowLayout.addView(checkedTextView);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single-select toggle: tapping a checked option unchecks it, and tapping an
                    // unchecked one clears every option before checking it. This keeps at most one
                    // option checked.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        int childCount = rankFlowLayout.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            CheckedTextView view = (CheckedTextView) rankFlowLayout.getChildAt(j);
                            view.setChecked(false);
                        }
                        checkedTextView.setChecked(true);
                    }
                }
            });

        }
    }

    /**
     * Converts dp to whole pixels using the screen density.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, 5dp gives
        // 7.5 + 0.5 = 8, and 20dp at density 2.0 gives 40.5, which truncates to 40.
        return (int) (dpValue * scale + 0.5f);
    }

    //根据条件获取河长列表
    public void getRiverList() {
        // Requests one page using the current filters and offset. Callers set rowStart and the
        // flags beforehand to choose between append, refresh and reload.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<String> paramsList = new ArrayList<>();
        // The order must follow stringParams: userID, adminDivCode, riverRankCode, rowStart,
        // pageSize. Unset filters are sent as they stand: riverRankCode starts as "" and
        // adminDivCode starts as AppConfig.ZheJiangCODE.
        paramsList.add(userID);
        paramsList.add(adminDivCode);//adminDivCode
        paramsList.add(riverRankCode);  //等级编码
        paramsList.add(rowStart + "");  //开始
        paramsList.add(pageSize + "");   //每页条数
        List<Map<String, Object>> files = new ArrayList<>();
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> stringmap = new HashMap<>();
            stringmap.put("FileType", "json");
            stringmap.put("FileName", stringParams[i]);
            stringmap.put("FileBody", paramsList.get(i));
            files.add(stringmap);
        }

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        Subscription riverChiefListSubscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getManagePageListAd(parts).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error, whichever indicator was active is stopped and its flag is cleared.
                // rowStart is not advanced, so the next attempt asks for the same page again.
                ToastUtil.show(RiverChiefActivity.this, "获取河长信息失败!");
                Log.e("错误信息", e.toString());
                if (refreshFlag && refreshPullLayout != null) {
                    refreshFlag = false;
                    refreshPullLayout.setRefreshing(false);
                }
                if (isLodMore) {
                    refreshPullLayout.setLoading(false);
                    isLodMore = false;
                }
                RXFragUtil.dismissDialog(getSupportFragmentManager());
            }

            @Override
            public void onNext(JSONObject jsonObject) {
                RXFragUtil.dismissDialog(getSupportFragmentManager());
                // Both refreshFlag and reload clear the accumulated rows, but reload is reset here
                // while refreshFlag stays set until its indicator is stopped further down.
                if (jsonObject.getBoolean("success")) {
                    if (refreshFlag) {
                        //刷新清空之前数据
                        rowsListBean.clear();
                    }
                    if (reload) {
                        //重新筛选清空之前数据
                        rowsListBean.clear();
                        reload = false;
                    }
                    RiverChiefInfoListBean riverChiefInfoListBean = JSON.parseObject("" + jsonObject, RiverChiefInfoListBean.class);
                    List<RiverChiefInfoListBean.RowsBean> rowsBeanList = riverChiefInfoListBean.getRows();
                    // New rows are appended to the shared list, which is handed to the adapter
                    // again before the change is announced.
                    rowsListBean.addAll(rowsBeanList);
                    adapter.setData(rowsListBean);
                    adapter.notifyDataSetChanged();
                    // The offset moves by pageSize whatever the number of rows returned. A refresh
                    // asks for offset 0 and leaves rowStart at 20, and the next load more asks for
                    // 20 and leaves it at 40.
                    rowStart += pageSize;
                } else {
                    // When success is false, the rows and rowStart are left unchanged and the
                    // server's message is shown.
                    ToastUtil.show(RiverChiefActivity.this, "获取河长信息失败：" + jsonObject.getString("message"));
                }
                // The load-more and refresh indicators are stopped on both the success and the
                // failure branch, and "刷新成功" is shown for any finished refresh.
                if (isLodMore) {
                    refreshPullLayout.setLoading(false);
                    isLodMore = false;
                }
                if (refreshFlag && refreshPullLayout != null) {
                    refreshPullLayout.setRefreshing(false);
                    ToastUtil.show(RiverChiefActivity.this, "刷新成功");
                    refreshFlag = false;
                }
            }
        });
        subscriptionList.add(riverChiefListSubscription);
    }

    //行政区设置弹窗
    public void setAreaPopData(List<AdminDivisionBean> areaBeanList) {
        // The parameter hides the field of the same name; onCreate passes the field, so indexes
        // still match the confirm handler. Each option shows getParentAdminName, while the confirm
        // handler sends getParentAdminCode.
        areaFlowLayout = (FlowLayout) ViewHolder.get(areaView, R.id.chiefAreaFlowLayout);
        //重置按钮
        final Button resetBtn = (Button) ViewHolder.get(areaView, R.id.chiefAreaResetBtn);
        //确认按钮
        Button confirmBtn = (Button) ViewHolder.get(areaView, R.id.chiefAreaConfirm);
        resetBtn.setOnClickListener(new MyClickListener());
        confirmBtn.setOnClickListener(new MyClickListener());

        for (int i = 0; i < areaBeanList.size(); i++) {
            AdminDivisionBean typeBean = areaBeanList.get(i);
            final CheckedTextView checkedTextView = new CheckedTextView(this);
            checkedTextView.setBackgroundResource(R.drawable.select_textbg);
            checkedTextView.setPadding(dip2px(this, 20), dip2px(this, 5), dip2px(this, 20), dip2px(this, 5));
            checkedTextView.setTextAppearance(this, R.style.checkTextViewStyle);
            checkedTextView.setText(typeBean.getParentAdminName());
            areaFlowLayout.addView(checkedTextView);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same single-select toggle as the rank panel, so at most one
                    // division is checked.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        int childCount = areaFlowLayout.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            CheckedTextView view = (CheckedTextView) areaFlowLayout.getChildAt(j);
                            view.setChecked(false);
                        }
                        checkedTextView.setChecked(true);
                    }
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes every collected request, so their callbacks no longer run after the
        // activity is gone.
        subscriptionList.clear();
    }
}
