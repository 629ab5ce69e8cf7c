/*
 * Shows project investment figures for an administrative division: a text summary of planned
 * against actual investment and a diagram with one item per sub-division. Loading is lazy:
 * setUserVisibleHint and onCreateView each set a flag, and whichever runs second, with the other
 * flag already set, requests the data for AppConfig.ZheJiangCODE. getRemoteData posts the user ID
 * and a division code as multipart parts. A successful reply is parsed into HomePageBean and
 * passed to setData, which fills both the text and the diagram. Tapping a diagram item drills down
 * by requesting that item's remark as the next division code, and tapping the arrow image
 * collapses or expands the text.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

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
import com.example.cityriverchiefoffice.bean.HomePageBean;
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

/**
 * 项目投资
 */

public class MajorProjectInvestmentFragment extends Fragment {
    @BindView(R.id.extendImage)
    ImageView extendImage;
    /**
     * animator1 turns the arrow from 0 to 180 degrees when the text collapses, and animator2 turns
     * it back when the text expands.
     */
    ObjectAnimator animator2;
    ObjectAnimator animator1;
    /**
     * Starts true because the description text is visible when the view is first created; myClick
     * flips it on each tap.
     */
    boolean isExtend = true;
    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;
    @BindView(R.id.textView)
    TextView description;
    View view;
    /**
     * Division name used in the summary text. It is reset to the province name whenever the
     * province code is requested, and set to the tapped item's text on drill-down.
     */
    String area = "浙江省";
    String userID = "";
    /**
     * Division code of the last request; it is written only in onNext, and only when the reply
     * reports success.
     */
    String adminDivCode = "";
    CompositeSubscription compositeSubscription;
    /**
     * Part names sent with each request, paired by index with the values built in getRemoteData,
     * so both lists must keep the same order.
     */
    String[] stringParams = new String[]{"userID", "Admin_Div_Code"};
    boolean isLoad = false;//标识该fragment是否可见
    boolean isInit = false;//标识该fragment是否初始化好了

    //单例模式
    public static MajorProjectInvestmentFragment getInstance() {
        if (MajorProjectInvestmentFragment.instance == null) {
            MajorProjectInvestmentFragment.instance = new MajorProjectInvestmentFragment();
        }
        return MajorProjectInvestmentFragment.instance;
    }

    public static MajorProjectInvestmentFragment instance = null;

    public MajorProjectInvestmentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_major_project_investment, container, false);
        ButterKnife.bind(this, view);
        // A new CompositeSubscription for each view, so that onDestroy can cancel every request
        // started from this view at once.
        compositeSubscription = new CompositeSubscription();
        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", new float[]{0, 180});
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", new float[]{180, 0});
        animator2.setDuration(500);
        isInit = true;
        // If the page became visible before the view existed, setUserVisibleHint could not load
        // the data, so the first load happens here.
        if (isLoad) {
            getRemoteData(AppConfig.ZheJiangCODE);// 加载浙江省的数据
        }
        //设置区域点击事件监听器
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String itemText, String remark) {
                if (remark.length() > 4) {
                    //区划编码长度大于4时不再请求
                    return;
                }
                area = itemText;
                getRemoteData(remark);
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after the view is ready, the data is reloaded at
        // province level, which resets any drill-down.
        if (isVisibleToUser) {
            isLoad = true;
            if (isInit) {
                getRemoteData(AppConfig.ZheJiangCODE);// 加载浙江省的数据
            }
        } else {
            isLoad = false;
        }
    }

    @OnClick(R.id.extendImage)
    void myClick() {
        if (isExtend) {
            //关闭整个描述
            isExtend = false;
            // Rotation and visibility change together, so the arrow direction always follows
            // whether the text is shown.
            animator1.start();
            description.setVisibility(View.GONE);
        } else {
            //打开整个描述
            isExtend = true;
            description.setVisibility(View.VISIBLE);
            animator2.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this object, so a newer instance
        // created by getInstance is kept.
        if (instance == this) {
            instance = null;
        }
        isInit = false;
        // Unsubscribes pending requests so that their callbacks do not run against a destroyed
        // fragment.
        compositeSubscription.clear();
    }

    //获取远程数据
    public void getRemoteData(final String divCode) {
        // The loading dialog is dismissed in onNext or in onError, whichever arrives.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        if (divCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        }
        // Values line up with stringParams: index 0 is the user ID and index 1 is the division
        // code.
        List<String> list = new ArrayList<>();
        list.add(userID);
        list.add(divCode);
        List<Map<String, Object>> files = new ArrayList<>();
        // Each value becomes a map with FileType json, FileName taken from stringParams and
        // FileBody set to the value; RetrofitUtil turns these maps into multipart parts.
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // callbacks can touch views directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getStasticsByDivID(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getFragmentManager());
                        ToastUtil.show(getActivity(), "请求数据失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            //请求成功后记录当前行政区编码
                            adminDivCode = divCode;
                            //请求数据成功之后
                            HomePageBean bean = JSON.parseObject(jsonObject + "", HomePageBean.class);
                            setData(bean);
                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败：" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    //设置数据（逻辑层）
    public void setData(HomePageBean bean) {
        List<HomePageBean.MessageBean.ListDivBean> messageBeanList = bean.getMessage().getListDiv();
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Each sub-division becomes a map with the keys code, name, projectCount and reportCount.
        // Planned investment is stored under projectCount and actual investment under reportCount.
        for (HomePageBean.MessageBean.ListDivBean listDivBean : messageBeanList) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", listDivBean.getDiv_Code());// 行政区的code
            map.put("name", listDivBean.getDiv_Name());// 行政区的名称
            map.put("projectCount", listDivBean.getPlan_Fund());// 计划投资额
            map.put("reportCount", listDivBean.getReal_Fund());// 实际投资额
            mapList.add(map);
        }
        // The rate is actual divided by planned, times 100, and stays 0 when nothing is planned,
        // which avoids dividing by zero. The cast applies to totalComplete, so the division is
        // done in float. For example, planned 300 and actual 100 give 33.33..., which is shown as
        // 33.3.
        int totalPlan = bean.getMessage().getPlan_Fund();
        double totalComplete = bean.getMessage().getReal_Fund();
        float totalRate = 0f;
        if (totalPlan != 0) {
            totalRate = (float) totalComplete / totalPlan * 100;
        }
        //完成率保留一位小数
        DecimalFormat df = new DecimalFormat("0.0");
        String rateString = df.format(totalRate);
        // The summary prints the planned and actual values exactly as received; only the rate is
        // rounded.
        description.setText("截至本月， " + area + "总项目投资额 " + bean.getMessage().getPlan_Fund() + " 万，"
                + " 实际投资额" + bean.getMessage().getReal_Fund() + "万，"
                + " 完成率" + rateString + "%");
        myDiagramView.setVisibility(View.GONE);// 先关闭视图
        myDiagramView.setDataSource(mapList);
        myDiagramView.setVisibility(View.VISIBLE);// 再打开视图，进行重建
    }
}
