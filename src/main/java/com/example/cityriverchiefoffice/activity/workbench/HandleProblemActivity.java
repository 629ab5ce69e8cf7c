/*
 * Shows problems split into unhandled and handled tabs, but only once the list of problem types
 * has been fetched. onCreate binds views, reads the stored person id and the optional moduleName
 * title, then calls getProblemType. On a successful reply the type list is parsed and saved under
 * AppConfig.PROBLEMTYPE, and initData then builds the ViewPager and tabs. The request's
 * subscription lives in compositeSubscription, which is cleared in onDestroy so a late reply is
 * not delivered to a destroyed activity.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.bean.ProblemTypeListBean;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.adapter.ViewPagerFragmentAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.HandledProblemFragment;
import com.example.cityriverchiefoffice.fragment.workbenchfragment.NoHandleProblemFragment;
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HandleProblemActivity extends AppCompatActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    /**
     * Both lists are filled only in initData and stay null until the problem types arrive. The
     * adapter pairs titles with fragments by position, so their orders must match.
     */
    List<Fragment> fragmentList;
    List<String> titles;
    ViewPagerFragmentAdapter adapter;
    /**
     * Must be created before getProblemType runs, because that method adds to it straight away.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Replaced in onCreate by the value read through WYObject; the empty default applies only
     * before that.
     */
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_handle);
        ButterKnife.bind(this);
        compositeSubscription = new CompositeSubscription();
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        Bundle bundle = getIntent().getExtras();
        // With no extras or no moduleName extra, the title keeps the text from the layout.
        if (bundle != null && bundle.getString("moduleName") != null) {
            title.setText(bundle.getString("moduleName"));
        }
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getProblemType();
    }


    /**
     * Sends one multipart part named userID with type json, whose body is userId.
     * RetrofitUtil.filesToMultipartBodyParts builds the parts from maps keyed FileType, FileName
     * and FileBody.
     */
    public void getProblemType() {
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userId);

        files.add(map);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);

        // The call runs on the io scheduler and is observed on the main thread, so onNext and
        // onError can show toasts and build views.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProblemTypeList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(HandleProblemActivity.this, "获取问题类型失败");

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The tabs are built only on a success flag. A failure reply or a network
                        // error leaves the pager without an adapter and only shows a toast.
                        if (jsonObject.getBoolean("success")) {
                            // The reply is turned into a string and parsed again into the bean. It
                            // is stored before initData is called.
                            ProblemTypeListBean problemTypeListBean = JSON.parseObject("" + jsonObject, ProblemTypeListBean.class);
                            WYObject.saveObject(HandleProblemActivity.this, problemTypeListBean, AppConfig.PROBLEMTYPE);
                            initData();
                        } else {
                            ToastUtil.show(HandleProblemActivity.this, "获取问题类型失败 " + jsonObject.getString("message"));
                        }

                    }
                });
        compositeSubscription.add(subscription);

    }


    /**
     * The adapter is set on the pager before setupWithViewPager, so the tab layout can take its
     * labels from the adapter's titles.
     */
    public void initData() {
        fragmentList = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("未处理");
        titles.add("已处理");
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        fragmentList.add(NoHandleProblemFragment.getInstance());
        fragmentList.add(HandledProblemFragment.getInstance());

        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the pending request, so its callbacks no longer reach the activity's
        // views.
        compositeSubscription.clear();
    }
}
