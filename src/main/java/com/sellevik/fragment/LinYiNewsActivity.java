/*
 * Shows one article's detail. It reads the article id from the launching intent and the stored
 * user id, posts both as multipart JSON parts to the article endpoint, and on success fills in the
 * title and date, loads an HTML view of the article into the WebView and builds a picture
 * carousel. Each attached file becomes an ImageView page in a ViewPager, with a matching dot in
 * ll_dot_group and a title in imgTitleList, all indexed alike. A background thread advances the
 * carousel every five seconds through the main-thread Handler until onDestroy sets isStop.
 */
package com.sellevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.PhotoViewActivity;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.NoticeDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 信息详情 带图片
 */
public class LinYiNewsActivity extends AppCompatActivity {
    @BindView(butterknife.R.id.title)
    TextView titleTv;
    @BindView(R.id.contentTitleTv)
    TextView contentTitleTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(com.wang.avi.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_dot_group)
    LinearLayout ll_dot_group;
    @BindView(R.id.imgLayout)
    RelativeLayout imgLayout;
    @BindView(R.id.imgTitleTv)
    TextView imgTitleTv;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Filled in setData with one view per attached file, in the same order as imgTitleList and the
     * dots.
     */
    List<ImageView> imageViewList;
    List<String> imgTitleList = new ArrayList<>();
    /**
     * Read by the carousel thread on each pass of its loop; only onDestroy sets it to true.
     */
    private boolean isStop = false;    //广告是否停止播放
    /**
     * Index of the dot that is currently enabled, so onPageSelected can disable it before enabling
     * the new one; it starts at 0 to match the dot lit in initCycleEvent.
     */
    private int previousPointEnale = 0;    //前一个高亮点的位置

    PagerAdapter adapter;
    String articleId;
    String userId;
    /**
     * Created on the main thread, so runnables posted from the carousel thread run there.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lin_yi_news);
        ButterKnife.bind(this);
        titleTv.setText("信息详情");
        initParams();
    }

    /**
     * Runs after ButterKnife.bind, which it needs because it touches scrollView.
     */
    private void initParams() {
        articleId = getIntent().getStringExtra("Article_ID");
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        scrollView.scrollTo(20, 20);
        getData();
    }

    @OnClick(R.id.finish)
    void click() {
        finish();
    }

    /**
     * Builds one part map per parameter, pairing params[i] with list.get(i), so both must keep the
     * same length and order; for example, index 0 sends FileName "userID" with the stored user id
     * as its body. The request runs on the io scheduler and its result is delivered on the main
     * thread, so the callbacks can touch views.
     */
    public void getData() {
        String[] params = {"userID", "Article_ID"};
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(articleId);

        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            mapList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        ServiceAPI serviceAPI = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        serviceAPI.getArticleByID(parts, (String) WYObject.getObject(this, AppConfig.TOKEN))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(LinYiNewsActivity.this, "获取信息详情失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The whole response is turned back into a string and re-parsed as
                        // NoticeDetailBean; its message carries the article fields that setData
                        // uses.
                        if (jsonObject.getBoolean("success")) {
                            NoticeDetailBean bean =
                                    JSON.parseObject(jsonObject + "", NoticeDetailBean.class);
                            setData(bean.getMessage());
                        } else {
                            ToastUtil.show(LinYiNewsActivity.this, "获取信息详情失败!");
                        }
                    }
                });
    }

    /**
     * Expects getListFile to return a list, possibly empty. Each image URL is the stored file
     * prefix joined with that file's relative URL.
     */
    private void setData(NoticeDetailBean.MessageBean messageBean) {
        timeTv.setText(messageBean.getPublish_Date());
        contentTitleTv.setText(messageBean.getTitle());
        List<NoticeDetailBean.MessageBean.ListFileBean> fileBeanList = messageBean.getListFile();
        String fileBase = (String) WYObject.getObject(this, AppConfig.FileUrlPrefix);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        /**隐藏缩放控件*/
        webSettings.setDisplayZoomControls(false);
        /**不支持缩放*/
        webSettings.setSupportZoom(false);
        /**隐藏原生的缩放控件*/
        webSettings.setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        /**设置自适应屏幕，两者合用*/
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(false);
        // The WebView shows the article body as a page addressed by the article id, with
        // JavaScript enabled above.
        String url = "http://web.host.example:38114/view/Compre/newsH5.html?Article_ID=" + messageBean.getArticle_ID();
        webView.loadUrl(url);
        ArrayList<String> imgList = new ArrayList<>();
        imageViewList = new ArrayList<>();
        for (int i = 0; i < fileBeanList.size(); i++) {
            imgList.add(fileBase + fileBeanList.get(i).getRelative_URL());
            imgTitleList.add(fileBeanList.get(i).getTitle());
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(fileBase + fileBeanList.get(i).getRelative_URL()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LinYiNewsActivity.this, PhotoViewActivity.class);
                    // Every image URL is passed, so the photo viewer gets the full list whichever
                    // page was tapped; imgList is complete before any click can fire.
                    intent.putExtra("pics", imgList);
                    startActivity(intent);
                }
            });
            imageViewList.add(imageView);
        }
        // handler is assigned only after the thread starts, but the thread sleeps five seconds
        // before its first post, so by then it finds the handler set.
        if (imageViewList.size() > 0) {
            //初始化动态点
            initCycleEvent();
            //开启广告轮播
            startBannerScrollThread();
            handler = new Handler();
        }
        // fileBeanList and imageViewList have the same size, so this check and the one above never
        // both apply.
        if (fileBeanList.size() == 0) {
            /***
             * 无图片时隐藏图片区域
             */
            imgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs at least one image, because page 0's title and dot are set directly.
     */
    private void initCycleEvent() {
        //动态添加点
        for (int i = 0; i < imageViewList.size(); i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.point_background);
            // Each dot is 20 by 20 pixels with a 15 pixel left margin and starts disabled; the
            // enabled state marks the current page through the point_background drawable.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
            layoutParams.leftMargin = 15;
            view.setLayoutParams(layoutParams);
            //设置默认显示灰色点
            view.setEnabled(false);
            ll_dot_group.addView(view);
        }

        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                //view 当前页的view
                //o 是instantiateItem返回的
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // getCount equals the list size, so position is always below it and the modulo
                // leaves it unchanged.
                container.addView(imageViewList.get(position % imageViewList.size()));
                return imageViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                //ViewGroup  viewpager本身
                container.removeView(imageViewList.get(position % imageViewList.size()));
            }
        };
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        imgTitleTv.setText(imgTitleList.get(0));
        ll_dot_group.getChildAt(0).setEnabled(true);
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    //设置轮播线程
    private void startBannerScrollThread() {
        // Loops until isStop is set. Each pass waits 5000 ms and then posts one step to the main
        // thread, because the ViewPager may only be changed there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isStop) {
                    SystemClock.sleep(5000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps to the first page after the last; for example, with 3 images
                            // the pages go 0, 1, 2, 0.
                            int newindex = viewPager.getCurrentItem() + 1;
                            if (newindex >= imageViewList.size()) {
                                viewPager.setCurrentItem(0);
                            } else
                                viewPager.setCurrentItem(newindex);
                        }
                    });
                }

            }
        }).start();

    }


    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Equals position, because the adapter's count equals the list size.
            int newPosition = position % imageViewList.size();
            //把之前高亮点设置默认，新的设置高亮
            ll_dot_group.getChildAt(previousPointEnale).setEnabled(false);
            ll_dot_group.getChildAt(newPosition).setEnabled(true);
            previousPointEnale = newPosition;
            imgTitleTv.setText(imgTitleList.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStop = true;
    }


}
