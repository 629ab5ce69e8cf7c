/*
 * Shows how many water-quality sections in a division meet their target and draws per-subdivision
 * counts in a MyDiagramView. Data loads lazily: onCreateView sets isInit and setUserVisibleHint
 * sets isLoad, and whichever runs second calls getRemoteData with the stored division code.
 * Choosing an item in the diagram fetches that item's code and renames the area, so the user
 * drills down one level at a time. getRemoteData posts a multipart request and turns the reply
 * into maps for setData, which rebuilds the summary text and the diagram. Every request
 * subscription joins subscriptionList, and onDestroy clears it.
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

public class WaterQualityStandardFragment extends Fragment {
  @BindView(R.id.waterTextView)
  TextView waterTextView;
  @BindView(R.id.flagWaterLayout)
  RelativeLayout flagLayout;

  @BindView(R.id.myDiagramWater)
  MyDiagramView myDiagramView;
  @BindView(R.id.extendImage)
  ImageView extendImage;
  /**
   * animator1 turns the arrow from 0 to 180 degrees when the summary collapses, and animator2
   * turns it back when the summary reopens; each lasts 500 ms.
   */
  ObjectAnimator animator1;
  ObjectAnimator animator2;

  View view;
  CompositeSubscription subscriptionList;
  /**
   * getInstance hands back one shared fragment until onDestroy of that same instance clears it.
   */
  public static WaterQualityStandardFragment instance= null;
  boolean isInit = false;
  boolean isLoad = false;

  public static WaterQualityStandardFragment getInstance() {
    if(instance == null){
      instance =  new WaterQualityStandardFragment();
    }
    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_water_quality_standard, container, false);
    ButterKnife.bind(this, view);
    subscriptionList = new CompositeSubscription();
    // User id, own division code and city name come from WYObject storage, and the division code
    // becomes the starting Parent_Div_Code.
    userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
    selfDivCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
    area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);

    animator1 = ObjectAnimator.ofFloat(extendImage, "rotation", 0.0F, 180.0F);
    animator1.setDuration(500);
    animator2 = ObjectAnimator.ofFloat(extendImage, "rotation", 180.0F, 0.0F);
    animator2.setDuration(500);
    isInit = true;
    Parent_Div_Code = selfDivCode;
    // If the page became visible before its view existed, the fetch that setUserVisibleHint put
    // off happens here.
    if (isLoad) {
      getRemoteData(Parent_Div_Code);
    }
    myDiagramView.setOnItemSelectListener(new MyDiagramView.OnItemSelectListener() {
      @Override
      public void onItemSelect(int selectNo, String selectItem, String code) {
        // Codes longer than six digits are not drilled into
        if (code.length() > 6) {
          return;
        }
        // The label follows the chosen item, so the summary names the subregion that was just
        // fetched.
        area = selectItem;

        getRemoteData(code);
      }
    });
    return view;
  }

  @OnClick(R.id.extendImage)
  void myClick() {
    // textIsShow starts true, so the first click hides the summary and plays animator1.
    if (textIsShow) {
      textIsShow = false;
      animator1.start();
      waterTextView.setVisibility(View.GONE);
    } else {
      textIsShow = true;
      waterTextView.setVisibility(View.VISIBLE);
      animator2.start();
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      isLoad = true;
      if (isInit) {
        // Each time the page is shown, the area name is reset from storage and data reloads for
        // Parent_Div_Code. Item selection never changes that code, so returning to the tab shows
        // the top level again.
        area = (String) WYObject.getObject(getActivity(), AppConfig.ADBCCITYNAME);
        getRemoteData(Parent_Div_Code);
      }
    } else {
      isLoad = false;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    isInit = false;
    // Clears the shared instance only if it is this one, so a newer instance stays registered.
    if (instance == this) {
      instance = null;
    }
    subscriptionList.clear();
  }

  String userId = "";
  String Parent_Div_Code = "";
  String area = "";
  String selfDivCode = "";
  int WaterSectionCount = 0;
  int WaterSectionGoodCount = 0;
  String rateString = "0.0";
  boolean textIsShow = true;

  public void getRemoteData(String DivCode) {
    // For these two province-level codes the area name is fixed to the province instead of the
    // stored or selected name.
    if (DivCode.equals(AppConfig.ZheJiangCODE)) {
      area = "浙江省";
    } else if (DivCode.equals(AppConfig.GuangXiCode)) {
      area = "广西壮族自治区";
    }
    // The loading dialog is dismissed in both onNext and onError, so each request closes it.
    RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
    // The request body holds two JSON parts, userID and Parent_Div_Code, which RetrofitUtil turns
    // into multipart parts.
    List<Map<String, Object>> mapList = new ArrayList<>();
    Map<String, Object> userIdMap = new HashMap<>();
    userIdMap.put("FileType", "json");
    userIdMap.put("FileName", "userID");
    userIdMap.put("FileBody", userId);
    Map<String, Object> DivCodeMap = new HashMap<>();
    DivCodeMap.put("FileType", "json");
    DivCodeMap.put("FileName", "Parent_Div_Code");
    DivCodeMap.put("FileBody", DivCode);
    mapList.add(userIdMap);
    mapList.add(DivCodeMap);
    List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
    // The network call runs on the io scheduler and results arrive on the main thread, so onNext
    // can update views directly.
    Subscription subscription = RetrofitUtil.getRetrofit()
            .create(ServiceAPI.class)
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
                Log.e("错误：", e + "");
                RXFragUtil.dismissDialog(getFragmentManager());
              }

              @Override
              public void onNext(JSONObject jsonObject) {
                // On success the totals go into fields that setData reads. Each ListWaterSection
                // entry becomes a map with code, name, projectCount from sectionCount and
                // reportCount from goodCount.
                if (jsonObject.getBoolean("success")) {
                  List<Map<String, Object>> dataLists = new ArrayList<>();
                  JSONObject message = jsonObject.getJSONObject("message");
                  WaterSectionCount = message.getInteger("WaterSectionCount");
                  WaterSectionGoodCount = message.getInteger("WaterSectionGoodCount");
                  JSONArray listWaterSection = message.getJSONArray("ListWaterSection");
                  for (int i = 0; i < listWaterSection.size(); i++) {
                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("code", listWaterSection.getJSONObject(i).getString("adminDivCode"));
                    dataMap.put("name", listWaterSection.getJSONObject(i).getString("adminDivName"));
                    dataMap.put("projectCount", listWaterSection.getJSONObject(i).getIntValue("sectionCount"));
                    dataMap.put("reportCount", listWaterSection.getJSONObject(i).getIntValue("goodCount"));
                    dataLists.add(dataMap);
                  }
                  setData(dataLists);
                } else {
                  // On failure a toast shows the server's message, and the diagram keeps its
                  // previous data.
                  ToastUtil.show(getActivity(), "请求数据失败" + jsonObject.getString("message"));
                }
                RXFragUtil.dismissDialog(getFragmentManager());
              }
            });
    // Held in subscriptionList so onDestroy can cancel requests still in flight.
    subscriptionList.add(subscription);
  }

  public void setData(List<Map<String, Object>> mapList) {
    // Reset first so a zero section count shows 0.0 and not the previous rate. For example, 45
    // good of 60 sections gives 45/60*100 = 75.0, and 7 of 9 gives 77.77…, which is formatted as
    // 77.8.
    rateString = "0.0";
    if (WaterSectionCount > 0) {
      float rate = (float) WaterSectionGoodCount / (float) WaterSectionCount * 100;
      DecimalFormat df = new DecimalFormat("0.0");
      rateString = df.format(rate);
    }
    waterTextView.setText("截至本月，" + area + "全区域内水质断面 " + WaterSectionCount + " 个，" + " 其中 " + WaterSectionGoodCount + " 个已达目标水质要求，达标率为 " + rateString + " %");
    // The flag layout appears once data has arrived, and the diagram is hidden while its data
    // source is replaced.
    flagLayout.setVisibility(View.VISIBLE);
    myDiagramView.setVisibility(View.GONE);
    myDiagramView.setDataSource(mapList);
    myDiagramView.setVisibility(View.VISIBLE);
  }
}
