/*
 * Displays the review steps recorded for one object in a list. init reads objectCode, the title
 * and a table key from the intent, then maps the key to a server table name. It then calls
 * getReviewInfo, which requests the steps with the stored token and hands the parsed message to
 * the adapter. noDataLayout, with its message text, stands in for the list whenever the adapter
 * has no rows.
 */
package com.sellevik.todo;

import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.ReviewProcessBean;
import com.sellevik.todo.adapter.ReviewStepAdapter;

import org.zihe.quzhou.R;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 展示审核流程
 */
public class ReviewStepActivity extends BaseActivity {

    @BindView(R.id.stepListView)
    ListView stepListView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.messageTv)
    TextView messageTv;

    ReviewStepAdapter adapter;

    //传来的对象code
    String objectCode;
    /**
     * Server table name chosen from the table extra in init. It stays null if the extra matches
     * none of the three keys.
     */
    String tableCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_review_step;
    }

    @Override
    public void init() {
        title.setText("审核流程");
        objectCode = getIntent().getStringExtra("objectCode");
        // Replaces the fixed heading set two lines above with the title extra, passed through
        // Check.checkNull.
        title.setText(Check.checkNull(getIntent().getStringExtra("title")));
        adapter = new ReviewStepAdapter(this);
        stepListView.setAdapter(adapter);
        stepListView.setEmptyView(noDataLayout);
        messageTv.setText("暂无审核信息！");

        // Maps the table key to a server table; for example, "report" gives Problem_Infos.
        switch (getIntent().getStringExtra("table")) {
            case "handle":
                //自行解决
                tableCode = "Problem_Handles";
                break;
            case "report":
                //上报
                tableCode = "Problem_Infos";
                break;
            case "comment":
                tableCode = "Article_Comment";
                break;
        }

        getReviewInfo();
    }

    /**
     * 获取审核流程信息
     */
    private void getReviewInfo() {
        String token = (String) WYObject.getObject(this, AppConfig.TOKEN);
        // Shown before the request, and closed in both onError and onNext.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getIntegralCheckProcess(token, objectCode, tableCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("获取审核信息失败！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            // The whole response is re-parsed into ReviewProcessBean, and its
                            // message is passed to the adapter.
                            ReviewProcessBean bean = JSONObject.parseObject(jsonObject.toJSONString(), ReviewProcessBean.class);
                            adapter.setData(bean.getMessage());
                        } else {
                            ToastUtil.show("获取审核信息失败：" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    @OnClick(R.id.finish)
    void click() {
        finish();
    }
}
