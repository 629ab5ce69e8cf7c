/*
 * First step of a multi-screen flow: it fetches the current user's identities from the server,
 * shows them as selectable tags, and passes the chosen identity's name on to SecondStepActivity.
 * onCreate registers the activity with ActivityController, reads the person id and starts
 * getUserIdentity. The request's success path fills identityList and calls setData, which builds
 * the tag adapter. The network subscription is held in a CompositeSubscription that onDestroy
 * clears, and onDestroy also unregisters the activity.
 */
package com.sellevik.workbench.sendsupervision;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FirstStepActivity extends AppCompatActivity {

    @BindView(butterknife.R.id.title)
    TextView title;

    @BindView(R.id.userIdentity)
    TagFlowLayout flowLayout;
    @BindView(R.id.identityTv)
    TextView identityTv;

    /**
     * Each entry holds the "code" and "name" of one identity in server order; tag positions in
     * flowLayout index directly into this list.
     */
    List<Map<String,String>> identityList;

    Dialog dialog;

    /**
     * Person id read from storage in onCreate and sent as the body of the identity request.
     */
    String userId = "";

    CompositeSubscription compositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_step);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so ActivityController holds this screen only
        // while it is alive.
        ActivityController.addActivity(this);

        compositeSubscription = new CompositeSubscription();
        userId = (String) WYObject.getObject(FirstStepActivity.this, AppConfig.PERSONID);

        title.setText("督导下达");

        identityList = new ArrayList<>();

        getUserIdentity();
    }

    @OnClick({R.id.finish, R.id.nextStep, R.id.selectLayout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;

            case R.id.nextStep:
                // getSelectedList gives the positions of the selected tags; only the first element
                // of the set is used, so with several selections the identity picked depends on
                // the set's iteration order.
                Set<Integer> mapSet = flowLayout.getSelectedList();
                // With no tag selected the set is empty, and a toast asks the user to choose
                // instead of moving on.
                if (mapSet.size() > 0) {
                    String name = identityList.get((Integer) mapSet.toArray()[0]).get("name");
                    Intent intent = new Intent(FirstStepActivity.this, SecondStepActivity.class);
                    intent.putExtra("name",name);
                    startActivity(intent);
                } else {
                    ToastUtil.show(FirstStepActivity.this,"请选择哪种身份");
                }
                break;

            case R.id.selectLayout:
                // Shows the dialog only when one exists; otherwise tapping this layout does
                // nothing.
                if (dialog != null) {
                    dialog.show();
                }
                break;
        }
    }

    /**
     * 获取用户身份信息
     */
    public void getUserIdentity() {
        // The loading dialog shown here is dismissed in onError, in the failure branch of onNext,
        // or by setData on success.
        RXFragUtil.showDialog(getSupportFragmentManager(),new LoadingFragment());
        List<Map<String, Object>> params = new ArrayList<>();
        // The request is a single multipart part of type json named "userID" whose body is the
        // person id.
        Map<String, Object> param = new HashMap<>();
        param.put("FileType", "json");
        param.put("FileName", "userID");
        param.put("FileBody", userId);
        params.add(param);

        List<MultipartBody.Part> multipartBodyPartList = RetrofitUtil.filesToMultipartBodyParts(params);
        // Work runs on the IO scheduler and results are delivered on the main thread, so onNext
        // and onError can touch views directly.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getUserIdentity(multipartBodyPartList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(FirstStepActivity.this,"获取用户身份信息失败");
                        Log.e("错误信息",""+e.toString());
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // A response with "success" true carries an array of identity objects
                        // under "message"; on failure the same key holds the error text that is
                        // shown in the toast.
                        if (jsonObject.getBoolean("success")){
                            JSONArray array = jsonObject.getJSONArray("message");
                            for (int i = 0; i < array.size(); i++) {
                                Map<String,String> map = new HashMap<>();
                                map.put("code",array.getJSONObject(i).getString("code"));
                                map.put("name",array.getJSONObject(i).getString("name"));

                                // Appends to the existing list, which is not cleared first, so
                                // each call adds its entries after any already present.
                                identityList.add(map);
                            }

                            setData();
                        } else {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show(FirstStepActivity.this,"获取用户身份信息失败:" + jsonObject.getString("message"));
                        }
                    }
                });
        // Added to the composite so onDestroy can unsubscribe and stop callbacks from reaching a
        // destroyed activity.
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeSubscription.clear();
        ActivityController.removeActivity(this);
    }

    /**
     * Called once identityList has been filled; the adapter reads names from that list by
     * position.
     */
    public void setData() {
        RXFragUtil.dismissDialog(getSupportFragmentManager());
        LayoutInflater mInflater = LayoutInflater.from(this);
        flowLayout.setAdapter(new TagAdapter(identityList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                // Each tag inflates its own view_checktextview layout and shows the identity name
                // in its CheckedTextView.
                View view = mInflater.inflate(R.layout.view_checktextview, null);
                CheckedTextView textView = (CheckedTextView) view.findViewById(R.id.checkTv);
                textView.setText(identityList.get(position).get("name"));
                return view;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                ((CheckedTextView)view.findViewById(R.id.checkTv)).setChecked(true);
                identityTv.setText(identityList.get(position).get("name"));
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((CheckedTextView)view.findViewById(R.id.checkTv)).setChecked(false);
            }
        });
    }
}
