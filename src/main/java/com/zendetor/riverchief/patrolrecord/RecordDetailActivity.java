/*
 * Shows one patrol record: header text taken from the launching intent's extras, the patrol route,
 * and the list of problems found on that patrol. The route is either drawn on an ArcGIS map over
 * TianDiTu image and annotation tiles, or shown as a WebView page chosen by the admin division
 * code. init reads the extras and sets up both views, then calls loadWebView, which can fall back
 * to the map by clearing isWebView, and then getPatrolDetail. getPatrolDetail's response fills
 * ProblemAdapter and, while isWebView is still false, passes the Trail JSON to drawTrail, which
 * adds start and end markers and a line to the shared graphics layer. A scale button switches the
 * route panel between a 200dp card and full height.
 */
package com.zendetor.riverchief.patrolrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polyline;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.PictureMarkerSymbol;
import com.esri.core.symbol.SimpleLineSymbol;
import com.esri.core.symbol.Symbol;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.ResizeListView;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceLayer;
import com.example.cityriverchiefoffice.arcgis.util.TianDiTuTiledMapServiceType;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.DCBitmapUtil;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ScreenUtils;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.base.BaseActivity;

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
 * 巡查记录详情
 */
public class RecordDetailActivity extends BaseActivity {
    @BindView(com.wang.avi.R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.trailLayout)
    RelativeLayout mTrailLayout;
    @BindView(R.id.scale)
    ImageView mScale;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.finish)
    ImageView finish;
    @BindView(butterknife.R.id.title)
    TextView title;
    @BindView(R.id.patrolPerson)
    TextView patrolPerson;
    @BindView(R.id.patrolLength)
    TextView patrolLength;
    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.problemList)
    ResizeListView problemList;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.noDataView)
    RelativeLayout noDataLayout;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressText)
    TextView progressText;
    @BindView(R.id.progressLL)
    LinearLayout progressLL;
    @BindView(R.id.noTrailView)
    ImageView noTrailView;

    private TianDiTuTiledMapServiceLayer t_img; //天地图影像服务
    private TianDiTuTiledMapServiceLayer t_cia; //天地图影像注记
    /**
     * Taken from the "isWebView" extra, defaulting to false. loadWebView resets it to false for an
     * unrecognised division code, and onNext reads it again when the response arrives to decide
     * whether to draw the trail natively.
     */
    private boolean isWebView; //是否用webview加载巡查数据
    private String patrolID; //巡查的ID
    private String riverName, time; //巡查的河流名称，巡查日期
    private String start_time, end_time; //巡查的开始时间与结束时间
    private String person_name, patrol_length; //巡查的人员名称， 巡查的长度
    /**
     * upload_key is appended as the record id in the page address, and admin_div_code selects
     * which address loadWebView uses.
     */
    private String upload_key, admin_div_code; //webview加载地址的key

    private ProblemAdapter adapter;
    private List<Map<String, Object>> problemData;

    /**
     * Created in init and added after the two tile layers; drawTrail adds the route graphics to
     * it.
     */
    private GraphicsLayer graphicsLayer = null;
    /**
     * Set from the parsed Trail array; onNext uses only its size to choose between the "no trail"
     * image and drawing.
     */
    private List<Map<String, String>> trails;
    /**
     * One shared path object; drawTrail starts a new path on it and extends it point by point, and
     * both line graphics reference this same object.
     */
    private MultiPath polyline = new Polyline();

    /**
     * Tracks whether the route panel is currently enlarged; it starts false, matching the 200dp
     * card layout.
     */
    private boolean isBig = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_detail;
    }

    @Override
    public void init() {
        // Image tiles are added first and the annotation layer second, so the labels sit above the
        // imagery.
        t_img = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.IMG_C);
        t_cia = new TianDiTuTiledMapServiceLayer(TianDiTuTiledMapServiceType.CIA_C);
        mapView.addLayer(t_img);
        mapView.addLayer(t_cia);
        graphicsLayer = new GraphicsLayer();
        mapView.addLayer(graphicsLayer);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressLL.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressLL.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link inside this same WebView; returning true stops the
                // system from opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书有误时不加载页面
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Below 100 the percentage is shown as text, for example 42 becomes "42%"; at 100
                // the progress row is hidden, as onPageFinished also does.
                if (newProgress < 100) {

                    String progress = newProgress + "%";
                    progressText.setText(progress);
                } else {
                    progressLL.setVisibility(View.GONE);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置支持 javascript
        // Single-column layout together with wide viewport and overview mode makes desktop-sized
        // track pages fit the phone width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合 webView 的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式

        isWebView = getIntent().getBooleanExtra("isWebView", false);
        upload_key = getIntent().getStringExtra("upload_key");
        admin_div_code = getIntent().getStringExtra("admin_div_code");

        patrolID = getIntent().getStringExtra("patrolID");
        riverName = getIntent().getStringExtra("riverName");
        time = getIntent().getStringExtra("time");

        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");

        person_name = getIntent().getStringExtra("person_name");
        patrol_length = getIntent().getStringExtra("patrol_length");

        // For example, riverName "A" and time "T" give the title "A(T)巡查详情"; the italic span
        // covers the whole string.
        String name_time = riverName + "(" + time + ")巡查详情";
        SpannableString ss = new SpannableString(name_time);
        ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, name_time.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        title.setText(ss);

        adapter = new ProblemAdapter(this); //巡查问题列表
        problemList.setAdapter(adapter);

        patrolPerson.setText(person_name); //巡查人员
        patrolLength.setText(patrol_length + "公里"); //巡查长度

        startTime.setText(start_time); //开始时间
        endTime.setText(end_time); //结束时间

        // The choice of route view happens before getPatrolDetail, so any fallback made inside
        // loadWebView is already reflected in isWebView when the response is handled.
        if (isWebView) {
            mapView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            loadWebView(); //加载巡查轨迹到webview
        } else {
            mapView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
        getPatrolDetail(); //加载巡查的轨迹与巡查列表

        mScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enlarged state: show the details scroll view again and shrink the route panel
                // back to a fixed 200dp height.
                if (isBig) {
                    mScrollView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams cardV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(RecordDetailActivity.this, 200));
                    mTrailLayout.setLayoutParams(cardV);
                    isBig = false;
                } else {
                    // Normal state: hide the details so the route panel can take the full parent
                    // height.
                    mScrollView.setVisibility(View.GONE);
                    LinearLayout.LayoutParams cardV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mTrailLayout.setLayoutParams(cardV);
                    isBig = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Blank content is loaded and history cleared first, and the view is then detached from
        // its parent before destroy, because a WebView should leave the view hierarchy before it
        // is destroyed. Setting the field to null makes a repeated call skip this block.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.finish)
    public void onViewClicked() {
        finish();
    }

    // 巡查问题列表适配器
    private class ProblemAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map<String, Object>> data; // 问题数据

        public ProblemAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Replaces the list reference without copying it and refreshes the rows at once.
         */
        public void setData(List<Map<String, Object>> data) {
            this.data = data;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports zero rows while no data has been set, so the list is empty before the
            // response arrives.
            return data == null ? 0 : data.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view holder reuse: row views are looked up only when a row is first
            // inflated and are then recycled through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_lv, null);

                holder.imageView = (ImageView) convertView.findViewById(R.id.problemImage);
                holder.problemDesc = (TextView) convertView.findViewById(R.id.problemDesc);
                holder.problemTime = (TextView) convertView.findViewById(R.id.problemTime);
                holder.problemStatus = (TextView) convertView.findViewById(R.id.problemStatus);
                holder.check = (Button) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Captured as final so the button listener below opens the problem belonging to this
            // position even after the view is recycled.
            final Map<String, Object> map = data.get(position);

            holder.problemDesc.setText(map.get("Description") == null ? "无问题描述" : map.get("Description").toString());
            holder.problemTime.setText(map.get("Discover_Time") == null ? "无时间信息" : map.get("Discover_Time").toString());

            // A missing status becomes the empty string, which then shows the text "未知" and the
            // red "unknown" style.
            String status = map.get("Problem_Status_Name") == null ? "" : map.get("Problem_Status_Name").toString();
            if (status.equals("")) {
                holder.problemStatus.setText("未知");
            } else {
                holder.problemStatus.setText(status);
            }

            // Exact text matches pick the style: "未处理" gets orange, "已解决" gets blue, empty gets
            // red, and any other status text gets green with the in-progress background.
            if (status.equals("未处理")) {
                holder.problemStatus.setTextColor(Color.parseColor("#FF7200"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unfinish);
            } else if (status.equals("已解决")) {
                holder.problemStatus.setTextColor(Color.parseColor("#42578e"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_finished);
            } else if (status.equals("")) {
                holder.problemStatus.setTextColor(Color.parseColor("#FF0000"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_unknown);
            } else {
                holder.problemStatus.setTextColor(Color.parseColor("#28BEA4"));
                holder.problemStatus.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
            }

            // A new listener is set on every bind, replacing the one from the row's previous
            // position.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecordDetailActivity.this, PatrolProblemDetailActivity.class);
                    // Passes the row's Problem_ID as a string extra under "problemID" to the
                    // problem detail screen.
                    intent.putExtra("problemID", map.get("Problem_ID").toString());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private ImageView imageView;
            private TextView problemDesc;
            private TextView problemTime;
            private TextView problemStatus;
            private Button check;
        }
    }

    /**
     * 加载巡查轨迹
     */
    public void loadWebView() {
        // Each recognised division code maps to its own track page, with upload_key appended as
        // the id query value. The page is loaded by the WebView client configured in init.
        if (admin_div_code.equals("3306")) {
            webView.loadUrl("http://track1.example:8089/map/track.jsp?objid=" + upload_key);
        } else if (admin_div_code.equals("3305")) {
            webView.loadUrl("http://203.0.113.10:8080/inspectTrajectory?id=" + upload_key);
        } else if (admin_div_code.equals("3310")) {
            webView.loadUrl("http://track2.example:8089/map/track.jsp?objid=" + upload_key);
        } else if (admin_div_code.equals("3302")) {
            webView.loadUrl("http://track3.example:8080/shjTest/track.html?ID=" + upload_key);
        } else if (admin_div_code.equals("3304")) {
            webView.loadUrl("http://203.0.113.11:9000/hzz-admin/patrol/map?locusId=" + upload_key);
        } else if (admin_div_code.equals("3308")) {
            webView.loadUrl("http://203.0.113.12:9000/hzz-admin/patrol/map?locusId=" + upload_key);
        } else if (admin_div_code.equals("3307")) {
            webView.loadUrl("http://203.0.113.13:9000/hzz-admin/patrol/map?locusId=" + upload_key);
        } else if (admin_div_code.equals("3303")) {
            webView.loadUrl("http://203.0.113.14:3000/mobile/patrol_info.html?id=" + upload_key);
        } else if (admin_div_code.equals("3301")) {
            webView.loadUrl("http://track4.example/ShuiHuanJingFabu/recordmanage/ViewRiverRecordPath.htm?recordSernum=" + upload_key);
        } else {
            // No page exists for this code, so the screen switches to the native map and clears
            // isWebView so that onNext draws the trail itself.
            mapView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            isWebView = false;
        }
    }

    /**
     * 获取巡查轨迹（Trail）和巡查列表（problems）
     */
    public void getPatrolDetail() {
        // The loading dialog stays up until onNext or onError dismisses it; onCompleted does
        // nothing.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // The request body is two multipart parts built from maps with the same three keys:
        // FileType, FileName and FileBody. One part carries the stored person id as userID, and
        // the other carries the patrol id.
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> userID = new HashMap<>();
        userID.put("FileType", "json");
        userID.put("FileName", "userID");
        userID.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));

        Map<String, Object> Patrol_ID = new HashMap<>();
        Patrol_ID.put("FileType", "json");
        Patrol_ID.put("FileName", "Patrol_ID");
        Patrol_ID.put("FileBody", patrolID);

        files.add(userID);
        files.add(Patrol_ID);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        ServiceAPI api = RetrofitUtil.getRetrofit().create(ServiceAPI.class);
        // The stored token is passed as the first argument. The call runs on the IO scheduler, and
        // results are delivered on the main thread so the callbacks can touch views directly.
        api.getPatrolDetail((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any network or parse failure closes the dialog and shows the exception
                        // text in a toast; the list and trail views keep their previous state.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        Log.e("Error", e.toString());
                        ToastUtil.show(RecordDetailActivity.this, "数据请求失败:" + e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        // A false success flag only shows a generic failure toast and leaves both
                        // sections unchanged.
                        if (jsonObject.getBoolean("success")) {
                            // The trail is parsed only when the route is shown natively; when a
                            // web page displays it, patrolInfo is ignored.
                            if (!isWebView) {
                                JSONObject pathMap = jsonObject.getJSONObject("message").getJSONObject("patrolInfo");
                                if (pathMap != null) {
                                    // A missing or blank Trail string, or one that parses to an
                                    // empty array, shows the "no trail" image instead of drawing.
                                    if (pathMap.getString("Trail") != null && !pathMap.getString("Trail").trim().equals("")) {
                                        trails = JsonParsing.jsonToListString2(JSONArray.parseArray(pathMap.getString("Trail")).toJSONString()); //轨迹数据
                                        if (trails.size() == 0) {
                                            noTrailView.setVisibility(View.VISIBLE);
                                        } else {
                                            noTrailView.setVisibility(View.GONE);
                                            // drawTrail receives the raw Trail string and parses
                                            // it again itself; trails is used here only for the
                                            // emptiness check.
                                            drawTrail(pathMap.getString("Trail"));
                                        }
                                    } else {
                                        noTrailView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // A missing problems array and an empty one both show the no-data
                            // layout. In the empty case the adapter is not updated, so it keeps
                            // whatever data it had before.
                            if (jsonObject.getJSONObject("message").getJSONArray("problems") != null) {
                                problemData = JsonParsing.jsonToList(jsonObject.getJSONObject("message").getJSONArray("problems").toJSONString()); //巡查列表
                                if (problemData.size() == 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    adapter.setData(problemData);
                                    noDataLayout.setVisibility(View.GONE);
                                }
                            } else {
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(RecordDetailActivity.this, "数据请求失败");
                        }
                    }
                });
    }

    private void drawTrail(final String pathString) {
        // The map view and its graphics layer are changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                List<Point> points = new ArrayList<>();
                JSONArray array = JSON.parseArray(pathString);
                for (int i = 0; i < array.size(); i++) {
                    // Each element must carry longitude and latitude as numeric strings; the point
                    // uses longitude as x and latitude as y.
                    Point point = new Point(Double.parseDouble(array.getJSONObject(i).getString("longitude")), Double.parseDouble(array.getJSONObject(i).getString("latitude")));
                    points.add(point);
                }

                // An empty array adds nothing, and returning here means points.get(0) below always
                // exists.
                if (points.size() == 0) return;
                // The resolution is set before centering so the view zooms in on the start point.
                mapView.setResolution(0.000005); //绘制地图的分辨率
                mapView.centerAt(points.get(0), true);
                // The start marker is a 78 by 78 picture placed on the first point.
                Graphic graphicStartPoint = new Graphic(points.get(0), new PictureMarkerSymbol(DCBitmapUtil.getInstance(RecordDetailActivity.this).getSizeDrawable(R.mipmap.ic_start_point, 78, 78)));
                graphicsLayer.addGraphic(graphicStartPoint);

                // A new path starts at the first point. The loop below calls lineTo for every
                // point from index 0, so for points A, B and C the path becomes A, A, B, C.
                polyline.startPath((float) points.get(0).getX(), (float) points.get(0).getY());
                // This graphic is added before the lineTo calls but references the same polyline
                // object that the loop extends.
                Graphic g = new Graphic(polyline,
                        new SimpleLineSymbol(Color.parseColor("#14e715"), 6));

                graphicsLayer.addGraphic(g);
                for (int i = 0; i < points.size(); i++) {
                    polyline.lineTo((float) points.get(i).getX(), (float) points.get(i).getY());
                }

                // A second graphic is added with the same colour and width, wrapping the finished
                // polyline.
                Symbol lineSymbol = new SimpleLineSymbol(Color.parseColor("#14e715"), 6);
                Graphic line = new Graphic(polyline, lineSymbol);
                graphicsLayer.addGraphic(line);
                // The end marker is placed on the last parsed point; with a single point it falls
                // on the same spot as the start marker.
                Graphic graphicEndPoint = new Graphic(points.get(points.size() - 1), new PictureMarkerSymbol(DCBitmapUtil.getInstance(RecordDetailActivity.this).getSizeDrawable(R.mipmap.ic_end_point, 78, 78)));
                graphicsLayer.addGraphic(graphicEndPoint);
            }
        });
    }
}
