/*
 * Shows one notice. onCreate binds the views, reads the article id from the intent and the user id
 * from local storage, then getData posts both as multipart fields with the stored token. The reply
 * arrives on the main thread, where setData fills the header fields, picks the web view or the
 * plain text view for the body, and lists the attachments. A tap on an attachment passes its
 * prefixed url to AttachmentDownload. The request's subscription is kept so onDestroy can drop it.
 */
package com.sellevik.workbench;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.CustomWebView;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.NoticeDetailBean;
import com.tortavan.library.fresh.FreshDownloadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 通知详情: one article (extra "Article_ID") with its attachments; tapping an attachment
 * downloads and opens it.
 */
public class NoticeWorkDetailActivity extends AppCompatActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.articleTitle)
    TextView articleTitle;
    @BindView(R.id.articleType)
    TextView articleType;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.articleContent)
    TextView articleContent;
    @BindView(R.id.fileListView)
    MyListView fileListView;
    @BindView(R.id.pitt)
    FreshDownloadView freshDownloadView;
    @BindView(R.id.articleWebView)
    CustomWebView articleWebView;

    /**
     * Holds the in-flight request, so that a reply arriving after onDestroy no longer reaches the
     * views.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Read once in onCreate, before getData uses it; a missing extra leaves it null.
     */
    String articleId;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_work_detail);
        ButterKnife.bind(this);
        title.setText("通知详情");
        compositeSubscription = new CompositeSubscription();
        articleId = getIntent().getStringExtra("Article_ID");
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        getData();
    }

    @OnClick(R.id.finish)
    void myClick(View v) {
        finish();
    }

    private void getData() {
        // Field names are paired by index with the values list: userID goes with userId and
        // Article_ID with articleId.
        String[] params = {"userID", "Article_ID"};
        List<String> values = new ArrayList<>();
        values.add(userId);
        values.add(articleId);
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            // Each map describes one part: a FileType, the part name in FileName and the value in
            // FileBody, the same shape the tests build with parts.
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", values.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // The call runs on the io scheduler and its reply is observed on the main thread, so the
        // callbacks below may touch views.
        compositeSubscription.add(RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getArticleByID(parts, (String) WYObject.getObject(this, AppConfig.TOKEN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure only shows a toast; the views stay empty.
                        ToastUtil.show(NoticeWorkDetailActivity.this, "获取通知详情失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            // The reply object is written back to text and parsed into the typed
                            // bean; only its message part is shown.
                            NoticeDetailBean bean = JSON.parseObject(jsonObject + "", NoticeDetailBean.class);
                            setData(bean.getMessage());
                        } else {
                            ToastUtil.show(NoticeWorkDetailActivity.this, "获取通知详情失败：" + jsonObject.getString("message"));
                        }
                    }
                }));
    }

    private void setData(NoticeDetailBean.MessageBean bean) {
        articleTitle.setText(Check.checkNull(bean.getTitle()));
        articleType.setText(Check.checkNull(bean.getArticle_Type_Name()));
        String publisher = Check.checkNull(bean.getPublisher());
        // An empty publisher falls back to the author's true name.
        author.setText(publisher.equals("") ? Check.checkNull(bean.getTrue_Name()) : publisher);
        time.setText(Check.checkNull(bean.getPublish_Date()));
        // Rich text goes to the web view; plain content to the text view.
        String html = Check.checkNull(bean.getRich_Text_Content());
        if (html.equals("")) {
            articleWebView.setVisibility(View.GONE);
            articleContent.setText(Check.checkNull(bean.getContent()));
        } else {
            articleContent.setVisibility(View.GONE);
            // With a null base url, relative links and images in the html have no base to resolve
            // against; the text is loaded as UTF-8 html.
            articleWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        // A missing file list is treated as empty, so the adapter and the click handler always get
        // a list.
        final List<NoticeDetailBean.MessageBean.ListFileBean> files =
                bean.getListFile() == null ? new ArrayList<NoticeDetailBean.MessageBean.ListFileBean>() : bean.getListFile();
        List<String> names = new ArrayList<>();
        for (NoticeDetailBean.MessageBean.ListFileBean file : files) {
            names.add(Check.checkNull(file.getTitle()));
        }
        // The names list and files share indexes, which lets a click's position pick its file
        // directly.
        fileListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The prefix is read once, when the list is set. The download address is the prefix
        // followed by the file's relative url, with no separator added.
        final String fileBase = Check.checkNull(WYObject.getObject(this, AppConfig.FileUrlPrefix));
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap starts a new download into the same progress view, which open resets
                // first.
                AttachmentDownload.open(NoticeWorkDetailActivity.this, freshDownloadView,
                        fileBase + files.get(position).getRelative_URL());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes a request that is still pending, so its reply never calls setData on
        // a destroyed screen.
        compositeSubscription.clear();
    }
}
