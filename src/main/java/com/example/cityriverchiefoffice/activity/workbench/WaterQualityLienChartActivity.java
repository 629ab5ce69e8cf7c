/*
 * Fetches the measurement history for one monitoring section and draws three line charts from it.
 * onCreate reads the user id from stored data and the section and river ids from the Intent, then
 * calls getRemoteData. That method shows a loading dialog, sends the three ids as multipart parts
 * and subscribes to the response. A successful response goes to setData, which turns up to the
 * last four records into time/value points for CODMn, NH3N and TP. Subscriptions share
 * compositeSubscription, which must exist before getRemoteData runs and is cleared in onDestroy.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyLineChart;
import com.example.cityriverchiefoffice.bean.WaterQualityDetailBean;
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

public class WaterQualityLienChartActivity extends AppCompatActivity {

    String userID = "";//获取用户id
    /**
     * Come from the "sectionID" and "RiverId" extras set by WaterQualityDetailActivity. They are
     * sent as the second and third request parts.
     */
    String sectionID = "",riverId="";
    String string="{\"success\":true,\"message\":[{\"Water_Quality_ID\":\"02135A48-1773-4645-83CB-FB3F60770624\",\"River_ID\":null,\"River_Name\":null,\"Section_Name\":\"曹舜交汇口(上浦闸)\",\"Section_Type\":\"1A684D19-71DC-402C-84E9-50E2A297A6F6\",\"Section_Type_Name\":\"水功能区\",\"Admin_Div_Code\":\"330604\",\"Section_ID\":\"5839A6A2-E3AF-44DF-8506-51EE0C406C45\",\"Year\":2017,\"Month\":1,\"Water_Quality\":\"Ⅱ类\",\"Remark\":null,\"Transparent\":null,\"PH\":7.58,\"DO\":10.1,\"CODMn\":2.7,\"TP\":0.06,\"NH3N\":0.41,\"TN\":null,\"Integrated_Pollution_Index\":null,\"Measure_Time\":\"2017-01-10 00:00:00\",\"Is_Good\":1},{\"Water_Quality_ID\":\"42777DF9-B37A-43ED-8E02-97E8A930F0B8\",\"River_ID\":null,\"River_Name\":null,\"Section_Name\":\"曹舜交汇口(上浦闸)\",\"Section_Type\":\"1A684D19-71DC-402C-84E9-50E2A297A6F6\",\"Section_Type_Name\":\"水功能区\",\"Admin_Div_Code\":\"330604\",\"Section_ID\":\"5839A6A2-E3AF-44DF-8506-51EE0C406C45\",\"Year\":2017,\"Month\":2,\"Water_Quality\":\"Ⅱ类\",\"Remark\":null,\"Transparent\":null,\"PH\":8,\"DO\":11.2,\"CODMn\":2.6,\"TP\":0.06,\"NH3N\":null,\"TN\":null,\"Integrated_Pollution_Index\":null,\"Measure_Time\":\"2017-02-10 00:00:00\",\"Is_Good\":1},{\"Water_Quality_ID\":\"08A3F859-35F7-4A0C-AB6E-1C6A13221629\",\"River_ID\":null,\"River_Name\":null,\"Section_Name\":\"曹舜交汇口(上浦闸)\",\"Section_Type\":\"1A684D19-71DC-402C-84E9-50E2A297A6F6\",\"Section_Type_Name\":\"水功能区\",\"Admin_Div_Code\":\"330604\",\"Section_ID\":\"5839A6A2-E3AF-44DF-8506-51EE0C406C45\",\"Year\":2017,\"Month\":3,\"Water_Quality\":\"Ⅱ类\",\"Remark\":null,\"Transparent\":null,\"PH\":8.15,\"DO\":10.4,\"CODMn\":2.9,\"TP\":0.04,\"NH3N\":0.13,\"TN\":null,\"Integrated_Pollution_Index\":null,\"Measure_Time\":\"2017-03-10 00:00:00\",\"Is_Good\":1},{\"Water_Quality_ID\":\"01EC892C-E1F1-4BDE-8D66-D3D97082BD0A\",\"River_ID\":null,\"River_Name\":null,\"Section_Name\":\"曹舜交汇口(上浦闸)\",\"Section_Type\":\"1A684D19-71DC-402C-84E9-50E2A297A6F6\",\"Section_Type_Name\":\"水功能区\",\"Admin_Div_Code\":\"330604\",\"Section_ID\":\"5839A6A2-E3AF-44DF-8506-51EE0C406C45\",\"Year\":2017,\"Month\":4,\"Water_Quality\":\"Ⅱ类\",\"Remark\":null,\"Transparent\":null,\"PH\":7.6,\"DO\":9.7,\"CODMn\":2.5,\"TP\":0.07,\"NH3N\":0.43,\"TN\":null,\"Integrated_Pollution_Index\":null,\"Measure_Time\":\"2017-04-10 00:00:00\",\"Is_Good\":1}]}";
    /**
     * Holds every network subscription so onDestroy can unsubscribe them all at once, after which
     * no callback touches the destroyed views.
     */
    CompositeSubscription compositeSubscription;

    @BindView(R.id.toolbar_title)
    TextView title;

    @BindView(R.id.myView)
    MyLineChart myLineChart;

    @BindView(R.id.myView2)
    MyLineChart myLineChart2;

    @BindView(R.id.myView3)
    MyLineChart myLineChart3;

    @BindView(R.id.share)
    ImageView share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_lien_chart);
        ButterKnife.bind(this);
        title.setText("水质详情");
        // The stored object is cast to String, so a value of another type throws here.
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        share.setVisibility(View.GONE);
        // The extras must be present, as the detail screen adds both ids when it launches this
        // one. A launch without extras fails on the next line.
        Bundle data = getIntent().getExtras();
        sectionID=data.getString("sectionID");
        riverId=data.getString("RiverId");
        // Created before getRemoteData because that method adds its subscription to it.
        compositeSubscription = new CompositeSubscription();
        getRemoteData();
    }

    @OnClick(2131231917)
    void click() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the pending request, so a response arriving later is not delivered to
        // this finished activity.
        compositeSubscription.clear();
    }

    /**
     * Request part names, matched by index with the values list built in getRemoteData: index 0
     * carries userID, 1 sectionID and 2 riverId. Reordering either side sends values under the
     * wrong names.
     */
    String[] stringParams = {"userID", "sectionID", "riverID"};

    public void getRemoteData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Each part is described as a map holding a json type, the parameter name and the value.
        // RetrofitUtil.filesToMultipartBodyParts turns the three maps into multipart parts.
        List<Map<String, Object>> files = new ArrayList<>();
        List<String> list = new ArrayList<>();
        list.add(userID);
        list.add(sectionID);
        list.add(riverId);
        for (int i = 0; i < stringParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", stringParams[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The request runs on an IO thread and results come back on the main thread, because the
        // callbacks touch views and fragments.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getWaterQualityDetail(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure paths here and in onNext dismiss the loading dialog
                        // themselves, since onCompleted does nothing.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(WaterQualityLienChartActivity.this, "获取数据失败");
                        Log.e("错误信息", e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A reply with success false still arrives through onNext; the dialog is
                        // closed and the server's message is appended to the failure toast.
                        if (jsonObject.getBoolean("success")) {
                            setData(jsonObject);
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                        } else {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show(WaterQualityLienChartActivity.this, "获取数据失败" + jsonObject.getString("message"));
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    public void setData(JSONObject jsonObject) {
        Log.e("jsonsosjjs",""+jsonObject);
        // The JSONObject is turned back into text and parsed into WaterQualityDetailBean to get
        // typed records.
        WaterQualityDetailBean bean= JSON.parseObject(jsonObject+"",WaterQualityDetailBean.class);
        List<WaterQualityDetailBean.MessageBean> messageBeen=bean.getMessage();
        List<Map<String,Object>> list=new ArrayList<>();
        List<Map<String,Object>> list2=new ArrayList<>();
        List<Map<String,Object>> list3=new ArrayList<>();
        // With four or more records, only the last four in response order are charted. For 6
        // records i runs over 2, 3, 4, 5; for 3 records the else branch uses 0, 1, 2; an empty
        // list gives three empty charts.
        if (messageBeen.size()>=4){
            for (int i=messageBeen.size()-4;i<messageBeen.size();i++){
                Map<String,Object> map=new HashMap<>();
                // Measure_Time is cut at the first space, so a value shaped like "yyyy-MM-dd
                // HH:mm:ss" keeps only the date part as the point's label.
                map.put("time",messageBeen.get(i).getMeasure_Time().toString().split(" ")[0]);
                // Each record adds one point with the same time label to each of the three lists,
                // so the three charts get equal point counts with aligned labels.
                map.put("value",messageBeen.get(i).getCODMn());
                list.add(map);

                Map<String,Object> map2=new HashMap<>();
                map2.put("time",messageBeen.get(i).getMeasure_Time().toString().split(" ")[0]);
                map2.put("value",messageBeen.get(i).getNH3N());
                list2.add(map2);

                Map<String,Object> map3=new HashMap<>();
                map3.put("time",messageBeen.get(i).getMeasure_Time().toString().split(" ")[0]);
                map3.put("value",messageBeen.get(i).getTP());
                list3.add(map3);
            }
        }else {
            // Same mapping as above, applied to every record when fewer than four exist.
            for (int i=0;i<messageBeen.size();i++){
                Map<String,Object> map=new HashMap<>();
                map.put("time",messageBeen.get(i).getMeasure_Time().toString().split(" ")[0]);
                map.put("value",messageBeen.get(i).getCODMn());
                list.add(map);

                Map<String,Object> map2=new HashMap<>();
                map2.put("time",messageBeen.get(i).getMeasure_Time().toString().split(" ")[0]);
                map2.put("value",messageBeen.get(i).getNH3N());
                list2.add(map2);

                Map<String,Object> map3=new HashMap<>();
                map3.put("time",messageBeen.get(i).getMeasure_Time().toString().split(" ")[0]);
                map3.put("value",messageBeen.get(i).getTP());
                list3.add(map3);
            }
        }
        // Each chart is hidden, given its new points and shown again. Going from GONE to VISIBLE
        // makes the view request layout and redraw with the new data.
        myLineChart.setVisibility(View.GONE);
        myLineChart.setData(list);
        myLineChart.setVisibility(View.VISIBLE);

        myLineChart2.setVisibility(View.GONE);
        myLineChart2.setData(list2);
        myLineChart2.setVisibility(View.VISIBLE);

        myLineChart3.setVisibility(View.GONE);
        myLineChart3.setData(list3);
        myLineChart3.setVisibility(View.VISIBLE);

    }
}
