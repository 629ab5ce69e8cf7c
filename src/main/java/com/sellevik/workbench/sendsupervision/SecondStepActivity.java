/*
 * Builds the second step of sending a supervision order: the user picks a recipient from a
 * two-column popup, and the choice decides which activity opens next. onCreate reads the user id
 * and admin code from WYObject storage. initData fills the first column from the "name" extra, and
 * getRemoteData zips six server requests into six candidate lists. A click in the first column
 * either shows one of those lists in the second column or selects a whole level directly. The
 * status flags in the shared maps and the selectId, riverTypeId and sendObject text that both
 * click handlers set are what onClick's nextStep branch reads to route.
 */
package com.sellevik.workbench.sendsupervision;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.SupervisePopAdapter;
import com.sellevik.adapter.SupervisePopupTwoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func6;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds its selection state in fields shared by both popup list handlers and onClick, so the order
 * of clicks decides which branch nextStep takes.
 */
public class SecondStepActivity extends AppCompatActivity{

    @BindView(butterknife.R.id.title)
    TextView title;

    @BindView(R.id.sendObject)
    TextView sendObject;

    @BindView(R.id.sendLayout)
    RelativeLayout sendLayout;

    //数据列表
    List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
    /**
     * Kept empty and handed to the second adapter to blank the second column when a first-column
     * entry needs no sub-choice.
     */
    List<Map<String,Object>> nullData = new ArrayList<>();

    /**
     * Each array is paired by index with a value list built in getRemoteData, so its order must
     * match the order the values are added there.
     */
    String[] proviceParams = {"userID", "Admin_Div_Code", "level"};
    String[] silblingParams = {"userID", "Admin_Div_Code", "IsRiverOffice"};
    String[] riverParams = {"userID", "Admin_Div_Code"};

    /**
     * Filled once by the zip combiner, each entry holding "name" and "code" from the server, plus
     * a "status" flag added later by the click handlers.
     */
    List<Map<String, Object>> siblingMapList = new ArrayList<>();
    List<Map<String, Object>> totalRiverMasterMapList = new ArrayList<>();
    List<Map<String, Object>> provinceMapList = new ArrayList<>();
    List<Map<String, Object>> cityMapList = new ArrayList<>();
    List<Map<String, Object>> countyMapList = new ArrayList<>();
    List<Map<String, Object>> townMapList = new ArrayList<>();

    /**
     * Holds the zipped request so that onDestroy can drop it.
     */
    CompositeSubscription compositeSubscription;

    SupervisePopAdapter adapter;
    SupervisePopupTwoAdapter adapterTwo;
    MyPopupWindow popupWindow;
    View popView;

    /**
     * Taken from the "name" extra and used by initData to pick the option set; if it stays empty
     * no case matches and the first column is empty.
     */
    String name = "";

    String userID = "";
    String selfAdminCode = "";

    /**
     * Rewritten in turn to "0", "1", "2" and "3" while getRemoteData builds the four office
     * requests; each request list has already stored the value it needs before the next
     * assignment.
     */
    String level = "";

    /**
     * Set only by first-column entries that have no second column, and forwarded to
     * NewThreeStepActivity when selectId is empty.
     */
    String riverTypeId = "";//行政级别选择

    /**
     * Filled only in nextStep just before launching FourthStepActivity, and cleared by
     * resetListViewTow.
     */
    String selectedOrgId = "";

    String selectedPersonId = "";

    /**
     * Holds the "code" of the second-column pick; empty means the recipient came from the first
     * column alone, which sends nextStep to NewThreeStepActivity.
     */
    String selectId = "";//选中的选项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_step);
        ButterKnife.bind(this);

        // Must exist before getRemoteData, which adds its subscription to it.
        compositeSubscription = new CompositeSubscription();

        // Read before getRemoteData, because every request body is built from these two values.
        selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);

        title.setText("督导下达");
        ActivityController.addActivity(this);

        // Runs before initData because initData calls adapter.setData, and the adapters are
        // created here.
        initPopWindow();

        // If there are no extras, or no "name" key, name keeps its empty default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("name") != null) {
                name = bundle.getString("name");
            }
        }
        //初始化选项并获取远程数据
        initData();
        // Fired after initData, so the first column is already usable while the loading dialog is
        // up; the second column's lists stay empty until the zip result arrives.
        getRemoteData();
    }

    /**
     * Builds the popup with two ListViews, the left fed by dataList through adapter and the right
     * by whichever fetched list the left click chooses through adapterTwo.
     */
    private void initPopWindow(){
        adapter = new SupervisePopAdapter(this);
        adapterTwo = new SupervisePopupTwoAdapter(this);
        popView = LayoutInflater.from(this).inflate(R.layout.view_supervise_popup,null);
        ListView listViewOne = popView.findViewById(R.id.listViewOne);
        ListView listViewTwo = popView.findViewById(R.id.listViewTwo);
        listViewOne.setAdapter(adapter);
        listViewTwo.setAdapter(adapterTwo);
        popupWindow = new MyPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);

        listViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection in the first column: every flag is cleared before the clicked
                // entry is marked, so nextStep finds at most one entry with status true.
                for (Map<String,Object> map : dataList){
                    map.put("status", false);
                }
                // A pick from another group's second list does not carry over to this entry.
                sendObject.setText("");
                selectId = "";
                // The clicked map is changed in place, so the adapter shows its new status after
                // notifyDataSetChanged.
                Map<String,Object> mapOne = (Map<String, Object>) parent.getItemAtPosition(position);
                String object = mapOne.get("name").toString();
                mapOne.put("status",true);
                adapter.notifyDataSetChanged();
                // Group entries load one fetched list into the second column and wait for a second
                // pick, while level entries set the recipient text and riverTypeId at once and
                // clear the second column. For example, a click on "市级河长" sets sendObject to that
                // label, sets its riverTypeId and leaves selectId empty, so nextStep opens
                // NewThreeStepActivity. A label matched by no case leaves the second column
                // unchanged and sendObject empty.
                switch (object){
                    case "市级总河长":
                    case "市总河长":
                    case "县级总河长":
                        adapterTwo.setData(totalRiverMasterMapList);
                        break;
                    case "市级业务部门":
                    case "县级业务部门":
                    case "县业务部门":
                        adapterTwo.setData(siblingMapList);
                        break;
                    case "省联系部门":
                    case "省河长":
                        sendObject.setText(object);
                        riverTypeId = "958F8957-5859-4FA3-88CA-9FBC1A6FF477";
                        resetListViewTow();
                        break;
                    case "县级联系部门":
                    case "县级河长":
                        sendObject.setText(object);
                        riverTypeId = "75E1B4F0-29B8-4804-B51C-E53913D019B5";
                        resetListViewTow();
                        break;
                    case "省业务部门":
                    case "市业务部门":
                        adapterTwo.setData(siblingMapList);
                        break;
                    case "乡级河长办":
                    case "乡镇级河长办":
                        adapterTwo.setData(townMapList);
                        break;
                    case "市联系部门":
                    case "市级联系部门":
                    case "市级河长":
                    case "市河长":
                        sendObject.setText(object);
                        riverTypeId = "340297D9-0EFE-448D-BA2A-36BAD0590C60";
                        resetListViewTow();
                        break;
                    case "乡级河长":
                        sendObject.setText(object);
                        riverTypeId = "052BB0C6-21BC-40E9-9A03-73EC38E04BE2";
                        resetListViewTow();
                        break;
                    case "省河长办":
                        adapterTwo.setData(provinceMapList);
                        break;
                    case "市河长办":
                    case "市级河长办":
                        adapterTwo.setData(cityMapList);
                        break;
                    case "县河长办":
                    case "县级河长办":
                        adapterTwo.setData(countyMapList);
                        break;
                    case "村级河长":
                        sendObject.setText(object);
                        riverTypeId = "0A817AB8-FB58-48B6-BD24-9D8F7B6DB89F";
                        resetListViewTow();
                        break;
                }
                // Refreshes the second column after any setData above; nullData shows it as empty.
                adapterTwo.notifyDataSetChanged();
            }
        });

        listViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All six lists are cleared, not only the one on screen, so a flag left from a
                // pick in another group cannot stay set.
                for (Map<String,Object> map : siblingMapList){
                    map.put("status",false);

                }
                for (Map<String,Object> map : totalRiverMasterMapList){
                    map.put("status",false);
                }
                for (Map<String,Object> map : provinceMapList){
                    map.put("status",false);
                }
                for (Map<String,Object> map : cityMapList){
                    map.put("status",false);
                }
                for (Map<String,Object> map : countyMapList){
                    map.put("status",false);
                }
                for (Map<String,Object> map : townMapList){
                    map.put("status",false);
                }
                // The map's "code" is an Organization_ID or a Person_ID, depending on which
                // fetched list the second column is showing.
                Map<String,Object> map = (Map<String, Object>) parent.getItemAtPosition(position);
                map.put("status",true);
                adapterTwo.notifyDataSetChanged();
                // Setting the text fills the field nextStep checks first; selectId then sends it
                // to the FourthStepActivity branch.
                sendObject.setText(map.get("name").toString());
                selectId = map.get("code").toString();
            }
        });


    }

    /**
     * One handler serves the popup toggle, the forward step and the two close buttons.
     */
    @OnClick({R.id.finish,R.id.lastStep,R.id.nextStep,R.id.extendsImg})
    void onClick(View view){
        switch (view.getId()){
            case R.id.extendsImg:
                // The same button opens the popup under sendLayout, or closes it if it is already
                // showing.
                if (!popupWindow.isShowing()){
                    popupWindow.showAsDropDown(sendLayout);
                }else {
                    popupWindow.dismiss();
                }
                break;

            case R.id.nextStep:
                // The recipient text is the gate: it stays empty until a level entry or a
                // second-column item has been picked.
                String object = sendObject.getText().toString();
                if (object != null && !object.equals("")){
                    // With no second-column code, only riverTypeId is passed on.
                    if (selectId.equals("")){
                        startActivity(new Intent(this,NewThreeStepActivity.class).putExtra("riverTypeId",riverTypeId));
                    }else {
                        // Every first-column click sets a status on every dataList entry, so each
                        // entry has a flag by the time a second-column pick exists; the marked
                        // entry's label chooses the route below.
                        String objName = "";
                        for (Map<String,Object> map : dataList){
                            if ((Boolean) map.get("status")){
                                objName = map.get("name").toString();
                            }
                        }
                        // Chief labels forward selectId as a person id under "riverMasterId", and
                        // office or department labels forward it as an organization id under
                        // "organizationId", both with step "3". A label in neither group launches
                        // nothing.
                        switch (objName){
                            case "县级总河长":
                            case "市总河长":
                            case "市级总河长":
                                selectedPersonId = selectId;
                                startActivity(new Intent(this, FourthStepActivity.class).putExtra("riverMasterId",selectedPersonId).putExtra("step","3"));
                                break;
                            case "省河长办":
                            case "市河长办":
                            case "县河长办":
                            case "县级河长办":
                            case "市级河长办":
                            case "省业务部门":
                            case "县业务部门":
                            case "县级业务部门":
                            case "乡级河长办":
                            case "市级业务部门":
                            case "市业务部门":
                                selectedOrgId = selectId;
                                startActivity(new Intent(this,FourthStepActivity.class).putExtra("organizationId",selectedOrgId).putExtra("step","3"));
                                break;
                        }
                    }
                }else {
                    ToastUtil.show("请先选择发送对象!");
                }
                break;
            // Going back a step and closing both end this screen, using the exit animation from
            // finish.
            case R.id.lastStep:
                finish();
                break;
            case R.id.finish:
                finish();
        }
    }

    /**
     * Overridden so every close, including the ones from onClick, plays R.anim.activity_out with
     * no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.activity_out);
    }

    /**
     * Called when a level entry is chosen: it empties the second column and clears both ids and
     * selectId, so nextStep takes the riverTypeId branch. It also drops every flag in the fetched
     * lists.
     */
    private void resetListViewTow(){
        adapterTwo.setData(nullData);
        selectedOrgId = "";
        selectedPersonId = "";
        selectId = "";
        for (Map<String,Object> map : siblingMapList){
            map.put("status",false);

        }
        for (Map<String,Object> map : totalRiverMasterMapList){
            map.put("status",false);
        }
        for (Map<String,Object> map : provinceMapList){
            map.put("status",false);
        }
        for (Map<String,Object> map : cityMapList){
            map.put("status",false);
        }
        for (Map<String,Object> map : countyMapList){
            map.put("status",false);
        }
        for (Map<String,Object> map : townMapList){
            map.put("status",false);
        }
    }

    //按当前身份初始化可选的发送对象
    public void initData(){
        // Each identity label maps to a fixed list of recipient labels. Each one becomes a map
        // with "name" set to the label and "code" empty, and it gets no "status" until the first
        // click. For example, "省级总河长" yields seven entries, and "乡级河长" yields only "村级河长".
        switch (name){

            case "省级总河长":
                String[] proviceTotalRiverChief = {"省河长办", "市河长办","省联系部门","省业务部门",
                        "市级总河长","省河长","市级河长"};
                for (String str: proviceTotalRiverChief){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            case "省级河长":
                String[] proviceRiverChief = {"省河长办","市河长办","省业务部门","市河长","市总河长"};
                for (String str: proviceRiverChief){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }
                break;

            case "省级联系部门":
                String[] proviceContactDep = {"市河长办","县河长办","省业务部门","市河长"};
                for (String str: proviceContactDep){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            case "省级河长办":
                String[] params = {"省联系部门","市河长办","县河长办","省业务部门"};
                for (String str: params){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }
                break;

            case "市级总河长":
                String[] params1 = {"县级总河长","市河长办","市级河长","市联系部门","县河长办",
                                    "市业务部门"};
                for (String str: params1){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }
                break;

            case "市级河长":
                String[] cityRiverChief = {"县级河长","市级河长办","市级联系部门","县级河长办",
                                           "市业务部门"};
                for (String str: cityRiverChief){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }
                break;

            case "市级河长办":
                String[] params2 = {"县级河长","市级联系部门","县级河长办","市级业务部门"};
                for (String str: params2){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            case "县级河长":
                String[] params3 = {"乡级河长","县级联系部门","县级河长办","乡级河长办","县业务部门"};
                for (String str: params3){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }
                break;

            case "市级联系部门":
                String[] cityContactDep = {"县级河长","市级联系部门","市级河长办","县级河长办",
                        "市业务部门"};
                for (String str: cityContactDep){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            case "县级总河长":
                String[] params4 = {"县级河长","县级河长办","县级业务部门","县级联系部门"};
                for (String str: params4){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            case "县级河长办":
                String[] params5 = {"乡级河长","乡级河长办","县级业务部门","县级联系部门"};
                for (String str: params5){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            case "县级联系部门":
                String[] params6 = {"乡级河长","乡级河长办","县级业务部门","县级联系部门","县级河长办"};
                for (String str: params6){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            case "乡级河长":
                String[] townRiverChief = {"村级河长"};
                for (String str: townRiverChief){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;

            // Both spellings of the township office identity share one option list.
            case "乡镇级河长办":
            case "乡级河长办":
                String[] townRiverOffice = {"乡级河长","村级河长"};
                for (String str: townRiverOffice){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name", str);
                    map.put("code", "");
                    dataList.add(map);
                }

                break;
        }
        // The adapter receives the dataList object itself, which the first-column handler later
        // changes in place.
        adapter.setData(dataList);
    }



    @Override
    protected void onDestroy() {
        // The activity is taken out of ActivityController's list, and the zipped request is
        // unsubscribed so its callbacks no longer reach this screen.
        super.onDestroy();

        ActivityController.removeActivity(this);
        compositeSubscription.clear();
    }

    /**
     * Builds six multipart requests, one for sibling organizations, one for subordinate chiefs and
     * one for offices at each of four levels. It zips them so that all six lists are filled in one
     * pass before the loading dialog closes.
     */
    private void getRemoteData(){

        // Dismissed by onNext on success or by onError on failure.
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());

        //同级机关
        List<Map<String, Object>> contactOrgList = new ArrayList<>();
        // Values in the order of silblingParams: user id, admin code, then "false" for
        // IsRiverOffice.
        List<String> contactList = new ArrayList<>();
        contactList.add(userID);
        contactList.add(selfAdminCode);
        contactList.add("false");

        // Each parameter becomes a map of FileType "json", FileName set to the key and FileBody
        // set to the value, which RetrofitUtil turns into multipart parts.
        for (int i = 0; i < silblingParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", silblingParams[i]);
            map.put("FileBody", contactList.get(i));
            contactOrgList.add(map);
        }
        List<MultipartBody.Part> partsContact = RetrofitUtil.filesToMultipartBodyParts(contactOrgList);

        // The token is read from WYObject storage again for each of the six requests.
        Observable getSiblingOrgObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getSiblingOrganization((String) WYObject.getObject(this, AppConfig.TOKEN), partsContact);


        //总河长
        List<Map<String, Object>> totalRiverList = new ArrayList<>();
        // Only two values, matching the two keys in riverParams.
        List<String> totalList = new ArrayList<>();
        totalList.add(userID);
        totalList.add(selfAdminCode);

        for (int i = 0; i < riverParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", riverParams[i]);
            map.put("FileBody", totalList.get(i));
            totalRiverList.add(map);
        }
        List<MultipartBody.Part> partsRiver = RetrofitUtil.filesToMultipartBodyParts(totalRiverList);

        Observable getTotalRiverMaster = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getChildTotalRiverMaster((String) WYObject.getObject(this, AppConfig.TOKEN), partsRiver);


        //各级河长办，按 level 分别获取省、市、县、乡级

        //省级河长办
        List<Map<String, Object>> provinceOfficeList = new ArrayList<>();
        // The list keeps the string "0" it was given, so reassigning level for the next request
        // does not change this body.
        level = "0";
        List<String> provinceList = new ArrayList<>();
        provinceList.add(userID);
        provinceList.add(selfAdminCode);
        provinceList.add(level);
        // All four office requests share proviceParams; only the third value differs, from "0" for
        // the province to "3" for the township, as the section comments mark.
        for (int i = 0; i < proviceParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", proviceParams[i]);
            map.put("FileBody", provinceList.get(i));
            provinceOfficeList.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(provinceOfficeList);

        Observable provinceDataObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getRiverOfficeByLevel((String) WYObject.getObject(this, AppConfig.TOKEN), parts);


        //市
        List<Map<String, Object>> cityOfficeList = new ArrayList<>();
        level = "1";
        List<String> cityList = new ArrayList<>();
        cityList.add(userID);
        cityList.add(selfAdminCode);
        cityList.add(level);
        for (int i = 0; i < proviceParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", proviceParams[i]);
            map.put("FileBody", cityList.get(i));
            cityOfficeList.add(map);
        }
        List<MultipartBody.Part> partsCity = RetrofitUtil.filesToMultipartBodyParts(cityOfficeList);

        Observable cityDataObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getRiverOfficeByLevel((String) WYObject.getObject(this, AppConfig.TOKEN), partsCity);

        //县
        List<Map<String, Object>> countyOfficeList = new ArrayList<>();
        level = "2";
        List<String> listCounty = new ArrayList<>();
        listCounty.add(userID);
        listCounty.add(selfAdminCode);
        listCounty.add(level);
        for (int i = 0; i < proviceParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", proviceParams[i]);
            map.put("FileBody", listCounty.get(i));
            countyOfficeList.add(map);
        }
        List<MultipartBody.Part> partsCounty = RetrofitUtil.filesToMultipartBodyParts(countyOfficeList);

        Observable countyDataObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getRiverOfficeByLevel((String) WYObject.getObject(this, AppConfig.TOKEN), partsCounty);

        //乡
        List<Map<String, Object>> townOfficeList = new ArrayList<>();
        level = "3";
        List<String> listTown = new ArrayList<>();
        listTown.add(userID);
        listTown.add(selfAdminCode);
        listTown.add(level);
        for (int i = 0; i < proviceParams.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", proviceParams[i]);
            map.put("FileBody", listTown.get(i));
            townOfficeList.add(map);
        }
        List<MultipartBody.Part> partsTown = RetrofitUtil.filesToMultipartBodyParts(townOfficeList);

        // Fed, like the other five, into zip, which pairs them by position with the combiner's
        // arguments.
        Observable<JSONObject> townDataObservable = RetrofitUtil.getRetrofit().create(ServiceAPI.class).
                getRiverOfficeByLevel((String) WYObject.getObject(this, AppConfig.TOKEN), partsTown);

        //多个接口合并查询
        Subscription subscription = Observable.zip(getSiblingOrgObservable, getTotalRiverMaster, provinceDataObservable,
                cityDataObservable,
                countyDataObservable, townDataObservable, new Func6(){
                    @Override
                    public Object call(Object siblingResult, Object riverResult, Object provinceResult, Object cityResult,
                                       Object countyResult, Object townResult) {
                        JSONObject siblingDataJson;
                        JSONArray messageArr;
                        // Each response is turned to text and parsed. When "success" is true, each
                        // element of "message" becomes a map of "Name" to name and
                        // "Organization_ID" to code, so a message of three elements adds three
                        // entries. When it is false, the list stays empty.
                        siblingDataJson = JSON.parseObject(siblingResult.toString());
                        if (siblingDataJson.getBoolean("success")) {
                            messageArr = siblingDataJson.getJSONArray("message");
                            for (int i = 0; i < messageArr.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                siblingMapList.add(map);
                            }
                        }


                        JSONObject riverDataJson = JSON.parseObject(riverResult.toString());
                        if (riverDataJson.getBoolean("success")) {
                            messageArr = riverDataJson.getJSONArray("message");
                            for (int i = 0; i < messageArr.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                // Chiefs are people, so the code here is a Person_ID; nextStep
                                // forwards it as "riverMasterId".
                                map.put("name", messageArr.getJSONObject(i).getString("True_Name"));
                                map.put("code", messageArr.getJSONObject(i).getString("Person_ID"));
                                totalRiverMasterMapList.add(map);
                            }
                        }

                        JSONObject provinceDataJson = JSON.parseObject(provinceResult.toString());
                        if (provinceDataJson.getBoolean("success")) {
                            messageArr = provinceDataJson.getJSONArray("message");
                            for (int i = 0; i < messageArr.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                provinceMapList.add(map);
                            }
                        }

                        JSONObject cityDataJson = JSON.parseObject(cityResult.toString());
                        if (cityDataJson.getBoolean("success")) {
                            messageArr = cityDataJson.getJSONArray("message");
                            for (int i = 0; i < messageArr.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                cityMapList.add(map);
                            }
                        }

                        JSONObject countyDataJson = JSON.parseObject(countyResult.toString());
                        if (countyDataJson.getBoolean("success")) {
                            messageArr = countyDataJson.getJSONArray("message");
                            for (int i = 0; i < messageArr.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                countyMapList.add(map);
                            }
                        }

                        JSONObject townDataJson = JSON.parseObject(townResult.toString());
                        if (townDataJson.getBoolean("success")) {
                            messageArr = townDataJson.getJSONArray("message");
                            for (int i = 0; i < messageArr.size(); i++) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", messageArr.getJSONObject(i).getString("Name"));
                                map.put("code", messageArr.getJSONObject(i).getString("Organization_ID"));
                                townMapList.add(map);
                            }
                        }

                        // The combined value is not used, because the lists are filled as a side
                        // effect and onNext ignores its argument.
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is closed on failure too, and the screen stays usable
                        // with whatever the lists hold, which is nothing if a request failed.
                        ToastUtil.show("获取数据失败,请稍后重试!");
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }

                    @Override
                    public void onNext(Object jsonObject) {
                        // Nothing needs redrawing here, because the second column reads these
                        // lists only when a first-column entry is clicked.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show("获取数据成功");
                    }
                });
        // Kept so onDestroy can unsubscribe it if the screen closes while requests are still
        // pending.
        compositeSubscription.add(subscription);
    }
}
