/*
 * Shows a home screen with a two-image auto-scrolling banner and three short article lists, each
 * list filled by its own article-list request. onCreateView binds the views and calls init, which
 * builds the three list adapters, the banner pages and their dot indicators, and starts a
 * background thread that posts a page advance to the main thread every five seconds. Three
 * getArticle calls then each fetch up to five rows for one article type string and push them into
 * the matching adapter. click passes the same three type strings to LinYiMoreActivity for the full
 * lists, so changing a type means changing both places. onDestroy sets isStop so the scroll loop
 * ends.
 */
package com.sellevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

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

public class LinYiHomeFragment extends Fragment {
    View view;
    @BindView(R.id.finish)
    ImageView finishImg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.vp_banner)
    ViewPager vp_banner;
    @BindView(R.id.workMoreLayout)
    LinearLayout workMoreLayout;
    @BindView(R.id.notificationMoreLayout)
    LinearLayout notificationMoreLayout;
    @BindView(R.id.policyMoreLayout)
    LinearLayout policyMoreLayout;
    @BindView(R.id.workRecycleView)
    ListView workRecycleView;
    @BindView(R.id.notificationRecycleView)
    ListView notificationRecycleView;
    @BindView(R.id.policyRecycleView)
    ListView policyRecycleView;
    /**
     * Each adapter is created in init and filled by exactly one getArticle response.
     */
    LinYiHomeListAdapter workAdapter, notificationAdapter, policyAdapter;
    /**
     * Read from the stored object under AppConfig.PERSONID and sent as the first field of every
     * article request.
     */
    String userID;
    /**
     * Banner images; the array length sets how many pages and dots exist, while the click handler
     * in instantiateItem has Article_ID cases only for indices 0 and 1.
     */
    int[] imgList=new int[]{R.drawable.ic_home_img_1, R.drawable.ic_home_img_2};
    @BindView(R.id.ll_dot_group)
    LinearLayout ll_dot_group;
    /**
     * One ImageView per imgList entry, reused as the pager's page views instead of being created
     * per page.
     */
    List<ImageView> imageViewList;
    PagerAdapter adapter;
    /**
     * Used by the scroll thread to run page changes on the main thread; it is created without a
     * Looper argument, so it posts to the thread that runs init.
     */
    Handler handler;
    /**
     * Set only in onDestroy; the scroll loop checks it once per five-second cycle.
     */
    private boolean isStop = false;// 定于一个控制线程的变量。
    /**
     * Index into ll_dot_group's children; it starts at 0 to match the dot enabled in
     * initCycleEvent.
     */
    private int previousPointEnale = 0;// 上一个点的位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lin_yi_home, container, false);
        // Binding must come before init, because init reads the bound views right away.
        ButterKnife.bind(this, view);
        userID = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        // init must run before the getArticle calls, since they receive the adapter fields, which
        // stay null until init assigns them.
        init();
        // Each call sends its own request, so responses can arrive in any order; each one touches
        // only the adapter passed with it.
        getArticle("C1714127-D671-44E6-88A0-CA23B5572CA8", workAdapter);
        getArticle("151565B7-18E3-445B-9449-A45390456335", notificationAdapter);
        getArticle("66D298DD-219F-4523-803B-CD695C6B1C0D", policyAdapter);
        return view;
    }

    private void init() {
        workAdapter = new LinYiHomeListAdapter(getActivity());
        workRecycleView.setAdapter(workAdapter);
        notificationAdapter = new LinYiHomeListAdapter(getActivity());
        notificationRecycleView.setAdapter(notificationAdapter);
        policyAdapter = new LinYiHomeListAdapter(getActivity());
        policyRecycleView.setAdapter(policyAdapter);

        finishImg.setVisibility(View.GONE);
        title.setText(R.string.app_name);

        // The image list must be filled before initCycleEvent, which makes one dot per entry and
        // takes the pager count from its size.
        imageViewList = new ArrayList<>();
        for (int i = 0; i < imgList.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imgList[i]);
            imageViewList.add(imageView);
        }
        initCycleEvent();
        startBannerScrollThread();

        handler = new Handler();
    }

    /**
     * 获取文章（首页）
     */
    private void getArticle(String id, LinYiHomeListAdapter adapter) {
        // The names pair up by index with ParamValue; RowStart 0 with PageSize 5 asks for the
        // first five rows of the given type.
        String[] ParamName = {"userID", "RowStart", "PageSize", "Article_Type"};
        List<String> ParamValue = new ArrayList<>();
        ParamValue.add(userID);
        ParamValue.add("0");
        ParamValue.add("5");
        ParamValue.add(id);

        List<Map<String, Object>> params = new ArrayList<>();
        // Each name/value pair becomes one map with FileType "json", and RetrofitUtil turns the
        // list of maps into multipart parts.
        for (int i = 0; i < ParamName.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", ParamName[i]);
            map.put("FileBody", ParamValue.get(i));
            params.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(params);
        // The stored token goes with the parts; the request runs on the io scheduler and callbacks
        // come back on the main thread, so onNext can update the adapter directly.
        RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getArticlePageList((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to toString() when the throwable has no message, so the toast
                        // is never built from a null message.
                        ToastUtil.show(getActivity(), e.getMessage() != null ? e.getMessage() : e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // The success field decides the branch: on true the whole object is parsed
                        // again as NoticeBean and its rows replace the adapter data; otherwise the
                        // server's errorMsg is appended to the failure prefix.
                        if (jsonObject.getBoolean("success")) {
                            // Concatenating with "" turns the JSONObject into its JSON text, which
                            // parseObject then maps onto NoticeBean.
                            NoticeBean bean = JSON.parseObject("" + jsonObject, NoticeBean.class);
                            List<NoticeBean.RowsBean> list = bean.getRows();
                            adapter.setData(list);
                        } else {
                            ToastUtil.show(getActivity(), "请求失败" + jsonObject.getString("errorMsg"));
                        }
                    }
                });
    }

    /**
     * 顶部轮播图
     */
    private void initCycleEvent() {
        // Adds one 20-by-20 dot with a 15 left margin per image, all disabled at first; the
        // enabled state marks the current page.
        for (int i = 0; i < imageViewList.size(); i++) {
            View pointView = new View(getActivity());
            pointView.setBackgroundResource(R.drawable.point_background);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 15;
            pointView.setLayoutParams(params);
            pointView.setEnabled(false);
            ll_dot_group.addView(pointView);
        }

        // The page count equals the image count, and pages are the prebuilt ImageViews, added and
        // removed from the container as the pager asks.
        adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The modulo maps a pager position to an image; with the count equal to the list
                // size it leaves the position unchanged, for example position 1 of 2 gives 1.
                container.addView(imageViewList.get(position % imageViewList.size()));
                // The listener is set again each time the page is instantiated; it opens
                // LinYiNewsActivity with an Article_ID chosen by image index, and an index other
                // than 0 or 1 starts it with no extra.
                imageViewList.get(position % imageViewList.size()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), LinYiNewsActivity.class);
                        int index = (position % imageViewList.size());
                        switch (index) {
                            case 0:
                                intent.putExtra("Article_ID", "FE09D111-EE72-4ADA-B69F-928DB710155A");
                                break;
                            case 1:
                                intent.putExtra("Article_ID", "1322C00E-958C-492A-9219-42FF5ECC3938");
                                break;
                        }
                        startActivity(intent);
                    }
                });
                return imageViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added for this position.
                container.removeView(imageViewList.get((position % imageViewList.size())));
            }
        };
        vp_banner.setAdapter(adapter);
        // Item 0 is shown first, so the next step enables dot 0, which matches the starting value
        // of previousPointEnale.
        vp_banner.setCurrentItem(0);

        // 高亮第一个点
        ll_dot_group.getChildAt(0).setEnabled(true);
        vp_banner.addOnPageChangeListener(new MyPageChangeListener());
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the highlight between dots; for example, going from page 0 to page 1 of two
            // disables dot 0, enables dot 1 and stores 1 as the previous dot.
            int newPostion = position % imageViewList.size();
            // 取消上一个点的高亮
            ll_dot_group.getChildAt(previousPointEnale).setEnabled(false);
            // 高亮当前的点
            ll_dot_group.getChildAt(newPostion).setEnabled(true);

            previousPointEnale = newPostion;
        }
    }

    /**
     * 开辟线程，自动滚动viewpager
     */
    private void startBannerScrollThread() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sleeps 5000 ms, then posts one advance; isStop is read only between cycles, so
                // after onDestroy the loop ends at its next check.
                while (!isStop) {
                    SystemClock.sleep(5000);
                    // 让viewpager调到下一页
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Advances by one and wraps at the end; with two images on item 1,
                            // newIndex 2 is not below 2, so the pager goes back to item 0.
                            int currentItemIndex = vp_banner.getCurrentItem();
                            int newIndex = currentItemIndex + 1;
                            if (newIndex >= imageViewList.size()) {
                                vp_banner.setCurrentItem(0);
                            } else {
                                vp_banner.setCurrentItem(newIndex);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isStop = true;// 关闭线程的循环
    }

    /**
     * 更多
     */
    @OnClick({R.id.workMoreLayout, R.id.notificationMoreLayout, R.id.policyMoreLayout})
    void click(View v) {
        // One handler serves all three "more" layouts; LinYiMoreActivity reads the articleTypeId
        // and titleName extras, and the type strings match those used in onCreateView.
        Intent intent = new Intent(getActivity(), LinYiMoreActivity.class);
        switch (v.getId()) {
            case R.id.workMoreLayout:
                intent.putExtra("articleTypeId", "C1714127-D671-44E6-88A0-CA23B5572CA8");
                intent.putExtra("titleName", "工作动态");
                break;
            case R.id.notificationMoreLayout:
                intent.putExtra("articleTypeId", "151565B7-18E3-445B-9449-A45390456335");
                intent.putExtra("titleName", "通知公告");
                break;
            case R.id.policyMoreLayout:
                intent.putExtra("articleTypeId", "66D298DD-219F-4523-803B-CD695C6B1C0D");
                intent.putExtra("titleName", "政策法规");
                break;
        }
        startActivity(intent);
    }
}
