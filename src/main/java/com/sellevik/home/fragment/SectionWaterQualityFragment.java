/*
 * Loads water-quality rows for the sections of one river and shows one row at a time. onCreateView
 * runs three steps in order: initParams reads the user id and riverId, initPop builds the picker
 * list and adapter, and getData sends the request. The request's onNext callback needs the adapter
 * and list that initPop built. A successful response fills rowsBeanList, which showData, the
 * adapter and the picker dialog all share. Tapping topName opens the dialog, and choosing an entry
 * shows that row.
 */
package com.sellevik.home.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.SectionWaterQualityBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 断面水质
 */
public class SectionWaterQualityFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView. Once a successful response arrives, getData
     * makes exactly one of noDataTv and contentScroll visible.
     */
    @BindView(R.id.noDataTv)
    TextView noDataTv;
    @BindView(R.id.contentScroll)
    ScrollView contentScroll;

    /**
     * Shows the current section's name and is also the tap target that opens the picker through
     * click().
     */
    @BindView(R.id.topName)
    TextView topName;
    @BindView(R.id.sectionName)
    TextView sectionName;
    @BindView(R.id.sectionType)
    TextView sectionType;
    @BindView(R.id.basin)
    TextView basin;
    @BindView(R.id.admin)
    TextView admin;
    @BindView(R.id.targetQuality)
    TextView targetQuality;
    @BindView(R.id.newQuality)
    TextView newQuality;
    @BindView(R.id.currentStatus)
    TextView currentStatus;
    @BindView(R.id.cause)
    TextView cause;
    @BindView(R.id.historyCount)
    TextView historyCount;


    View view;

    /**
     * Returned by getInstance. onDestroy resets it to null, so the next getInstance call creates a
     * new fragment.
     */
    public static SectionWaterQualityFragment instance = null;

    public static SectionWaterQualityFragment getInstance() {
        if (instance == null) {
            instance = new SectionWaterQualityFragment();
        }
        return instance;
    }

    String userId;
    /**
     * Holds the request subscription so that onDestroy can cancel it.
     */
    CompositeSubscription compositeSubscription;
    String riverId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_section_water_quality, container, false);
        ButterKnife.bind(this, view);

        initParams();
        initPop();
        getData();
        return view;
    }

    private void initParams() {
        // The extras come from the hosting activity's intent, and riverId is read from the
        // "riverId" key.
        Bundle extras = getActivity().getIntent().getExtras();
        // The user id is read through WYObject under AppConfig.PERSONID and is sent as the first
        // request part, "userID".
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        compositeSubscription = new CompositeSubscription();
        riverId = extras.getString("riverId");
    }

    /**
     * onNext assigns this list and showData indexes into it. The adapter is handed the same
     * reference, so a dialog position maps directly to a list index.
     */
    List<SectionWaterQualityBean.RowsBean> rowsBeanList;
    ListView listView;
    MyAdapter adapter;
    /**
     * Stays null until a non-empty response arrives, so click() does nothing before that.
     */
    Dialog dialog;

    private void initPop() {
        // Built once here. getData later sets it as the content of the picker dialog.
        listView = new ListView(getActivity());
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used straight as an index into rowsBeanList, which works because
                // the adapter holds that same list.
                dialog.dismiss();
                showData(position);
            }
        });
    }

    private void getData() {
        // params and objects are parallel lists, and index i of each becomes one request part. For
        // example, index 3 pairs "Month" with the current month as an int, such as 7.
        String[] params = new String[]{"userID", "Admin_Div_Code", "Year", "Month", "Section_ID", "River_ID",
                "WaterQualityStatus", "Section_Type", "Control_Grade", "Search_Key", "PageIndex", "PageSize"};

        String year = DateUtils.getYear();
        String month = DateUtils.getMonth();
        // Integer.parseInt throws NumberFormatException if DateUtils.getMonth returns anything
        // that is not a plain number.
        int months = Integer.parseInt(month);

        List<Object> objects = new ArrayList<>();
        objects.add(userId);
        objects.add("");
        objects.add(year);
        objects.add(months);
        objects.add("");
        objects.add(riverId);
        objects.add("");
        objects.add("");
        objects.add("");
        objects.add("");
        // PageIndex 0 with PageSize 1000 asks for up to 1000 rows in one call, so there is no
        // paging.
        objects.add(0);
        objects.add(1000);


        // Each part is described by a map: FileType "json", FileName set to the parameter name,
        // and FileBody set to its value. RetrofitUtil turns the list of maps into multipart parts.
        List<Map<String, Object>> fileInfos = new ArrayList<>();
        int len = params.length;
        for (int i = 0; i < len; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", objects.get(i));
            fileInfos.add(map);
        }
        List<MultipartBody.Part> part = RetrofitUtil.filesToMultipartBodyParts(fileInfos);
        // The request runs on the IO scheduler and delivers to the main thread, so onNext can
        // touch views directly.
        Subscription subscription = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getWaterSectionQualityPageList(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Only a response with success true is parsed. Any other response leaves
                        // the screen unchanged.
                        if (jsonObject.getBoolean("success")) {
                            SectionWaterQualityBean sectionBean = JSON.parseObject(jsonObject.toString(), SectionWaterQualityBean.class);
                            rowsBeanList = sectionBean.getRows();
                            int size = rowsBeanList.size();
                            // An empty result shows only noDataTv and leaves dialog unset, so
                            // tapping topName then does nothing.
                            if (size == 0) {
                                noDataTv.setVisibility(View.VISIBLE);
                                contentScroll.setVisibility(View.GONE);
                            } else {
                                contentScroll.setVisibility(View.VISIBLE);
                                noDataTv.setVisibility(View.GONE);

                                adapter.setData(rowsBeanList);
                                // A new dialog is created on each non-empty response, wrapping the
                                // same listView built in initPop.
                                dialog = new AlertDialog.Builder(getActivity())
                                        .setView(listView)
                                        .create();
                                // The first row is shown by default, until the user picks another
                                // from the dialog.
                                showData(0);
                            }
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }


    /**
     * 销毁的时候，取消接口的调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes any pending request, so a late response is not delivered to onNext
        // after destruction.
        compositeSubscription.clear();
        instance = null;
    }

    @OnClick(R.id.topName)
    void click() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * position must be a valid index into rowsBeanList. Every text view except currentStatus is
     * overwritten from the chosen row.
     */
    private void showData(int position) {
        SectionWaterQualityBean.RowsBean rowsBean = rowsBeanList.get(position);
        topName.setText("断面：" + Check.line(rowsBean.getSection_Name()) + "【点击切换显示】");
        sectionName.setText(Check.line(rowsBean.getSection_Name()));
        sectionType.setText(Check.line(rowsBean.getSection_Type_Name()));//断面类型
        basin.setText(Check.line(rowsBean.getBasin_Name()));//所属流域
        admin.setText(Check.line(rowsBean.getAdmin_Div_FullName()));//所属行政区域
        targetQuality.setText(Check.line(rowsBean.getWater_Quality_Target()));//目标水质
        newQuality.setText(Check.line(rowsBean.getWater_Quality_Cur()));//最新水质
        // Status 0 means not meeting the target, 1 means normal and 2 means not reported. Any
        // other value leaves currentStatus showing the previous row's text.
        int waterQualityStatus = rowsBean.getWaterQualityStatus();
        if (waterQualityStatus == 0) {
            currentStatus.setText("未达标");
        } else if (waterQualityStatus == 1) {
            currentStatus.setText("正常");
        } else if (waterQualityStatus == 2) {
            currentStatus.setText("未上报");
        }
        cause.setText(Check.line(rowsBean.getReason()));//未达标原因

        historyCount.setText(Check.line(rowsBean.getNotStandard()));//历史未达标次数
    }


    /**
     * Backs the picker list with one row per section, showing the section name. Item ids are
     * simply the positions.
     */
    class MyAdapter extends BaseAdapter {
        List<SectionWaterQualityBean.RowsBean> rowsBeans = new ArrayList<>();
        LayoutInflater mInflater;

        public MyAdapter() {
            mInflater = LayoutInflater.from(getActivity());
        }

        public void setData(List<SectionWaterQualityBean.RowsBean> rowsBeans) {
            // Stores the caller's list reference rather than a copy, then notifies the ListView so
            // it redraws.
            this.rowsBeans = rowsBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return rowsBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return rowsBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused when one is passed in. Otherwise a new row is inflated
            // without a parent, and the name TextView is then looked up through ViewHolder.get.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_seciton_select, null);
            }
            TextView name = ViewHolder.get(view, R.id.name);
            name.setText(Check.checkNull(rowsBeans.get(i).getSection_Name()));

            return view;
        }
    }
}
