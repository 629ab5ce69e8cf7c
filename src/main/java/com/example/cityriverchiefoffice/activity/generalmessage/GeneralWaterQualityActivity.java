/*
 * Builds water-quality tabs at runtime from the section types the server reports for the current
 * user. onCreate reads the user id from WYObject storage, creates a CompositeSubscription and
 * calls getSectionType. getSectionType sends the id as a multipart part through Retrofit and
 * RxJava; on a reply flagged successful, addFragment parses it into SectionTypeEnumBean and
 * creates one NationalControlFragment per section type, with its code and name as arguments. Until
 * that reply arrives the pager has no adapter and no tabs show; on failure a toast appears and the
 * pager stays empty.
 */
package com.example.cityriverchiefoffice.activity.generalmessage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.SectionTypeEnumBean;
import com.example.cityriverchiefoffice.fragment.generalfragment.waterqualityfragment.NationalControlFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GeneralWaterQualityActivity extends AppCompatActivity {
    /**
     * Kept to 23 characters, the tag length limit on older Android releases.
     */
    private static final String TAG = "GeneralWaterQualityActi";
    @BindView(R.id.tabLayoutCheck)
    TabLayout tabLayout;
    @BindView(R.id.viewPagerCheck)
    ViewPager viewPager;

    @BindView(R.id.toolbar_title)
    TextView title;
    @BindView(R.id.share)
    ImageView share;

    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    CompositeSubscription subscriptionList;
    /**
     * Filled in onCreate from WYObject under AppConfig.PERSONID; getSectionType sends whatever
     * value it holds at call time.
     */
    String userID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_water_quality);
        ButterKnife.bind(this);
        title.setText(getIntent().getExtras().getString("moduleName"));

        // The stored object is cast to String, so a value of another type would throw here.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        subscriptionList = new CompositeSubscription();
        // The request is asynchronous, so the tabs appear only later, when addFragment runs on the
        // main thread.
        getSectionType();
        // Scrollable mode is used because the number of tabs comes from the server and may not fit
        // the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


    }

    @OnClick({R.id.toolbar_back, R.id.share})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * 获取用户负责的断面类型
     */
    public void getSectionType() {
        // Each map describes one multipart part through its FileType, FileName and FileBody keys,
        // which RetrofitUtil.filesToMultipartBodyParts turns into parts; here one JSON-typed part
        // named "userID" carries the id.
        List<Map<String, Object>> params = new ArrayList<>();

        Map<String, Object> map0 = new HashMap<>();
        map0.put("FileType", "json");
        map0.put("FileName", "userID");
        map0.put("FileBody", userID);
        params.add(map0);

        List<MultipartBody.Part> files = RetrofitUtil.filesToMultipartBodyParts(params);
        // A fresh service proxy is created from the shared Retrofit instance on each call.
        ServiceAPI service = RetrofitUtil.getRetrofit().create(ServiceAPI.class);

        Observable<JSONObject> observable = service.getSectionTypeEnum(files);

        // The request runs on the io scheduler, and the callbacks are delivered on the main thread
        // so they can show toasts and touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and conversion errors end here; the user sees a toast, and the
                        // pager keeps no adapter.
                        ToastUtil.show(GeneralWaterQualityActivity.this, "获取断面类型失败");
                        Log.e(TAG, "onError: " + e.toString() );

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Only a reply whose "success" flag is true is mapped; otherwise the
                        // server's "message" text is appended to the toast.
                        if (jsonObject.getBoolean("success")) {
                            // Concatenating with "" turns the JSONObject back into JSON text,
                            // which fastjson then maps onto SectionTypeEnumBean.
                            SectionTypeEnumBean sectionTypeEnumBean = JSON.parseObject("" + jsonObject, SectionTypeEnumBean.class);
                            addFragment(sectionTypeEnumBean);
                        } else {
                            ToastUtil.show(GeneralWaterQualityActivity.this, "获取断面类型失败 :" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Creates a new fragmentList, then for each MessageBean adds its name to titleList and a
     * NationalControlFragment carrying its code and name. Because titles and fragments are
     * appended together, index i of both lists belongs to the same section type. For example, a
     * reply with two types yields two tabs, each fragment receiving its own code.
     */
    public void addFragment(SectionTypeEnumBean sectionTypeEnumBean) {
        //初始化
        fragmentList = new ArrayList<>();

        // An empty message list adds nothing, so the pager gets an adapter with zero pages and no
        // tabs.
        List<SectionTypeEnumBean.MessageBean> message = sectionTypeEnumBean.getMessage();
        for (int i = 0; i < message.size(); i++) {
            titleList.add(message.get(i).getName());
            Fragment fragment = new NationalControlFragment();
            Bundle bundle = new Bundle();
            bundle.putString("sectionTypeCode",message.get(i).getCode());
            bundle.putString("sectionTypeName",message.get(i).getName());

            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // The adapter is set only here, after the reply, and setupWithViewPager follows so the
        // tabs take their titles from it.
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }
}
