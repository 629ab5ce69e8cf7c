/*
 * Shows a full-width dialog with the details of one river, fetched from the server by its id.
 * newInstance stores the id and a Point in the arguments. onCreateView reads them back, sizes the
 * window, binds the views through ButterKnife, wires the two buttons and starts getData. getData
 * posts a two-part multipart request and, on the main thread, fills the text views from the
 * reply's message object and keeps riverName for the go-to button. onDestroyView stops the pending
 * request before unbinding the views.
 */
package com.example.cityriverchiefoffice.fragment.detailinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.esri.core.geometry.Point;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RiverInfoFragment extends DialogFragment {


    /**
     * Returned by ButterKnife.bind in onCreateView. unbind is called once in onDestroyView, and
     * after that the bound view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.riverName)
    TextView mRiverName;
    @BindView(R.id.riverBasin)
    TextView mRiverBasin;
    @BindView(R.id.riverAdcdName)
    TextView mRiverAdcdName;
    @BindView(R.id.riverLandforms)
    TextView mRiverLandforms;
    @BindView(R.id.goTo)
    Button mGoTo;
    @BindView(R.id.cancel)
    Button mCancel;
    @BindView(R.id.buttonLL)
    LinearLayout mButtonLL;
    @BindView(R.id.riverStartPoint)
    TextView mRiverStartPoint;
    @BindView(R.id.riverEndPoint)
    TextView mRiverEndPoint;
    @BindView(R.id.riverLevel)
    TextView mRiverLevel;
    @BindView(R.id.riverLength)
    TextView mRiverLength;
    @BindView(R.id.riverArea)
    TextView mRiverArea;

    /**
     * River id from the arguments. It is sent as the River_Parent_ID part and passed on as
     * riverId.
     */
    String id;

    /**
     * Read from the arguments alongside id. In this class it is only logged.
     */
    Point point;

    /**
     * Name copied from River_Parent_Name, or 无 when that key is absent. It stays null until a
     * successful reply with a message arrives, and it is passed on as riverName when the go-to
     * button is tapped.
     */
    String riverName;

    /**
     * Handle of the request started in getData, kept so onDestroyView can stop it.
     */
    Subscription subscription;



    /**
     * Both values go into the arguments Bundle as Serializable, so they are restored with the
     * fragment. onCreateView casts them back to String and Point.
     */
    public static RiverInfoFragment newInstance(String id, Point point) {
        RiverInfoFragment riverInfoFragment = new RiverInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("id", id);
        bundle.putSerializable("point", point);
        riverInfoFragment.setArguments(bundle);
        return riverInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are read here rather than in onCreate, so every new view reads them again.
        point = (Point) getArguments().get("point");
        id= (String) getArguments().get("id");
        Log.e("id",id);
        Log.e("point",point.getX()+","+point.getY());
        // This must run before the dialog's content is set, which happens after onCreateView
        // returns the view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The layout is inflated against the window's content frame to get its layout params but
        // is not attached; the returned view becomes the dialog's content.
        View view= inflater.inflate(
                R.layout.frag_river_detail_info,
                (ViewGroup) window.findViewById(android.R.id.content), false);
        unbinder=ButterKnife.bind(this,view);
        // The dialog stretches across the screen width while its height follows the content.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A back press or a touch outside the dialog dismisses it.
        setCancelable(true);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Opens the detail screen with the id, the last loaded name and a fixed waterTypeCode that
        // is passed through unchanged.
        mGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(), RiverDetailInfoActivity.class);
                intent.putExtra("riverId",id);
                intent.putExtra("riverName",riverName);
                intent.putExtra("waterTypeCode", "0333499C-87F3-4000-A95D-FE6425FF78E3");
                startActivity(intent);
            }
        });
        // This runs after binding because the reply handlers write into the bound views.
        getData();
        return view;

    }

    /**
     * Sends two parts: userID with an empty body, and River_Parent_ID carrying id. The request
     * runs on the IO scheduler and its callbacks run on the main thread, so the view setters in
     * onNext are called on the UI thread. RXFragUtil is first handed a new LoadingFragment, and
     * both onError and onNext dismiss it through the same FragmentManager before doing anything
     * else.
     */
    public void getData(){
        RXFragUtil.showDialog(getActivity().getSupportFragmentManager(), new LoadingFragment());
        List<Map<String,Object>> mapList=new ArrayList<>();
        Map<String,Object> map1 = new HashMap<>();
        map1.put("FileType","json");
        map1.put("FileName","userID");
        map1.put("FileBody","");
        Map<String,Object> map2 = new HashMap<>();
        map2.put("FileType","json");
        map2.put("FileName","River_Parent_ID");
        map2.put("FileBody",id);
        mapList.add(map1);
        mapList.add(map2);
        List<MultipartBody.Part> filesToMultipartBodyParts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverParentInfoByID(filesToMultipartBodyParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Network and parse failures end here: the loading fragment is dismissed, a
                    // toast is shown, and the views keep their layout text.
                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        ToastUtil.show(getContext(),"获取信息失败");
                        Log.e("error",e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        // There are three outcomes. Success with a message fills every field from
                        // it, success without a message fills every field with 无, and a false
                        // success only shows a toast.
                        if(jsonObject.getBoolean("success")){
                            JSONObject jsonObject1=jsonObject.getJSONObject("message");
                            if(jsonObject1!=null){
                                ToastUtil.show(getContext(),"查询成功");
                                // A missing key shows the placeholder 无 instead of null, and the
                                // same value is kept in riverName.
                                mRiverName.setText(jsonObject1.getString("River_Parent_Name")==null?"无":jsonObject1.getString("River_Parent_Name"));
                                riverName=jsonObject1.getString("River_Parent_Name")==null?"无":jsonObject1.getString("River_Parent_Name");
                                mRiverBasin.setText(jsonObject1.getString("Basin_Name")==null?"无":jsonObject1.getString("Basin_Name"));
                                mRiverAdcdName.setText(jsonObject1.getString("Admin_Div_Name")==null?"无":jsonObject1.getString("Admin_Div_Name"));
                                mRiverLandforms.setText(jsonObject1.getString("Landforms")==null?"无":jsonObject1.getString("Landforms"));
                                mRiverStartPoint.setText(jsonObject1.getString("Start_Position")==null?"无":jsonObject1.getString("Start_Position"));
                                mRiverEndPoint.setText(jsonObject1.getString("End_Position")==null?"无":jsonObject1.getString("End_Position"));
                                // The level is chosen from the length of Admin_Div_Code: 2 gives
                                // 省级, 4 gives 市级 and 6 gives 县级, while any other length or a
                                // missing code gives 其他. For example, a code of "1234" has length
                                // 4 and shows 市级.
                                String code="";
                                code=jsonObject1.getString("Admin_Div_Code")==null?"":jsonObject1.getString("Admin_Div_Code");
                                if(code.equals("")){
                                    mRiverLevel.setText("其他");
                                }else {
                                    if(code.length()==2){
                                        mRiverLevel.setText("省级");
                                    }else if(code.length()==4){
                                        mRiverLevel.setText("市级");
                                    }else if(code.length()==6){
                                        mRiverLevel.setText("县级");
                                    }else {
                                        mRiverLevel.setText("其他");
                                    }
                                }
                                // The unit is appended only to a present value. A Length of 12.5
                                // shows "12.5km", and a missing one shows 无 with no unit; Area
                                // works the same way with km².
                                mRiverLength.setText(jsonObject1.getString("Length")==null?"无":jsonObject1.getString("Length")+"km");
                                mRiverArea.setText(jsonObject1.getString("Area")==null?"无":jsonObject1.getString("Area")+"km²");
                            }else {
                                ToastUtil.show(getContext(),"查无此河流信息");
                                mRiverName.setText("无");
                                mRiverBasin.setText("无");
                                mRiverAdcdName.setText("无");
                                mRiverLandforms.setText("无");
                                mRiverStartPoint.setText("无");
                                mRiverEndPoint.setText("无");
                                mRiverLevel.setText("无");
                                mRiverLength.setText("无");
                                mRiverArea.setText("无");
                            }
                        }else {
                            ToastUtil.show(getContext(),"获取信息有误");
                        }

                    }
                });
    }

    /**
     * The subscription is stopped before the views are unbound, so a reply arriving later does not
     * call setText on fields that unbind has set to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
    }
}
