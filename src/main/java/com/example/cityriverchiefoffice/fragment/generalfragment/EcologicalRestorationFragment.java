/*
 * Shows an investment summary for one category of river and lake projects, picked by typeModule,
 * for an administrative division. Loading needs both the bound view (isInit) and a visible page
 * (isLoad), so whichever of onCreateView or setUserVisibleHint runs later calls getRemoteData, and
 * each later visible hint reloads again. getRemoteData posts the user ID and a division code as
 * multipart parts and flattens the JSON reply into one map per project type. setData then fills
 * the summary text and the per-division diagram from the type matching typeModule. Tapping a
 * division reloads for its code, and the arrow icon collapses or expands the text.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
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

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EcologicalRestorationFragment extends Fragment {
    @BindView(R.id.myDiagramRiver)
    MyDiagramView myDiagramView;
    @BindView(R.id.flagRiverLayout)
    RelativeLayout flagLayout;
    @BindView(R.id.riverTextView)
    TextView riverTextView;
    @BindView(R.id.plan)
    TextView planTv;
    @BindView(R.id.real)
    TextView realTv;
    @BindView(R.id.extendImage)
    ImageView extendImage;

    /**
     * Holds every request subscription so onDestroy can cancel them together and no callback
     * reaches the fragment after it is gone.
     */
    CompositeSubscription subscriptionList;
    View view;

    /**
     * Chooses which project type setData shows; it is compared exactly with 生态修复, 防洪排涝 or 清淤工程,
     * and any other value leaves the views untouched. It stays empty unless the arguments bundle
     * supplies it.
     */
    String typeModule = "";
    /**
     * animator1 turns the arrow from 0 to 180 degrees when collapsing, and animator2 turns it back
     * when expanding.
     */
    ObjectAnimator animator1,animator2;
    /**
     * True while the summary text is shown; each tap on the arrow flips it.
     */
    boolean isExtend = true;
    String userID = "";
    /**
     * Division code reloaded whenever the page becomes visible; onCreateView sets it to the user's
     * own division.
     */
    String Parent_Div_Code = "";
    /**
     * Place name put into the summary sentence; it comes from the stored city name, from a tapped
     * division name, or from a province name for the two special codes in getRemoteData.
     */
    String area = "";
    String selfDivCode = "";

    int PlanFunc = 0; //计划投资额
    int RealFunc = 0; //实际投资额
    //    清淤项目用
    int ExtendPlan = 0; //计划投资额
    int ExtendReal = 0; //实际投资额


    int ProjectCount = 0; //项目总数
    /**
     * isLoad marks the page as visible and isInit marks the views as bound; a load starts only
     * when both are true.
     */
    boolean isLoad = false;
    boolean isInit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeModule = bundle.getString("typeModule");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_industrial_manager, container, false);
        subscriptionList = new CompositeSubscription();
        ButterKnife.bind(this, view);
        // userID and selfDivCode are read from WYObject storage under AppConfig keys and cast to
        // String.
        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);

        // Both 500 ms rotations are built once here and reused by every myClick.
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);

        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);

        isInit = true;
        Parent_Div_Code = selfDivCode;
        // Covers a page that became visible before its view existed: setUserVisibleHint skipped
        // the load then because isInit was still false.
        if (isLoad) {
            getRemoteData(Parent_Div_Code);
        }
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, String name, String code) {
                // Codes longer than six characters are ignored, so a six-character code reloads
                // while a nine-character one does nothing.
                if (code.length() > 6) {
                    return;
                }

                // The tapped name becomes the place in the sentence before reloading;
                // Parent_Div_Code is not changed, so the next visible reload goes back to that
                // division.
                area = name;
                getRemoteData(code);
            }
        });

        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isLoad = true;
            if (isInit) {
                // Restores the stored city name, replacing any name set by a diagram tap, before
                // reloading Parent_Div_Code.
                area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                getRemoteData(Parent_Div_Code);
            }
        } else {
            isLoad = false;
        }
    }

    @OnClick({R.id.extendImage})
    void myClick() {
        // Collapsing rotates the arrow to 180 degrees and hides the text; expanding shows the text
        // first and then rotates the arrow back.
        if (isExtend) {
            isExtend = false;
            animator1.start();
            riverTextView.setVisibility(View.GONE);
        } else {
            isExtend = true;
            riverTextView.setVisibility(View.VISIBLE);
            animator2.start();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests; resetting isInit means a later visible hint will not start a
        // load.
        subscriptionList.clear();
        isInit = false;
    }

    public void getRemoteData(String code) {
        // The loading dialog shown for each call is dismissed in onError or at the end of onNext.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // For the two province codes in AppConfig the place name becomes the province's name,
        // whatever area held before.
        if (code.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        } else if (code.equals(AppConfig.GuangXiCode)) {
            area = "广西壮族自治区";
        }
        // Two entries, userID and Parent_Div_Code, each given as FileType, FileName and FileBody,
        // are passed to RetrofitUtil.filesToMultipartBodyParts to form the request parts.
        List<Map<String, Object>> requestBody = new ArrayList<>();
        Map<String, Object> m1 = new HashMap<>();
        m1.put("FileType", "json");
        m1.put("FileName", "userID");
        m1.put("FileBody", userID);

        Map<String, Object> m2 = new HashMap<>();
        m2.put("FileType", "json");
        m2.put("FileName", "Parent_Div_Code");
        m2.put("FileBody", code);
        requestBody.add(m1);
        requestBody.add(m2);
        List<MultipartBody.Part> body = RetrofitUtil.filesToMultipartBodyParts(requestBody);
        // The call runs on the io scheduler and its results arrive on the main thread, so onNext
        // and onError can update views directly.
        Subscription subscribe = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getWaterEcologyProjectInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "服务器请求失败");
                        Log.e("错误：", "" + e);
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject response) {
                        // On success, message is an array with one object per project type, each
                        // turned into a map of totals plus a mapList of per-division rows; on
                        // failure, message is shown as text instead.
                        if (response.getBoolean("success")) {
                            List<Map<String, Object>> mapList = new ArrayList<>();
                            JSONArray projectInfoList = response.getJSONArray("message");
                            for (int i = 0; i < projectInfoList.size(); i++) {
                                String projectType = projectInfoList.getJSONObject(i).getString("Project_Type_Name");
                                // getInteger results are unboxed into int fields, so these keys
                                // must exist in every entry; after the loop the fields hold the
                                // last entry's values until setData overwrites them.
                                PlanFunc = projectInfoList.getJSONObject(i).getInteger("PlanFunc");
                                RealFunc = projectInfoList.getJSONObject(i).getInteger("RealFunc");
                                ProjectCount = projectInfoList.getJSONObject(i).getInteger("ProjectCount");
                                ExtendPlan = projectInfoList.getJSONObject(i).getInteger("ExtendPlan");
                                ExtendReal = projectInfoList.getJSONObject(i).getInteger("ExtendReal");
                                Map<String, Object> map = new HashMap<>();
                                map.put("projectType", projectType);
                                map.put("PlanFunc", PlanFunc);
                                map.put("RealFunc", RealFunc);
                                map.put("ProjectCount", ProjectCount);
                                map.put("ExtendPlan", ExtendPlan);
                                map.put("ExtendReal", ExtendReal);

                                JSONArray array = projectInfoList.getJSONObject(i).getJSONArray("ListDivProgress");

                                List<Map<String, Object>> maps = new ArrayList<>();
                                // Per-division rows for the diagram: name and code feed the tap
                                // listener, and Plan_Fund and Year_Fund are stored under
                                // projectCount and reportCount, with getIntValue giving 0 for a
                                // missing value.
                                for (int k = 0; k < array.size(); k++) {
                                    Map<String, Object> m = new HashMap<>();
                                    m.put("name", array.getJSONObject(k).getString("Admin_Div_Name"));
                                    m.put("code", array.getJSONObject(k).getString("Admin_Div_Code"));
                                    m.put("projectCount", array.getJSONObject(k).getIntValue("Plan_Fund"));
                                    m.put("reportCount", array.getJSONObject(k).getIntValue("Year_Fund"));
                                    maps.add(m);
                                }
                                map.put("mapList", maps);
                                mapList.add(map);

                            }
                            setData(mapList);
                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败" + response.getString("message"));
                        }
                        // Runs for both success and failure replies, so the dialog closes either
                        // way.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        // Registered so that onDestroy can cancel it.
        subscriptionList.add(subscribe);
    }

    public void setData(List<Map<String, Object>> list) {
        // Walks every project-type map and fills the views only for one whose name contains the
        // keyword for typeModule; if several match, the last one wins.
        for (Map<String, Object> map : list) {
//            生态修复
            if (map.get("projectType").toString().contains("生态修复") && typeModule.equals("生态修复")) {

                ProjectCount = (int) map.get("ProjectCount");
                PlanFunc = (int) map.get("PlanFunc");
                RealFunc = (int) map.get("RealFunc");

                // The rate stays 0.0 when nothing is planned, avoiding a division by zero; for
                // example RealFunc 30 and PlanFunc 120 give 25.0, and 1 of 3 gives 33.3.
                String percentStr = "0.0";
                if (PlanFunc > 0) {
                    float percent = ((float) RealFunc / (float) PlanFunc) * 100f;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    percentStr = decimalFormat.format(percent);
                }

                riverTextView.setText("截至本月，" + area + " 共上报河湖生态修复项目" + ProjectCount + "个，"
                        + " 计划总投资" + PlanFunc + "万元，"
                        + " 累计完成投资" + RealFunc + "万元，"
                        + " 完成率为" + percentStr + "%");
                planTv.setText("计划投资额（万）");
                realTv.setText("累计投资额（万）");

                flagLayout.setVisibility(View.VISIBLE);

                // The diagram is hidden while its data source is replaced and then shown again.
                myDiagramView.setVisibility(View.GONE);
                myDiagramView.setDataSource((List<Map<String, Object>>) map.get("mapList"));
                myDiagramView.setVisibility(View.VISIBLE);


            } else if (map.get("projectType").toString().contains("防洪和排涝") && typeModule.equals("防洪排涝")) {
                ProjectCount = (int) map.get("ProjectCount");
                PlanFunc = (int) map.get("PlanFunc");
                RealFunc = (int) map.get("RealFunc");

                String percentStr = "0.0";
                if (PlanFunc > 0) {
                    float percent = ((float) RealFunc / (float) PlanFunc) * 100f;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    percentStr = decimalFormat.format(percent);
                }

                riverTextView.setText("截至本月，" + area + " 区域内共上报防洪排涝类项目" + ProjectCount + "个，"
                        + " 计划总投资" + PlanFunc + "万元，"
                        + " 累计完成投资" + RealFunc + "万元，"
                        + " 完成率为" + percentStr + "%");
                planTv.setText("计划投资额（万）");
                realTv.setText("累计投资额（万）");

                flagLayout.setVisibility(View.VISIBLE);

                myDiagramView.setVisibility(View.GONE);
                myDiagramView.setDataSource((List<Map<String, Object>>) map.get("mapList"));
                myDiagramView.setVisibility(View.VISIBLE);
            } else if (map.get("projectType").toString().contains("清淤") && typeModule.equals("清淤工程")) {
                ProjectCount = (int) map.get("ProjectCount");
                PlanFunc = (int) map.get("PlanFunc");
                RealFunc = (int) map.get("RealFunc");
                ExtendPlan = (int) map.get("ExtendPlan");
                ExtendReal = (int) map.get("ExtendReal");


                String percentStr = "0.0";
                if (PlanFunc > 0) {
                    float percent = ((float) RealFunc / (float) PlanFunc) * 100f;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    percentStr = decimalFormat.format(percent);
                }

                riverTextView.setText("截至本月，" + area + " 区域内共上报河湖库塘清淤项目" + ProjectCount + "个，"
                        + " 计划总投资" + PlanFunc + "万元，"
                        + " 累计完成投资" + RealFunc + "万元，"
                        + " 完成率为" + percentStr + "%");
                planTv.setText("计划投资额（万）");
                realTv.setText("累计投资额（万）");

                flagLayout.setVisibility(View.VISIBLE);

                myDiagramView.setVisibility(View.GONE);
                myDiagramView.setDataSource((List<Map<String, Object>>) map.get("mapList"));
                myDiagramView.setVisibility(View.VISIBLE);
            }
        }
    }

}
