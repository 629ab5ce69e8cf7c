/*
 * Shows project counts per administrative division in a MyDiagramView, starting from
 * AppConfig.ZheJiangCODE and drilling into a division when one is tapped. Each request sends the
 * user id and division code as json multipart parts to getStasticsByDivID behind a loading dialog.
 * On success, setData turns each listDiv entry into a map for the diagram and writes a summary
 * with the area name and total. isInit and isLoad together make the top-level load run once the
 * view exists and the page is visible, in either order. Tapping the arrow image rotates it and
 * hides or shows the summary text.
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
 * 项目统计页面
 * 目前只支持下钻到市级
 *
 */
public class MajorProjectCountFragment extends Fragment {

    public static MajorProjectCountFragment instance = null;

    CompositeSubscription compositeSubscription;

    /**
     * animator1 turns the arrow from 0 to 180 degrees when the text collapses, and animator2 turns
     * it back when the text expands.
     */
    ObjectAnimator animator1, animator2;
    @BindView(R.id.extendImage)
    ImageView extendImage;
    @BindView(R.id.textView)
    TextView description;
    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;
    View view;

    /**
     * True while the summary text is visible.
     */
    boolean isExtend = true;

    /**
     * Area name used in the summary; a tap sets it before its request, and a request for the
     * top-level code resets it.
     */
    String area = "浙江省";

    String userID = "";
    /**
     * Set only after a successful response, to the division code that request used.
     */
    String adminDivCode = "";

    /**
     * Part names paired by index with the values built in getRemoteData.
     */
    String[] stringParams = new String[]{"userID", "Admin_Div_Code"};

    /**
     * True while the page is visible to the user.
     */
    boolean isLoad = false;

    /**
     * True once the view and animators exist, so getRemoteData has views to update.
     */
    boolean isInit = false;

    public static MajorProjectCountFragment getInstance() {
        if (instance == null) {
            instance = new MajorProjectCountFragment();
        }
        return instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_major_project_count, container, false);
        ButterKnife.bind(this, view);
        compositeSubscription = new CompositeSubscription();

        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0f, 180f);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180f, 0f);
        animator2.setDuration(500);

        isInit = true;
        // If the page became visible before the view was built, the top-level load starts here
        // instead.
        if (isLoad) {
            getRemoteData(AppConfig.ZheJiangCODE);
        }

        //点击图表，进行下钻
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String indexString, String indexCode) {
                // A code longer than four characters, such as a six-character one, is ignored
                // without a request.
                if (indexCode.length() > 4) return;//目前只能下钻到市级
                // The tapped name is kept even if the request fails, and the next summary written
                // uses it.
                area = indexString;
                getRemoteData(indexCode);
            }
        });

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible after its view exists, the top-level division is
        // reloaded, which undoes any drill-down.
        if (isVisibleToUser) {
            isLoad = true;
            if (isInit) {
                getRemoteData(AppConfig.ZheJiangCODE);
            }
        } else {
            isLoad = false;
        }
    }

    @OnClick(R.id.extendImage)
    void myClick() {
        // Collapsing hides the text and then rotates; expanding shows the text first and then
        // rotates back.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        // Pending requests are cancelled only here; isInit turns false so visibility changes no
        // longer start loads.
        compositeSubscription.clear();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 获取项目统计数据
     *
     * @param adminDivCode 行政区划代码
     */
    public void getRemoteData(final String adminDivCode) {
        // The dialog shown here is dismissed in both onError and onNext.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());

        // A request for the top-level code resets the area name, so the summary reads the province
        // again.
        if (adminDivCode.equals(AppConfig.ZheJiangCODE)) {
            area = "浙江省";
        }

        List<String> stringValues = new ArrayList<>();
        stringValues.add(userID);
        stringValues.add(adminDivCode);

        List<Map<String, Object>> files = new ArrayList<>();
        //将数据以文件的形式上传到服务端
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", stringValues.get(i));
            files.add(map);
        }

        List<MultipartBody.Part> params = RetrofitUtil.filesToMultipartBodyParts(files);

        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getStasticsByDivID(params)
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

                            // The qualified this stores the requested code in the field instead of
                            // the parameter with the same name.
                            MajorProjectCountFragment.this.adminDivCode = adminDivCode;

                            HomePageBean bean = JSON.parseObject(jsonObject + "", HomePageBean.class);

                            setData(bean);
                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败：" + jsonObject.getString("message"));
                        }
                    }
                });

        compositeSubscription.add(subscription);

    }

    public void setData(HomePageBean bean) {
        // Each division becomes a map of code, name and projectCount, with reportCount always 0.
        List<HomePageBean.MessageBean.ListDivBean> messageBeanList = bean.getMessage().getListDiv();
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (HomePageBean.MessageBean.ListDivBean listDivBean : messageBeanList) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", listDivBean.getDiv_Code());
            map.put("name", listDivBean.getDiv_Name());
            map.put("projectCount", listDivBean.getProject_Count());
            map.put("reportCount", 0);
            mapList.add(map);
        }

        // The total shown comes from the message-level Project_Count, not from the per-division
        // counts.
        description.setText("截至本月， " + area + "项目总数 " + bean.getMessage().getProject_Count() + "个");

        // The diagram is hidden while new data is set and then shown again.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(mapList);
        myDiagramView.setVisibility(View.VISIBLE);

    }
}
