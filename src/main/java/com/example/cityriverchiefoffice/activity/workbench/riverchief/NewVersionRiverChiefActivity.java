/*
 * Shows one river chief's profile and the rivers assigned to that chief. init reads the person id
 * stored under AppConfig.PERSONID and the chief id from the launching intent. getRiverInfo posts
 * both as multipart parts. On the main thread it fills the header from the first returned record
 * and hands the whole record list to RiverAdapter, one row per record. The admin division code
 * from that first record is forwarded, with the chief id, to the patrol and problem-record screens
 * opened from click, and the request subscription is cancelled in onDestroy.
 */
package com.example.cityriverchiefoffice.activity.workbench.riverchief;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.bumptech.glide.Glide;
import com.zendetor.riverchief.patrolrecord.RiversActivity;
import com.zendetor.riverchief.problemrecord.ProblemRecordsActivity;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.activity.workbench.riverinfo.RiverDetailInfoActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.bean.RiverChiefDetailBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class NewVersionRiverChiefActivity extends BaseActivity {

    @BindView(R.id.personPhoto)
    CircleImageView personPhoto;
    @BindView(R.id.personName)
    TextView personName;
    @BindView(R.id.personMobile)
    TextView personMobile;
    @BindView(R.id.position)
    TextView position;
    @BindView(R.id.areaName)
    TextView areaName;

    @BindView(R.id.riverListView)
    MyListView riverListView;

    /**
     * Collects the request subscription so that onDestroy can cancel it.
     */
    CompositeSubscription subscriptionList;
    String userId = "";
    String riverChiefId = "";
    /**
     * Stays empty until the first record of a successful response arrives, so tapping patrol or
     * problem records before that passes an empty admin code.
     */
    String riverChiefAdminCode = "";
    String isRiver = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_version_river_chief;
    }

    @Override
    public void init() {
        subscriptionList = new CompositeSubscription();
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // An empty or missing chief id skips the request and leaves the header and list unfilled,
        // though the buttons still open their screens with the empty id.
        riverChiefId = getIntent().getExtras().getString("riverChiefID");
        isRiver = getIntent().getExtras().getString("isRiver");
        if (riverChiefId != null && !riverChiefId.equals("")) {
            getRiverInfo();
        } else {
            ToastUtil.show(this, "获取河长身份ID失败!");
        }
    }

    @OnClick({R.id.finishImg, R.id.callImg, R.id.patrolConditionLayout, R.id.problemRecordLayout})
    void click(View view) {
        switch (view.getId()) {
            case R.id.finishImg:
                finish();
                break;
            case R.id.problemRecordLayout: {
                //问题记录
                Intent intent1 = new Intent(this, ProblemRecordsActivity.class);
                intent1.putExtra("module", "问题记录");
                intent1.putExtra("masterId", riverChiefId);
                intent1.putExtra("masterAdminCode", riverChiefAdminCode);
                startActivity(intent1);
            }
            break;
            case R.id.callImg: {
                String number = personMobile.getText().toString();
                // The number is read back from the header text, so it is whatever getRiverInfo
                // displayed; anything under five characters, for example "1234", is refused, while
                // "12345" goes on.
                if (number.length() < 5) {
                    ToastUtil.show("无效的联系电话！");
                } else {
                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly instead of opening the dialer, so the
                    // app needs the CALL_PHONE permission for this to start: without it the system
                    // is asked for it and the call waits for the next tap.
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:" + number));
                    // onDenied is empty, so a refused permission ends silently with no message to
                    // the user.
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                            new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                                public void onGranted() {
                                    startActivity(intent);
                                }

                                public void onDenied(String permission) {
                                }
                            });
                }
            }
            break;
            case R.id.patrolConditionLayout: {
                //巡查情况
                Intent intent = new Intent(this, RiversActivity.class);
                intent.putExtra("masterId", riverChiefId);
                intent.putExtra("masterAdminCode", riverChiefAdminCode);
                intent.putExtra("module", "巡查情况");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Shows the loading dialog first; onError and the end of onNext both dismiss it while
     * onCompleted does nothing, so any new exit path from this request must dismiss it too.
     */
    private void getRiverInfo() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        String[] key = new String[]{
                "userID",
                "Person_ID"
        };
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(riverChiefId);
        List<Map<String, Object>> files = new ArrayList<>();
        // Pairs key[i] with list.get(i) by index, so both must stay in the same order: part userID
        // carries userId and Person_ID carries riverChiefId, each wrapped as a map of FileType
        // json, FileName and FileBody for RetrofitUtil to turn into parts.
        for (int i = 0; i < key.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", key[i]);
            map.put("FileBody", list.get(i));
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        Subscription subscriptionService = RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getRiverMasterDeatil(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("获取河长详情信息失败，请重新获取！");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        boolean success = jsonObject.getBoolean("success");
                        // A false success shows the server's message field in the toast and leaves
                        // the screen as it was.
                        if (success) {
                            // Re-parses the whole response text into the bean, so the bean's
                            // getters decide which fields are read.
                            RiverChiefDetailBean detailBean = JSONObject.parseObject("" + jsonObject, RiverChiefDetailBean.class);
                            List<RiverChiefDetailBean.MessageBean> messageBeanList = detailBean.getMessage();
                            // Only the first record fills the header and supplies the admin code;
                            // with an empty list the header keeps its layout values and the admin
                            // code stays empty, but the empty list still reaches the adapter.
                            if (messageBeanList.size() >= 1) {
                                RiverChiefDetailBean.MessageBean messageBean = messageBeanList.get(0);
                                personName.setText(messageBean.getName());
                                personMobile.setText(Check.line(messageBean.getContact_Number()));
                                position.setText(Check.line(messageBean.getPostion()));
                                areaName.setText(Check.line(messageBean.getAdmin_Div_Name()));
                                // The flag image shows while the picture loads and stays when the
                                // picture fails to load.
                                Glide.with(NewVersionRiverChiefActivity.this)
                                        .load(messageBean.getPersonPic())
                                        .placeholder(R.mipmap.ic_river_flag)
                                        .error(R.mipmap.ic_river_flag)
                                        .into(personPhoto);
                                riverChiefAdminCode = messageBean.getAdmin_Div_Code();
                            }
                            // Every record, the first included, becomes one row, so each record
                            // carries one river's fields alongside the chief's.
                            showRiverList(messageBeanList);
                        } else {
                            ToastUtil.show("获取河长详情信息失败:" + jsonObject.getString("message"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        subscriptionList.add(subscriptionService);
    }

    @Override
    protected void onDestroy() {
        if (subscriptionList != null) {
            // Unsubscribing drops a pending response so its callbacks never write into the views
            // of a destroyed screen.
            subscriptionList.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh adapter on each call, replacing any earlier one rather than appending rows.
     */
    public void showRiverList(List<RiverChiefDetailBean.MessageBean> messageBeanList) {
        RiverAdapter adapter = new RiverAdapter(messageBeanList);
        riverListView.setAdapter(adapter);
    }

    /**
     * Keeps a reference to the list it is given, so getCount, getItem and getView all read that
     * same list.
     */
    private class RiverAdapter extends BaseAdapter {
        LayoutInflater layoutInflater = LayoutInflater.from(NewVersionRiverChiefActivity.this);
        List<RiverChiefDetailBean.MessageBean> messageBeanList;

        private RiverAdapter(List<RiverChiefDetailBean.MessageBean> messageBeanList) {
            this.messageBeanList = messageBeanList;
        }

        @Override
        public int getCount() {
            return messageBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused without inflating; its child views are then looked up
            // through ViewHolder.get and refilled for the current position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.riverchief_detail_river_item, null);
            }
            RelativeLayout layout = ViewHolder.get(convertView, R.id.layout);
            TextView riverType = ViewHolder.get(convertView, R.id.river_type);
            TextView riverName = ViewHolder.get(convertView, R.id.river_name);
            TextView riverLength = ViewHolder.get(convertView, R.id.river_length);
            // River_Length goes through Double.valueOf and then Check.zero before the km suffix is
            // appended.
            riverLength.setText(Check.zero(Double.valueOf(messageBeanList.get(position).getRiver_Length())) + "km");
            riverName.setText(Check.line(messageBeanList.get(position).getRiver_Name()));
            String riverTypeName = messageBeanList.get(position).getRiver_Type_Name();
            // A non-empty type name takes priority; only a null or empty name falls back to the
            // water area type code.
            if (riverTypeName == null || riverTypeName.equals("")) {
                String wType = messageBeanList.get(position).getWater_Area_Type();
                // Water area type codes: reservoir, lake, river
                if (wType != null && !wType.equals("")) {
                    // A code matching none of the three cases sets no label here.
                    switch (wType) {
                        case "276C74B7-0175-449D-BAC4-E5D4D6D8DB5E": {
                            riverType.setText("库");
                        }
                        break;
                        case "BAA26C01-380C-45FB-A165-FABEE7AEA255": {
                            riverType.setText("湖");
                        }
                        break;
                        case "0333499C-87F3-4000-A95D-FE6425FF78E3": {
                            riverType.setText("河");
                        }
                        break;
                    }
                }
            } else {
                // Shows just the first character of the type name; for example "河道" shows "河".
                riverType.setText(riverTypeName.substring(0, 1));
            }
            // The listener is set again on every bind and captures the final position, so a
            // recycled view opens the record it currently shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewVersionRiverChiefActivity.this, RiverDetailInfoActivity.class);
                    // The detail screen receives the river id, the null-checked river name and the
                    // raw water area type code.
                    intent.putExtra("riverId", messageBeanList.get(position).getRiver_ID());
                    intent.putExtra("riverName", Check.checkNull(messageBeanList.get(position).getRiver_Name()));
                    intent.putExtra("waterTypeCode", messageBeanList.get(position).getWater_Area_Type());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

}
