/*
 * Shows a department-by-department contact directory. getData sends the user id and the current
 * deptId as multipart JSON parts, and showAddress fills the list from the reply. Tapping a
 * department drills into it: its name goes onto titleList, and getData's reply pushes its id onto
 * deptIdList. The finish button and the back key pop both stacks and reload the parent, or close
 * the screen at the root, while a name search replaces the list until the next back step. The
 * location and phone icons act on values kept from tapped departments, and geocoding replies reach
 * the UI thread through MyHandler.
 */
package com.sellevik.workbench;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.AddressBookAdapter;
import com.sellevik.base.BaseActivity;
import com.sellevik.bean.AddressBookBean;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.zihe.quzhou.R;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通讯录
 */
public class AddressBookActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.searchEdit)
    EditText searchEdit;
    @BindView(R.id.organizationDesLayout)
    RelativeLayout organizationDesLayout;
    @BindView(R.id.locationTv)
    TextView locationTv;
    @BindView(R.id.zipCodeTv)
    TextView zipCodeTv;
    @BindView(R.id.faxTv)
    TextView faxTv;
    @BindView(R.id.officeNumberTv)
    TextView officeNumberTv;
    AddressBookAdapter bookAdapter;
    /**
     * Department whose entries getData loads. An empty string sends an empty department, and a
     * search names its part by whether this value is all digits.
     */
    private String deptId = "";
    /**
     * Read once in init and sent as the userID part of both the department and the search
     * requests.
     */
    private String userId;
    /**
     * Address and office phone of the last tapped department that had non-empty values. They are
     * never cleared, so a later department without them leaves an earlier one's values in place.
     */
    private String address;
    private String officeNumber;
    /**
     * Rebuilt from scratch before each title is composed, so no earlier title text carries over.
     */
    StringBuilder titleBuilder;
    /**
     * Stack of visited department ids, root first, pushed by getData's reply and popped by back
     * steps. For example, starting at root "" and tapping A then B gives ["", A, B].
     */
    List<String> deptIdList=new ArrayList<>();
    /**
     * Names of the tapped departments, joined with "-" to form the title. The root has no entry
     * here, so this list is one shorter than deptIdList after successful loads.
     */
    List<String> titleList=new ArrayList<>();
    MyHandler myHandler;
    /**
     * Set by a back step so the following getData reply does not push the parent id a second time.
     * That reply clears it.
     */
    boolean back=false;
    /**
     * True from a search request until the next getData reply, so that a back step reloads the
     * current department instead of popping, and the reload pushes nothing.
     */
    boolean isSearch=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    public void init() {
        titleTv.setText("通讯录");
        titleBuilder=new StringBuilder();
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        bookAdapter = new AddressBookAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(bookAdapter);
        // 两位长度的代码按空部门查询
        deptId = (String) WYObject.getObject(this, AppConfig.ADBC);
        if(deptId.length()==2){
            deptId = "";
        }
        // The id is assigned before getData runs, so both the request and the push in its reply
        // use the tapped department. Each detail line updates only when the bean has a non-empty
        // value for it.
        bookAdapter.setOnItemClickListener(new AddressBookAdapter.ItemClickListener() {
            @Override
            public void onItemClick(AddressBookBean.MessageBean bean) {
                titleBuilder=new StringBuilder();
                deptId = bean.getDEPT_ID();
                titleList.add(bean.getDEPT_NAME());
                // Joins the names and then drops the trailing dash; for example, [A, B] gives
                // "A-B-" and then "A-B". The list cannot be empty here because a name was just
                // added.
                for (String str:titleList){
                    titleBuilder.append(str).append("-");
                }
                titleBuilder.deleteCharAt(titleBuilder.length()-1);
                titleTv.setText(titleBuilder.toString());
                if (bean.getADDRESS()!=null && !bean.getADDRESS().equals("")){
                    address=bean.getADDRESS().toString();
                    locationTv.setText("单位地址："+address);
                }
                if (bean.getFAX_NUMBER()!=null && !bean.getFAX_NUMBER().equals("")){
                    faxTv.setText("传真："+bean.getFAX_NUMBER().toString());
                }
                if (bean.getZIP_CODE()!=null && !bean.getZIP_CODE().equals("")){
                    zipCodeTv.setText("邮编："+bean.getZIP_CODE().toString());
                }
                if (bean.getOFFICE_PHONE()!=null && !bean.getOFFICE_PHONE().equals("")){
                    officeNumber=bean.getOFFICE_PHONE().toString();
                    officeNumberTv.setText("单位电话："+officeNumber);
                }
                getData();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Starts a search on the listed IME actions or on a key event whose action is
                // ACTION_DOWN. Returning false leaves the editor's own handling of the action in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && (event.getAction() == KeyEvent.ACTION_DOWN
                        || event.getAction() == KeyEvent.KEYCODE_ENTER))) {
                    getSearchData(searchEdit.getText().toString());
                }
                return false;
            }
        });
        // Created on the UI thread, so messages posted from network callbacks are handled there.
        myHandler=new MyHandler(this);
        getData();
    }

    /**
     * Reached through the debounced listeners attached by the binding class for these three ids.
     */
    @OnClick({R.id.finish,R.id.locationImg,R.id.phoneImg})
    void click(View v){
        switch (v.getId()){
            case R.id.locationImg:
                // An unset address, an empty one and "--" are all treated as unavailable. The same
                // rule applies to the phone number below.
                if (address==null || address.equals("") || address.equals("--")){
                    ToastUtil.show("单位地址不可用！");
                }else{
                    Dialog dialog = new AlertDialog.Builder(this)
                            .setMessage("是否跳转到地图导航？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Geocoding starts only after the user confirms the dialog.
                                    address2Latlng();
                                }
                            }).create();
                    dialog.show();
                }

                break;
            case R.id.phoneImg:
                if (officeNumber==null || officeNumber.equals("") || officeNumber.equals("--")){
                    ToastUtil.show("单位号码不可用！");
                }else{
                    Dialog dialog = new AlertDialog.Builder(this)
                            .setMessage("是否拨打电话？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri=Uri.parse("tel:"+officeNumber);
                                    // ACTION_DIAL opens the dialer with the number filled in; it
                                    // does not place the call itself.
                                    Intent intent = new Intent(Intent.ACTION_DIAL,uri);
                                    startActivity(intent);
                                }
                            }).create();
                    dialog.show();
                }
                break;
            case R.id.finish:
                // While search results are showing, this button returns to the current
                // department's list rather than stepping back a level.
                if (isSearch){
                    getData();
                    searchEdit.setText("");
                }else{
                    titleBuilder=new StringBuilder();
                    // With more than one level stacked, this pops the current id and reloads the
                    // parent. For example, ids ["", A, B] with titles [A, B] become ["", A] with
                    // title "A". When the last title is popped, the title resets to the screen
                    // name.
                    if (deptIdList.size()>1) {
                        back=true;
                        deptIdList.remove(deptIdList.size()-1);
                        deptId=deptIdList.get(deptIdList.size()-1);
                        if (titleList.size()>1) {
                            titleList.remove(titleList.size()-1);
                            for (String str:titleList){
                                titleBuilder.append(str).append("-");
                            }
                            titleBuilder.deleteCharAt(titleBuilder.length()-1);
                            titleTv.setText(titleBuilder.toString());
                        } else {
                            titleList.clear();
                            titleTv.setText("通讯录");
                        }
                        getData();
                    }else{
                        // At the root level, with one id left, the button closes the screen.
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Loads the entries under the current deptId. The loading dialog shown here is dismissed in
     * both onError and onNext.
     */
    private void getData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> files = new ArrayList<>();
        Map<String, Object> map0 = new HashMap<>();
        map0.put("FileType", "json");
        map0.put("FileName", "userID");
        map0.put("FileBody", userId);
        files.add(map0);
        Map<String, Object> map1 = new HashMap<>();
        map1.put("FileType", "json");
        map1.put("FileName", "deptID");
        map1.put("FileBody", deptId);
        files.add(map1);
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(files);
        RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .getInfoByDEPT((String) WYObject.getObject(this, AppConfig.TOKEN), partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("获取通讯录失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Pushes the loaded id only for forward navigation, because after a back
                        // step the parent is already on top, and a search reload leaves the stack
                        // as it is. This runs before the success flag is checked.
                        if (!back && !isSearch) {
                            deptIdList.add(deptId);
                        }
                        // Both flags go back to false once any reply arrives, so the next load
                        // counts as forward navigation.
                        isSearch=false;
                        back=false;
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")){
                            // The whole reply is re-parsed into the bean so that its message list
                            // can be handed to the adapter.
                            AddressBookBean bean= JSON.parseObject(jsonObject.toString(),AddressBookBean.class);
                            showAddress(bean);
                        }else{
                            ToastUtil.show("获取通讯录失败："+jsonObject.getString("message"));
                        }
                    }
                });
    }

    //显示
    private void showAddress(AddressBookBean bean) {
        // An empty message list shows the no-data layout and hides the organization details.
        if (bean.getMessage().size()==0){
            noDataLayout.setVisibility(View.VISIBLE);
            organizationDesLayout.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            AddressBookBean.MessageBean bean2 = bean.getMessage().get(0);
            // The details block is hidden when the first entry's DEPT_ID is all digits, which
            // includes an empty id, or when that entry has a non-empty name. Otherwise it is
            // shown; for example, "330800" hides it, while "D01" with no name shows it.
            if (Pattern.matches("[0-9]*",bean2.getDEPT_ID()) || (bean2.getName()!=null && !bean2.getName().equals(""))){
                organizationDesLayout.setVisibility(View.GONE);
            }else{
                organizationDesLayout.setVisibility(View.VISIBLE);
            }
        }
        // Tags each entry for the adapter: type 0 when the name is null, type 1 otherwise. Search
        // results use type 2 instead.
        for (AddressBookBean.MessageBean bean1:bean.getMessage()){
            if (bean1.getName()==null){
                bean1.setType(0);
            }else{
                bean1.setType(1);
            }
        }
        bookAdapter.setData(bean.getMessage());
    }

    @Override
    public void onBackPressed() {
        // Same stepping as the finish button, except that at the root it falls back to the default
        // back behaviour.
        if (isSearch){
            getData();
            searchEdit.setText("");
        }else {
            titleBuilder = new StringBuilder();
            if (deptIdList.size() > 1) {
                back = true;
                deptIdList.remove(deptIdList.size() - 1);
                deptId = deptIdList.get(deptIdList.size() - 1);
                if (titleList.size() > 1) {
                    titleList.remove(titleList.size() - 1);
                    for (String str : titleList) {
                        titleBuilder.append(str).append("-");
                    }
                    titleBuilder.deleteCharAt(titleBuilder.length() - 1);
                    titleTv.setText(titleBuilder.toString());
                } else {
                    titleList.clear();
                    titleTv.setText("通讯录");
                }
                getData();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void getSearchData(String name) {
        // An empty query only shows a toast and leaves isSearch unchanged.
        if (name.equals("")){
            ToastUtil.show("请输入要查询的姓名！");
        }else{
            isSearch=true;
            RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
            Map<String, Object> map0 = new HashMap<>();
            map0.put("FileType", "json");
            map0.put("FileName", "userID");
            map0.put("FileBody", userId);
            Map<String, Object> map1 = new HashMap<>();
            map1.put("FileType", "json");
            map1.put("FileName", "name");
            map1.put("FileBody", name);
            Map<String, Object> map2 = new HashMap<>();
            map2.put("FileType", "json");
            // "[0-9]*" also matches the empty string. So "" and "330800" are sent under the part
            // name adcd, and "D01" under deptID.
            if (Pattern.matches("[0-9]*", deptId)){
                map2.put("FileName", "adcd");
            }else{
                map2.put("FileName", "deptID");
            }
            map2.put("FileBody", deptId);
            List<Map<String, Object>> files = new ArrayList<>();
            files.add(map0);
            files.add(map1);
            files.add(map2);
            List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(files);
            RetrofitUtil.getRetrofit()
                    .create(ServiceAPI.class)
                    .seachInfo((String) WYObject.getObject(this, AppConfig.TOKEN), partList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<JSONObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            ToastUtil.show("查询失败，请稍后再试！");
                        }

                        @Override
                        public void onNext(JSONObject jsonObject) {
                            // Unlike getData, this reply leaves isSearch set, so the next back
                            // step reloads the department instead of popping.
                            RXFragUtil.dismissDialog(getSupportFragmentManager());
                            if (jsonObject.getBoolean("success")){
                                AddressBookBean paramsBean2 = JSON.parseObject(jsonObject.toString(), AddressBookBean.class);
                                // Every result is marked type 2 and carries the query text for the
                                // adapter.
                                for (AddressBookBean.MessageBean bean:paramsBean2.getMessage()) {
                                    bean.setType(2);
                                    bean.setSearchKey(name);
                                }
                                organizationDesLayout.setVisibility(View.GONE);
                                if (paramsBean2.getMessage().size()==0){
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }else{
                                    noDataLayout.setVisibility(View.GONE);
                                }
                                bookAdapter.setData(paramsBean2.getMessage());
                            }else{
                                ToastUtil.show("查询失败："+jsonObject.getString("message"));
                            }
                        }
                    });
        }
    }

    //地址解码
    private void address2Latlng() {
        // Builds a GET request to a geocoding web service. The address is URL-encoded so that
        // spaces and non-ASCII text survive in the query string.
        String url = "https://restapi.amap.com/v3/geocode/geo?" +
                "address="+Uri.encode(address)+"" +
                "&output=JSON" +
                "&key=YOUR_AMAP_KEY";
        Request request = new Request.Builder()
                .url(url).get().build();
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's own threads, so both callbacks hand their result to
        // myHandler instead of touching views.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = "地址解码失败，请稍后再试！";
                myHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A what of 1 carries the first geocode's location string, a comma and then the
                // address; a what of 0 carries toast text. A status other than "1" forwards the
                // service's info text.
                String result = response.body().string();
                Message message = Message.obtain();
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("geocodes");
                    if (jsonArray.size() > 0) {
                        message.what = 1;
                        message.obj = jsonArray.getJSONObject(0).getString("location")+","+address;
                    } else {
                        message.what = 0;
                        message.obj = "地址解码失败，请将地址尽量填写详细！";
                    }
                } else {
                    message.what = 0;
                    message.obj = jsonObject.getString("info");
                }
                myHandler.sendMessage(message);
            }
        });
    }

    /**
     * Reports whether a package is installed by collecting every installed package name and
     * checking membership. A null list counts as nothing installed. It is static so that the
     * static MyHandler can call it.
     */
    private static boolean isAvailable(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> names = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                names.add(packName);
            }
        }
        return names.contains(packageName);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null || mActivity.get() == null) {
                return;
            }
            if (msg.what == 0) {
                ToastUtil.show(msg.obj);
            }else if (msg.what==1) {
                // Splits the what-1 payload on commas: the first two pieces are parsed as doubles,
                // and the third is used as the place name.
                String[] str = msg.obj.toString().split(",");
                double startLat = Double.parseDouble(str[0]);
                double startLng = Double.parseDouble(str[1]);
                String endName=str[2];
                Intent intent = new Intent();
                // Tries the first map app, then the second, and otherwise asks the user to install
                // one. Each app is opened through a URI built from the parsed values.
                if (isAvailable(mActivity.get(), "com.baidu.BaiduMap")) {//传入指定应用包名
                    intent.setData(Uri.parse("baidumap://map/marker?location="+startLng+","+startLat+"&title="
                            +endName+"&coord_type=gcj02&traffic=on&src=andr.baidu.openAPIdemo"));
                    mActivity.get().startActivity(intent);
                }else if (isAvailable(mActivity.get(), "com.autonavi.minimap")){
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    Uri uri=Uri.parse("androidamap://viewMap?sourceApplication=testDemo&poiname="+endName+
                            "&lat="+startLng+"&lon="+startLat+"&dev=0");
                    intent.setData(uri);
                    mActivity.get().startActivity(intent);
                }else {
                    ToastUtil.show("您的手机中还未安装百度或高德地图，请下载安装！");
                }
            }
        }
    }
}
