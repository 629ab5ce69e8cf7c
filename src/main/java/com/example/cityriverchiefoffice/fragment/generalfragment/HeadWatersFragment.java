/*
 * Shows an investment-progress summary for one project category of a region, and drives a region
 * diagram that lets the user drill down into sub-divisions. onCreateView binds the views and reads
 * the stored user ID and division code. setUserVisibleHint records visibility, and the first load
 * runs once the view exists and the page is visible. getRemoteData posts the user ID and a
 * division code as multipart parts, turns the JSON reply into one map per category and hands that
 * list to setData. setData picks the category that matches typeModule and fills the text and
 * diagram. The fields area and the four totals are shared across these steps.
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

public class HeadWatersFragment extends Fragment {

    View view;
    /**
     * Set from the "typeModule" argument. setData compares it with two exact labels, so any other
     * value, including the default empty string, leaves the summary and diagram untouched.
     */
    String typeModule = "";
    /**
     * Collects every request subscription so onDestroy can cancel them all in one call.
     */
    CompositeSubscription subscriptionList;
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
     * True while the summary text is shown; myClick flips it on each tap.
     */
    boolean isExtend = true;
    /**
     * animator1 turns the arrow from 0 to 180 degrees when collapsing, and animator2 turns it back
     * when expanding, each over 500 ms.
     */
    ObjectAnimator animator1;
    ObjectAnimator animator2;

    String userID = "";
    String Parent_Div_Code = "";
    /**
     * Region name placed in the summary sentence. It starts as the stored city name and is
     * replaced by a diagram selection or by getRemoteData for the two province codes.
     */
    String area = "";
    String selfDivCode = "";
    /**
     * Totals of the last category parsed. onNext overwrites them for every element, and setData
     * overwrites them again for the matching one.
     */
    int PlanFunc = 0, RealFunc = 0, ProjectCount = 0, ReportCount = 0;

    /**
     * isLoad means the page is visible and isInit means the view exists. Whichever of onCreateView
     * or setUserVisibleHint(true) comes second triggers the load.
     */
    boolean isLoad = false;
    boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle, typeModule stays empty.
        Bundle bundle = getArguments();
        if (null != bundle) {
            typeModule = bundle.getString("typeModule");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_industrial_manager, container, false);
        subscriptionList = new CompositeSubscription();
        ButterKnife.bind(this, view);

        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);

        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);

        isInit = true;
        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
        // Parent_Div_Code is assigned only here, so a diagram selection never changes it. Becoming
        // visible again reloads the user's own division, not the last one picked.
        Parent_Div_Code = selfDivCode;
        // The page was already marked visible before the view existed, so setUserVisibleHint could
        // not load; load here instead.
        if (isLoad) {
            //加载远程数据
            getRemoteData(Parent_Div_Code);
        }

        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int id, String divName, String divCode) {
                // Codes longer than six characters end the drill-down. For example, "123456"
                // reloads, while a nine-character code does nothing.
                if (divCode.length() > 6) {
                    return;
                }
                // Set before the request so the new summary names the selected division.
                area = divName;
                getRemoteData(divCode);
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
                // Restores the stored city name, since a diagram selection may have replaced area.
                area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                //加载远程数据
                getRemoteData(Parent_Div_Code);
            }
        } else {
            isLoad = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops pending replies from reaching the views after destruction. Resetting
        // isInit keeps later visibility changes from requesting.
        subscriptionList.clear();
        isInit = false;
    }

    @OnClick(R.id.extendImage)
    void myClick() {
        // Collapsing hides the text and rotates the arrow to 180 degrees; expanding shows the text
        // and rotates it back to 0.
        if (isExtend) {
            //收起
            isExtend = false;
            animator1.start();
            riverTextView.setVisibility(View.GONE);
        } else {
            //展开
            isExtend = true;
            riverTextView.setVisibility(View.VISIBLE);
            animator2.start();
        }
    }

    public void getRemoteData(String parent_Div_Code) {
        // The dialog is dismissed in onError and onNext but not in onCompleted.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // Only these two codes replace area with a full province name; any other code keeps the
        // current area.
        if (parent_Div_Code.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        } else if (parent_Div_Code.equals(AppConfig.GuangXiCode)) {
            area = "广西壮族自治区";
        }
        // Each map describes one part by type, name and body for RetrofitUtil to convert: first
        // userID, then the division code.
        List<Map<String, Object>> fileInList = new ArrayList<>();
        Map<String, Object> fileUser = new HashMap<>();
        fileUser.put("FileType", "json");
        fileUser.put("FileName", "userID");
        fileUser.put("FileBody", userID);
        Map<String, Object> fileCode = new HashMap<>();
        fileCode.put("FileType", "json");
        fileCode.put("FileName", "Parent_Div_Code");
        fileCode.put("FileBody", parent_Div_Code);
        fileInList.add(fileUser);
        fileInList.add(fileCode);

        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(fileInList);
        // The call runs on the IO scheduler and delivers results on the main thread, so the
        // observer can touch views and dialogs directly.
        Subscription subscription = RetrofitUtil
                .getRetrofit()
                .create(ServiceAPI.class)
                .getWaterManageProjectInfo(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "服务器请求失败");
                        Log.e("错误：", e + "");
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Boolean isSuccess = jsonObject.getBoolean("success");
                        if (isSuccess) {
                            // Each element of "message" becomes a map holding its type name, the
                            // four totals and a "mapList" of per-division entries.
                            List<Map<String, Object>> mapList = new ArrayList<>();
                            JSONArray array = jsonObject.getJSONArray("message");
                            for (int i = 0; i < array.size(); i++) {
                                String Project_Type_Name = array.getJSONObject(i).getString("Project_Type_Name");
                                PlanFunc = array.getJSONObject(i).getInteger("PlanFunc");
                                RealFunc = array.getJSONObject(i).getInteger("RealFunc");
                                ProjectCount = array.getJSONObject(i).getInteger("ProjectCount");
                                ReportCount = array.getJSONObject(i).getInteger("ReportCount");

                                Map<String, Object> map = new HashMap<>();
                                map.put("projectType", Project_Type_Name);
                                map.put("PlanFunc", PlanFunc);
                                map.put("RealFunc", RealFunc);
                                map.put("ProjectCount", ProjectCount);
                                map.put("ReportCount", ReportCount);
                                // Per-division entries keep name and code, and store Plan_Fund and
                                // Year_Fund under the keys projectCount and reportCount, which the
                                // diagram receives.
                                JSONArray ListDivProgress = array.getJSONObject(i).getJSONArray("ListDivProgress");
                                List<Map<String, Object>> mapList1 = new ArrayList<>();
                                for (int j = 0; j < ListDivProgress.size(); j++) {
                                    Map<String, Object> map1 = new HashMap<>();
                                    map1.put("name", ListDivProgress.getJSONObject(j).getString("Admin_Div_Name"));
                                    map1.put("code", ListDivProgress.getJSONObject(j).getString("Admin_Div_Code"));
                                    map1.put("projectCount", ListDivProgress.getJSONObject(j).getIntValue("Plan_Fund"));
                                    map1.put("reportCount", ListDivProgress.getJSONObject(j).getIntValue("Year_Fund"));
                                    mapList1.add(map1);
                                }
                                map.put("mapList", mapList1);
                                mapList.add(map);
                            }
                            // setData runs before the dialog is dismissed, so the views are filled
                            // while loading still shows.
                            setData(mapList);

                        } else {
                            // On failure, "message" is read as text for the toast instead of as an
                            // array.
                            ToastUtil.show(getActivity(), "请求数据失败" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        subscriptionList.add(subscription);
    }

    public void setData(List<Map<String, Object>> mapList) {
        for (Map<String, Object> map : mapList) {
            // The category is chosen by a substring of its type name plus an exact typeModule
            // label. If several elements match, the last one's text and diagram remain.
            if (map.get("projectType").toString().contains("整治工程") && typeModule.equals("综合整治")) {
                ReportCount = (int) map.get("ReportCount");
                ProjectCount = (int) map.get("ProjectCount");
                PlanFunc = (int) map.get("PlanFunc");
                RealFunc = (int) map.get("RealFunc");
                String completeRate = "0.0";
                // A PlanFunc of zero or less keeps "0.0" and avoids dividing by zero. With
                // RealFunc 150 and PlanFunc 400, 150/400*100 = 37.5 is shown as "37.5"; 1/3*100 =
                // 33.33… is shown as "33.3".
                if (PlanFunc > 0) {
                    float a = RealFunc / (float) PlanFunc * 100;
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                    completeRate = df.format(a);
                }

                riverTextView.setText("截至本月，" + area
                        + " 共上报水环境整治类项目" + ProjectCount + "个，"
                        + " 计划总投资" + PlanFunc + "万元，"
                        + " 累计完成投资" + RealFunc + "万元，"
                        + " 完成率为" + completeRate + "%");
                planTv.setText("计划投资额（万）");
                realTv.setText("累计投资额（万）");

                // The diagram is hidden while its data source is swapped, then shown again.
                flagLayout.setVisibility(View.VISIBLE);
                myDiagramView.setVisibility(View.GONE);
                myDiagramView.setDataSource((List<Map<String, Object>>) map.get("mapList"));
                myDiagramView.setVisibility(View.VISIBLE);
            } else if (map.get("projectType").toString().contains("饮用水源") && typeModule.equals("饮用水源")) {
                ReportCount = (int) map.get("ReportCount");
                ProjectCount = (int) map.get("ProjectCount");
                PlanFunc = (int) map.get("PlanFunc");
                RealFunc = (int) map.get("RealFunc");
                String completeRate = "0.0";
                if (PlanFunc > 0) {
                    float a = RealFunc / (float) PlanFunc * 100;
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                    completeRate = df.format(a);
                }

                riverTextView.setText("截至本月，" + area
                        + " 区域内共上报饮用水保护项目" + ProjectCount + "个，"
                        + " 计划总投资" + PlanFunc + "万元，"
                        + " 累计完成投资" + RealFunc + "万元，"
                        + " 完成率为" + completeRate + "%");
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
