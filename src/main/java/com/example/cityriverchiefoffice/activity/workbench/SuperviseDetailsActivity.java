/*
 * Shows one supervision list entry handed over by the launching screen and then loads that entry's
 * pictures from the server. onCreate binds the views, reads the stored user id, creates the
 * subscription holder and calls getParams_2. getParams_2 fills the text fields from the intent's
 * bean and passes the entry's list id to getDetailList. getDetailList posts a multipart request
 * and, on the main thread, adds one picture per returned file URL to picLayout. Requests still
 * pending are unsubscribed in onDestroy.
 */
package com.example.cityriverchiefoffice.activity.workbench;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.SteerListBean;
import com.example.cityriverchiefoffice.bean.SteerPageListBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ShowPicture;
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

public class SuperviseDetailsActivity extends AppCompatActivity {

    @BindView(R.id.listNumber)
    TextView listNumber;
    @BindView(R.id.organizationName)
    TextView organizationName;
    @BindView(R.id.List_Type_Name)
    TextView List_Type_Name;
    @BindView(R.id.PersonName)
    TextView PersonName;
    @BindView(R.id.ContactNumber)
    TextView ContactNumber;
    @BindView(R.id.dueTime)
    TextView dueTime;
    @BindView(R.id.ListContent)
    TextView ListContent;
    @BindView(R.id.ListRequest)
    TextView ListRequest;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.showPicLayout)
    LinearLayout picLayout;

    /**
     * Holds every request subscription so onDestroy can unsubscribe them together; it is created
     * in onCreate before getParams_2 issues the first request.
     */
    CompositeSubscription subscriptionList;
    String userId = "";
    String ListId = "";
    String fileUriPrefix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spervisedetails);
        // Binding must happen before any view field is used, including title just below.
        ButterKnife.bind(this);
        fileUriPrefix = (String) WYObject.getObject(SuperviseDetailsActivity.this, AppConfig.FileUrlPrefix);
        title.setText("督导详情");

        // userId is read before getParams_2 runs because getDetailList sends it as the userID
        // part.
        userId = (String) WYObject.getObject(SuperviseDetailsActivity.this, AppConfig.PERSONID);
        subscriptionList = new CompositeSubscription();
        getParams_2();
    }

    /**
     * Expects extras holding a "module" string and a "message" bean whose type depends on the
     * module: "riverChiefOffice" carries a SteerListBean.MessageBean and "riverChief" a
     * SteerPageListBean.RowsBean. Both branches fill the same eight text views and then start the
     * picture request. Any other module value leaves the views as laid out and sends no request.
     */
    public void getParams_2() {
        // This loading dialog is closed by the success and error callbacks in getDetailList.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        Bundle b = this.getIntent().getExtras();
        // Returns early when either extra is absent, so no field is filled and no request is sent.
        if (b.get("module") == null) {
            return;
        }
        if (b.get("message") == null) {
            return;
        }

        if (b.getString("module").equals("riverChiefOffice")) {
            SteerListBean.MessageBean bean = (SteerListBean.MessageBean) b.get("message");
            listNumber.setText(Check.checkNull(bean.getDocument_num()));
            organizationName.setText(Check.checkNull(bean.getOrganization_Name()));
            List_Type_Name.setText(Check.checkNull(bean.getList_Type_Name()));
            PersonName.setText(Check.checkNull(bean.getPerson_Name()));
            ContactNumber.setText(Check.checkNull(bean.getContact_Number()));
            dueTime.setText(Check.checkNull(bean.getDue_Time()));
            ListContent.setText(Check.checkNull(bean.getList_Content()));
            ListRequest.setText(Check.checkNull(bean.getList_Request()));
            // ListId is stored in a field and also sent as the List_ID form part.
            ListId = bean.getList_ID();
            getDetailList(userId, ListId);
        } else if (b.getString("module").equals("riverChief")) {
            SteerPageListBean.RowsBean pageBean = (SteerPageListBean.RowsBean) b.get("message");
            listNumber.setText(Check.checkNull(pageBean.getDocument_num()));
            organizationName.setText(Check.checkNull(pageBean.getOrganization_Name()));
            List_Type_Name.setText(Check.checkNull(pageBean.getList_Type_Name()));
            PersonName.setText(Check.checkNull(pageBean.getPerson_Name()));
            ContactNumber.setText(Check.checkNull(pageBean.getContact_Number()));
            dueTime.setText(Check.checkNull(pageBean.getDue_Time()));
            ListContent.setText(Check.checkNull(pageBean.getList_Content()));
            ListRequest.setText(Check.checkNull(pageBean.getList_Request()));
            ListId = pageBean.getList_ID();
            getDetailList(userId, ListId);
        }


    }


    /**
     * Bound to the finish view; closes this screen.
     */
    @OnClick(R.id.finish)
    void click() {
        finish();
    }

    /**
     * Each map describes one multipart part by FileType, FileName and FileBody. With userId "u1"
     * and List_Id "L9", the request carries two parts named userID and List_ID holding those
     * values. The call runs on the io scheduler and its callbacks run on the main thread, so they
     * can update views directly.
     */
    public void getDetailList(String userId, String List_Id) {
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "userID");
        map1.put("FileBody", userId);
        Map<String, Object> map2 = new HashMap<>();
        map2.put("FileType", "json");
        map2.put("FileName", "List_ID");
        map2.put("FileBody", List_Id);
        mapList.add(map1);
        mapList.add(map2);
        List<MultipartBody.Part> bodies = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Subscription subscription;
        subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getSteeringListsById(bodies)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure shows a toast and closes the loading dialog.
                        ToastUtil.show(SuperviseDetailsActivity.this, "获取照片信息失败");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Only a response with success true is read. The message object's ListFile
                        // array gives one Absolute_URL per picture, and each is passed to
                        // ShowPicture.show with picLayout as the container, in array order. An
                        // empty array adds nothing.
                        if (jsonObject.getBoolean("success")) {

                            JSONObject jsonObject1 = jsonObject.getJSONObject("message");
                            JSONArray listFileArrays = jsonObject1.getJSONArray("ListFile");
                            for (int i = 0; i < listFileArrays.size(); i++) {
                                ShowPicture.show(SuperviseDetailsActivity.this, picLayout,
                                        listFileArrays.getJSONObject(i).getString("Absolute_URL"), "显示");
                            }
                        }
                        // Runs whatever the success value is, so the loading dialog closes even
                        // when success is false.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // Registering the subscription lets onDestroy cancel a request that is still in flight.
        subscriptionList.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionList.clear();
    }
}
