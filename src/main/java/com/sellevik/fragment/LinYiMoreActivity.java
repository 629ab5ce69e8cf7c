/*
 * Shows the full article list for one article type, opened from LinYiHomeFragment's "more" click.
 * onCreate binds the views, then init reads titleName and articleTypeId from the starting intent
 * and the stored user id. getData then sends one article-list request for the first 100 rows and
 * passes the returned rows to the single list adapter. init must run before getData, because
 * getData reads userID, articleTypeId and the adapter that init sets.
 */
package com.sellevik.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.NoticeBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.LinYiHomeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LinYiMoreActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listView)
    ListView listView;
    LinYiHomeListAdapter adapter;
    /**
     * Both are set in init; articleTypeId is null if the starting intent carried no articleTypeId
     * extra.
     */
    String userID,articleTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lin_yi_more);
        ButterKnife.bind(this);
        init();

        getData();
    }

    private void init() {
        adapter = new LinYiHomeListAdapter(this);
        listView.setAdapter(adapter);

        // The title comes from the caller's titleName extra, so each article type shows its own
        // heading.
        title.setText(getIntent().getStringExtra("titleName"));

        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        articleTypeId = getIntent().getStringExtra("articleTypeId");
    }

    /**
     * 获取文章
     */
    private void getData() {
        // Same four fields as the home fragment's request, but PageSize is 100 instead of 5; only
        // this one page is ever requested.
        String[] ParamName = {"userID", "RowStart", "PageSize", "Article_Type"};
        List<String> ParamValue = new ArrayList<>();
        ParamValue.add(userID);
        ParamValue.add("0");
        ParamValue.add("100");
        ParamValue.add(articleTypeId);

        List<Map<String, Object>> params = new ArrayList<>();
        for (int i = 0; i < ParamName.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", ParamName[i]);
            map.put("FileBody", ParamValue.get(i));
            params.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(params);
        // The network call runs on the io scheduler and callbacks come back on the main thread, so
        // onNext can update the adapter directly.
        RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getArticlePageList((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to toString() when the throwable has no message.
                        ToastUtil.show(LinYiMoreActivity.this, e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // On success the rows replace the adapter data; otherwise the server's
                        // errorMsg is shown after the failure prefix.
                        if (jsonObject.getBoolean("success")) {
                            NoticeBean bean = JSON.parseObject("" + jsonObject, NoticeBean.class);
                            List<NoticeBean.RowsBean> list = bean.getRows();
                            adapter.setData(list);
                        } else {
                            ToastUtil.show(LinYiMoreActivity.this, "请求失败" + jsonObject.getString("errorMsg"));
                        }
                    }
                });
    }

    /**
     * The title bar's back view closes this screen and returns to the caller.
     */
    @OnClick(R.id.finish)
    void click() {
        finish();
    }
}
