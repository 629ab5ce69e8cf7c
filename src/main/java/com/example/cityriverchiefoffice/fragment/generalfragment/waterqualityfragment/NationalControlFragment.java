/*
 * Shows section water-quality statistics for one administrative division as a diagram plus a
 * one-line summary. onCreateView reads the section type from the arguments and the user's ID, own
 * division code and area name from WYObject storage. getRemoteData then posts these as multipart
 * parts, and setData turns the reply into the diagram's data source and the summary text. The
 * isInit and isVisiable flags make the first fetch run from whichever of onCreateView or
 * setUserVisibleHint comes second. Tapping a diagram item fetches that item's division, while
 * becoming visible again goes back to the user's own division.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment.waterqualityfragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
import com.example.cityriverchiefoffice.bean.RiverSectionStaticsBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.text.DecimalFormat;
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

public class NationalControlFragment extends Fragment {

    private static final String TAG = "NationalControlFragment";

    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;

    @BindView(R.id.textView)
    TextView description;

    CompositeSubscription compositeSubscription;

    @BindView(R.id.extendImage)
    ImageView extendImage;

    ObjectAnimator animator1;
    ObjectAnimator animator2;
    /**
     * True while the summary text is shown; myClick flips it and starts the matching rotation
     * animator.
     */
    boolean isExtend = true;


    /**
     * Filled from the "sectionTypeCode" and "sectionTypeName" arguments and left empty without
     * arguments; the code is sent as the sectionType part and the name appears in the summary.
     */
    String sectionTypeName = "";
    String sectionTypeCode = "";

    /**
     * Area name shown in the summary; getRemoteData, the item listener and setUserVisibleHint each
     * overwrite it before a fetch.
     */
    String area = "";
    /**
     * Set to selfDivCode in onCreateView and not changed afterwards, so every fetch started by
     * visibility uses the user's own division.
     */
    String adminDivCode = "";
    String userID = "";

    String selfDivCode = "";


    /**
     * Part names, matched by index with the values getRemoteData puts in stringList; both must
     * keep the same length and order.
     */
    String[] stringParams = {
            "userID",
            "adminDivCode",
            "sectionType"
    };


    View view;

    /**
     * Formats the pass rate with one decimal place, e.g. 77.777… becomes "77.8".
     */
    DecimalFormat df = new DecimalFormat("0.0");

    /**
     * isInit is set once the views are bound and isVisiable tracks the last visibility hint;
     * onDestroy clears both.
     */
    boolean isInit = false;
    boolean isVisiable = false;


    public NationalControlFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_national_control, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            sectionTypeCode = bundle.getString("sectionTypeCode");
            sectionTypeName = bundle.getString("sectionTypeName");
        }

        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);

        compositeSubscription = new CompositeSubscription();

        isInit = true;

        // Rotates the arrow from 0 to 180 degrees when collapsing and back again when expanding,
        // each in 500 ms.
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);


        adminDivCode = selfDivCode;

        // If the page was already marked visible before the view existed, this is where the first
        // fetch happens.
        if (isVisiable) {
            getRemoteData(adminDivCode);
        }


        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                // Codes longer than six characters are ignored, so only codes of at most six
                // characters start a new fetch; adminDivCode is left unchanged either way.
                if (indexCode.length() > 6) {
                    return;
                }

                area = indexString;
                getRemoteData(indexCode);

            }
        });

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisiable = true;
            // Before onCreateView there are no views or subscriptions, so the fetch waits for it;
            // afterwards, each time the page becomes visible it reloads the user's own division
            // and its stored area name.
            if (isInit) {
                area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                getRemoteData(adminDivCode);
            }
        } else {
            isVisiable = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isVisiable = false;
        isInit = false;
    }


    @OnClick(R.id.extendImage)
    void myClick() {
        // Starts expanded, so the first tap hides the summary and turns the arrow to 180 degrees.
        if (isExtend) {
            isExtend = false;
            animator1.start();
            description.setVisibility(View.GONE);
        } else {
            isExtend = true;
            description.setVisibility(View.VISIBLE);
            animator2.start();
        }
    }

    public void getRemoteData(String divCode) {


        // For these two configured codes the area name is replaced with a fixed province name,
        // overriding what the caller set.
        if (divCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        } else if (divCode.equals(AppConfig.GuangXiCode)) {
            area = "广西壮族自治区";
        }
        // The loading dialog stays up until onError or either branch of onNext dismisses it.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());

        List<String> stringList = new ArrayList<>();
        stringList.add(userID);
        stringList.add(divCode);
        stringList.add(sectionTypeCode);


        // Each value becomes a map with FileType json, FileName from stringParams and FileBody
        // from stringList, which RetrofitUtil turns into multipart parts.
        List<Map<String, Object>> fileList = new ArrayList<>();
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", stringList.get(i));
            fileList.add(map);
        }
        List<MultipartBody.Part> fileMap = RetrofitUtil.filesToMultipartBodyParts(fileList);


        // The request runs on the io scheduler and its callbacks on the main thread, so setData
        // can update views directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverSectionStatisticsAD(fileMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.toString());
                        ToastUtil.show(getActivity(), "获取数据失败");
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            // The whole reply object is turned back into text and parsed again
                            // into the typed bean.
                            String json = "" + jsonObject;
                            RiverSectionStaticsBean bean = JSON.parseObject(json, RiverSectionStaticsBean.class);
                            setData(bean);
                            RXFragUtil.dismissDialog(getFragmentManager());
                        } else {
                            RXFragUtil.dismissDialog(getFragmentManager());
                            ToastUtil.show(getActivity(), "获取数据失败 " + jsonObject.getString("message"));
                        }
                    }
                });

        compositeSubscription.add(subscription);

    }

    public void setData(RiverSectionStaticsBean bean) {
        // pro and good add up the section counts and the good counts of all divisions for the
        // summary line.
        int pro = 0;
        int good = 0;


        List<RiverSectionStaticsBean.MessageBean.AdminDivListBean> adminDivListBeanList = bean.getMessage().getAdminDivList();

        List<Map<String, Object>> dataSource = new ArrayList<>();

        // Each division becomes one map holding its name, code, section count and good count.
        for (int i = 0; i < adminDivListBeanList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", adminDivListBeanList.get(i).getAdminDivName());
            map.put("code", adminDivListBeanList.get(i).getAdminDivCode());
            pro += adminDivListBeanList.get(i).getSectionCount();
            good += adminDivListBeanList.get(i).getGoodCount();
            map.put("projectCount", adminDivListBeanList.get(i).getSectionCount());
            map.put("reportCount", adminDivListBeanList.get(i).getGoodCount());

            dataSource.add(map);
        }

        String rate = "0.0";
        // A zero total leaves the rate at "0.0" instead of dividing by zero; for example, 7 good
        // out of 9 gives 77.777…, shown as 77.8.
        if (pro > 0) {
            float temp = (float) good / pro * 100f;
            rate = df.format(temp);
        }
        String des = "截至本月，" + area + " 共有 " + sectionTypeName + " 断面 " + pro + " 个，达标总数 " + good + "个，达标率为 " + rate + "%";
        description.setText(des);

        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(dataSource);
        myDiagramView.setVisibility(View.VISIBLE);

    }
}
