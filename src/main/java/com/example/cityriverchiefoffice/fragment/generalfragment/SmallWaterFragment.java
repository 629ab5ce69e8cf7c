/*
 * Shows a summary of small water bodies worse than Class V for an administrative division. It
 * posts the user id and a division code to the server, then fills a diagram with one entry per
 * child division. It also writes a sentence with the reported count, the closed count and the
 * completion rate. Loading starts only once the view is bound and the fragment is visible,
 * whichever of onCreateView and setUserVisibleHint happens second. Tapping a diagram item reloads
 * for that child division, and the extend image folds or unfolds the summary text.
 */
package com.example.cityriverchiefoffice.fragment.generalfragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyDiagramView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SmallWaterFragment  extends Fragment{
    /**
     * Static reference filled lazily by getInstance. onDestroy resets it only if it still points
     * to the fragment being destroyed, so a newer instance is not dropped.
     */
    public static SmallWaterFragment instance = null;
    /**
     * Toggles the summary text. While it is shown, a tap rotates the arrow from 0 to 180 degrees
     * and hides the text; otherwise the text is shown first and the arrow rotates back. This
     * relies on onCreateView having built both animators.
     */
    @OnClick(R.id.extendImage)
    void myClick(){
        if(textIsShow){
            textIsShow = false;
            animator1.start();
            smallTextView.setVisibility(View.GONE);
        }else{
            textIsShow = true;
            smallTextView.setVisibility(View.VISIBLE);
            animator2.start();
        }
    }
    ObjectAnimator animator1,animator2;
    public static SmallWaterFragment getInstance() {
        if (instance == null) {
            instance = new SmallWaterFragment();
        }
        return instance;
    }

    @BindView(R.id.myDiagram)
    MyDiagramView myDiagramView;
    @BindView(R.id.extendImage)
    ImageView extendImage;
    @BindView(R.id.smallTextView)
    TextView smallTextView;
    @BindView(R.id.flaglayout)
    RelativeLayout flaglayout;

    View view;
    CompositeSubscription subscriptionList;
    /**
     * isLoad tracks visibility and isInit tracks whether the views are bound; a fetch runs only
     * when both are true.
     */
    boolean isLoad = false;
    boolean isInit = false;
    int SmallWaterCount = 0;
    int SmallWaterGoodCount = 0;
    String rateString = "0.0";
    String userId = "";
    String Parent_Div_Code = "";
    String area = "";//用于文本内容
    String selfDivCode="";
    boolean textIsShow = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_small_water,container,false);
        ButterKnife.bind(this,view);
        subscriptionList = new CompositeSubscription();
        // The user id, own division code and city name come from stored values, and each cast
        // requires that the value was saved as a String.
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        area = (String) WYObject.getObject(getActivity(),AppConfig.ADBCCITYNAME);
        // Two half-second animators rotate the extend image in opposite directions; myClick picks
        // one according to textIsShow.
        animator1 = ObjectAnimator.ofFloat(extendImage,"rotation",0f,180);
        animator1.setDuration(500);
        animator2 = ObjectAnimator.ofFloat(extendImage,"rotation",180,0f);
        animator2.setDuration(500);
        isInit = true;
        // Parent_Div_Code is assigned only here. Every later reload triggered by visibility
        // therefore fetches the user's own division, not the last child division that was tapped.
        Parent_Div_Code = selfDivCode;
        // Handles the case where the fragment became visible before its view existed.
        if(isLoad){
            getRemoteData(Parent_Div_Code);
        }
        myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, String string, String code) {
                if(code.length()>6){//禁止点击村一级
                    return;
                }
                // The tapped item's name replaces the area label before the fetch, so the summary
                // sentence names that division.
                area = string;
                getRemoteData(code);
            }
        });
        return view;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            isLoad = true;
            if(isInit) {
                area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
                getRemoteData(Parent_Div_Code);
            }
        }
        else
            isLoad = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        subscriptionList.clear();
        isInit = false;
        if (instance == this) {
            instance = null;
        }
    }

    public void getRemoteData(String code){
        // The two province codes get fixed province names that override the current label; any
        // other code keeps the existing area.
        if(code.equals(AppConfig.ZheJiangCODE)){//浙江
            area="浙江省";
        }
        else if(code.equals(AppConfig.GuangXiCode)){//广西
            area="广西壮族自治区";
        }
        // The loading dialog opened here is closed in onError, or at the end of onNext whatever
        // the success flag is.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // The request body has two JSON multipart parts: one carries the user id and the other the
        // division code whose children are wanted.
        List<Map<String,Object>> list = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("FileType","json");
        map.put("FileName","userID");
        map.put("FileBody",userId);
        Map<String,Object> map2 = new HashMap<>();
        map2.put("FileType","json");
        map2.put("FileName","Parent_Div_Code");
        map2.put("FileBody",code);
        list.add(map);
        list.add(map2);
        final List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(list);
        // The call runs on an IO thread, and its result is delivered on the main thread, where the
        // views can be updated.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getDivisionsBadWaterProgressList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "服务器请求失败");
                        Log.e("错误：", "" + e);
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject result) {
                        if (result.getBoolean("success")) {
                            List<Map<String,Object>> riverList = new ArrayList<>();
                            JSONObject result1 = result.getJSONObject("message");
                            SmallWaterCount = result1.getInteger("SmallWaterCount");
                            SmallWaterGoodCount = result1.getInteger("SmallWaterGoodCount");
                            JSONArray lists = result1.getJSONArray("ListmallWater");
                            for(int i = 0;i<lists.size();i++){
                                // Each child division becomes a map of name, code and two counts,
                                // with the project count stored under projectCount and the reach
                                // count under reportCount.
                                Map<String,Object> map = new HashMap<>();
                                map.put("name",lists.getJSONObject(i).getString("Admin_Div_Name"));
                                map.put("code",lists.getJSONObject(i).getString("Admin_Div_Code"));
                                map.put("projectCount",lists.getJSONObject(i).getIntValue("Project_Count"));
                                map.put("reportCount",lists.getJSONObject(i).getIntValue("Reach_Count"));
                                riverList.add(map);
                            }
                            setData(riverList);
                        } else {
                            ToastUtil.show(getActivity(), "请求数据失败" + result.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        // Adding the subscription lets onDestroy cancel a request that is still running.
        subscriptionList.add(subscription);
    }

    public void setData(List<Map<String,Object>> riverList){
        // When the total is zero the rate stays 0.0 and no division happens. Example: 3 closed out
        // of 8 reported gives 3/8*100 = 37.5, printed as 37.5.
        rateString = "0.0";
        if(SmallWaterCount!=0)
        {
            float rate = (float)SmallWaterGoodCount/(float)SmallWaterCount*100;
            DecimalFormat df = new DecimalFormat("0.0");
            rateString = df.format(rate);
        }
        smallTextView.setText("截至本月，"+area+" 共上报劣五类小微水体 "+SmallWaterCount+" 个，" +
                "目前已销号 "+SmallWaterGoodCount+" 个，" +
                "完成率 "+rateString+"%");
        flaglayout.setVisibility(View.VISIBLE);
        // The diagram is hidden while its data source is replaced and then shown again; the flag
        // layout is made visible on every load.
        myDiagramView.setVisibility(View.GONE);
        myDiagramView.setDataSource(riverList);
        myDiagramView.setVisibility(View.VISIBLE);
    }
}
