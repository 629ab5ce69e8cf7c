/*
 * Lets the user filter project-progress records by administrative region, project type and project
 * name, then lists the rows the server returns. onCreate binds the views and reads the user ID and
 * the user's own region code from storage. It then builds both selection popups in initPopup,
 * fetches the project-type tree over the network and loads the region tree from a local file.
 * initPopup must run before getAdminData, because getAdminData fills grid adapters that initPopup
 * creates. Taps in the popups only change fields, and the confirm buttons turn those fields into
 * adminCode and projectTypeCode, which search sends along with the user ID and the typed name. How
 * deep the user's own region code is decides which region levels stay fixed and which can be
 * changed, and every request joins one CompositeSubscription that onDestroy clears.
 */
package com.sellevik.generalmessage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyGridView;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.application.widget.MyPopupWindow;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.FileUtil;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.GridViewAdapter;
import com.sellevik.adapter.ProjectProgressAdapter;
import com.sellevik.bean.AdministrativeRegionBean;
import com.sellevik.bean.ProjectProgressBean;
import com.sellevik.bean.ProjectTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 项目进度查询
 */
public class ProjectProgressSearchActivity extends AppCompatActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.administrativeRegionLayout)
    LinearLayout administrativeRegionLayout;
    @BindView(R.id.projectTypeLayout)
    LinearLayout projectTypeLayout;
    @BindView(R.id.conditionTv)
    TextView conditionTv;
    @BindView(R.id.projectName)
    EditText projectName;
    /**
     * Collects every request subscription so that onDestroy can cancel any still running with one
     * call.
     */
    CompositeSubscription compositeSubscription;
    MyPopupWindow adminPop;
    MyPopupWindow projectPop;
    String userId;
    GridViewAdapter cityAdapter, villageAdapter, countyAdapter;
    /**
     * Region tree from getAdminData; countyBean and villageBean hold the children of the city and
     * county currently chosen and are replaced on each tap.
     */
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX> cityListBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX> countyBean;
    List<AdministrativeRegionBean.MessageBean.ListChildrenBeanXX.ListChildrenBeanX.ListChildrenBean> villageBean;
    GridViewAdapter firstLevelAdapter;
    GridViewAdapter secondLevelAdapter;
    /**
     * firstProjectData holds the whole type tree from getRemoteData; secondProjectData is the
     * child list of the first-level type tapped last.
     */
    List<ProjectTypeBean.MessageBean> firstProjectData;
    List<ProjectTypeBean.MessageBean.LstChildrenBean> secondProjectData;
    /**
     * Region code sent by search: it starts as the user's own code and is recomputed only when the
     * region popup's confirm button is pressed.
     */
    String adminCode;
    ProjectProgressAdapter adapter;
    /**
     * Part names for search, paired with its value list by index, so both must keep the same order
     * and the same length of four.
     */
    String[] params = new String[]{"userID", "Admin_Div_Code", "Project_type", "Project_Name"};
    /**
     * The user's own region code; its length (2, 4, 6, or 9 and more) picks the branch in
     * getAdminData and decides which grid taps are ignored.
     */
    String selfAdminCode;
    /**
     * Type code sent by search; only the type popup's button sets it, so it holds either a
     * second-level code or an empty string.
     */
    String projectTypeCode = "";
    /**
     * Codes of the types tapped in the popup, kept apart from projectTypeCode until the button
     * confirms them.
     */
    String projectTypeFirstCode = "";
    String projectTypeSecondCode = "";
    /**
     * Item lists for the three region grids; each item is a map with name, code and, once tapped
     * or preset, a status flag.
     */
    List<Map<String, String>> cityDataList = new ArrayList<>();
    List<Map<String, String>> countyDataList = new ArrayList<>();
    List<Map<String, String>> villageDataList = new ArrayList<>();
    /**
     * Current region selection: the names feed the summary text and the codes feed the confirm
     * button's choice of adminCode.
     */
    String city = "", county = "", village = "";
    String cityCode = "", countyCode = "", villageCode = "";
    String projectFirstType = "";
    String projectSecondType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_progress_search);
        ButterKnife.bind(this);
        userId = (String) WYObject.getObject(this, AppConfig.PERSONID);
        // Both fields start equal, but only selfAdminCode may later be shortened in getAdminData.
        adminCode = selfAdminCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        compositeSubscription = new CompositeSubscription();
        adapter = new ProjectProgressAdapter(this);
        listView.setAdapter(adapter);
        // Must come before getAdminData, which writes to the grid adapters created inside
        // initPopup.
        initPopup();
        getRemoteData();
        getAdminData();
        projectName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs the search for unspecified, done or send editor actions, or for a hardware
                // Enter key-down; returning false lets the default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                }
                return false;
            }
        });
        projectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the name field closes both popups.
                adminPop.dismiss();
                projectPop.dismiss();
            }
        });
    }

    @OnClick({R.id.finish, R.id.administrativeRegionLayout, R.id.search, R.id.projectTypeLayout})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.administrativeRegionLayout:
                // Hides the soft keyboard before toggling the region popup under its header row.
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(projectName.getWindowToken(), 0);
                if (adminPop.isShowing()) {
                    adminPop.dismiss();
                } else {
                    adminPop.showAsDropDown(administrativeRegionLayout);
                }
                break;
            case R.id.search:
                search();
                break;
            case R.id.projectTypeLayout:
                InputMethodManager typeInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                typeInputManager.hideSoftInputFromWindow(projectName.getWindowToken(), 0);
                // Closes the region popup first, so the type popup is shown on its own.
                adminPop.dismiss();
                if (projectPop.isShowing()) {
                    projectPop.dismiss();
                } else {
                    projectPop.showAsDropDown(projectTypeLayout);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog and posts one part per entry of params, pairing params[i] with the
     * i-th value: user ID, adminCode, projectTypeCode and the typed name (empty text goes as an
     * empty string). On success the parsed rows go to adapter.addData, with a toast if there are
     * none; a false success flag shows the errorMsg field instead. Both onNext branches and
     * onError dismiss the dialog.
     */
    private void search() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<String> list = new ArrayList<>();
        list.add(userId);
        list.add(adminCode);
        list.add(projectTypeCode);
        list.add(projectName.getText().toString());
        List<Map<String, Object>> mapList = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", list.get(i));
            mapList.add(map);
        }
        //将参数集合转换成保存文件和字符串的集合
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        // Runs the request on an IO thread and delivers the result on the main thread, where the
        // adapter and toasts may be touched.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProjectPageListByDivType(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ProjectProgressSearchActivity.this, "获取数据失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            // The response object is turned back into text by string concatenation
                            // and parsed again into ProjectProgressBean.
                            ProjectProgressBean bean = JSON.parseObject("" + jsonObject, ProjectProgressBean.class);
                            List<ProjectProgressBean.RowsBean> rowsBeenList = bean.getRows();
                            adapter.addData(rowsBeenList);
                            if (rowsBeenList.size() == 0) {
                                ToastUtil.show(ProjectProgressSearchActivity.this, "没有找到您搜索的内容");
                            }
                        } else {
                            ToastUtil.show(ProjectProgressSearchActivity.this, "请求数据失败" + jsonObject.getString("errorMsg"));
                        }
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        // Kept so onDestroy can unsubscribe if the activity closes before the response arrives.
        compositeSubscription.add(subscription);
    }

    private void initPopup() {
        //地区
        adminPop = new MyPopupWindow(administrativeRegionLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View adminView = LayoutInflater.from(this).inflate(R.layout.view_administration_region, null);
        TextView selectedTv = adminView.findViewById(R.id.selectedTv);
        MyGridView cityView = adminView.findViewById(R.id.cityView);
        MyGridView countyView = adminView.findViewById(R.id.countyView);
        MyGridView villageView = adminView.findViewById(R.id.villageView);
        Button confirmBtn = adminView.findViewById(R.id.confirmBtn);
        cityView.setNumColumns(3);
        countyView.setNumColumns(3);
        villageView.setNumColumns(3);
        adminPop.setContentView(adminView);

        //项目类型
        firstLevelAdapter = new GridViewAdapter(this);
        secondLevelAdapter = new GridViewAdapter(this);
        // This local view is the popup content and shadows the bound projectTypeLayout field,
        // which myClick uses as the drop-down anchor.
        View projectTypeLayout = LayoutInflater.from(this).inflate(R.layout.view_project_type, null);
        Button projectTypeBtn = projectTypeLayout.findViewById(R.id.projectTypeBtn);
        MyGridView firstLevelGridView = projectTypeLayout.findViewById(R.id.firstLevelGridView);
        MyListView secondLevelListView = projectTypeLayout.findViewById(R.id.secondLevelListView);
        firstLevelGridView.setAdapter(firstLevelAdapter);
        secondLevelListView.setAdapter(secondLevelAdapter);
        firstLevelGridView.setNumColumns(2);
        projectPop = new MyPopupWindow(projectTypeLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        projectPop.setContentView(projectTypeLayout);

        // Region adapters start empty; getAdminData and the tap handlers below fill them.
        cityAdapter = new GridViewAdapter(this);
        countyAdapter = new GridViewAdapter(this);
        villageAdapter = new GridViewAdapter(this);
        cityView.setAdapter(cityAdapter);
        countyView.setAdapter(countyAdapter);
        villageView.setAdapter(villageAdapter);
        //一级目录
        firstLevelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the status flag on every item, then sets it on the tapped one, so exactly
                // one item carries true; every grid below follows the same pattern.
                int count = parent.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                projectTypeFirstCode = map.get("code");
                projectFirstType = map.get("name");
                // A new first-level choice drops the earlier second-level one, so the button will
                // ask for a new one.
                projectSecondType = "";
                projectTypeSecondCode = "";
                //选中对应的二级目录
                secondProjectData = new ArrayList<>();
                for (int i = 0; i < firstProjectData.size(); i++) {
                    if (map.get("code").equals(firstProjectData.get(i).getProject_Type_ID())) {
                        secondProjectData = firstProjectData.get(i).getLstChildren();
                    }
                }

                List<Map<String, String>> mapList = new ArrayList<>();
                for (int i = 0; i < secondProjectData.size(); i++) {
                    Map<String, String> secondMap = new HashMap<>();
                    secondMap.put("name", secondProjectData.get(i).getProject_Type_Name());
                    secondMap.put("code", secondProjectData.get(i).getProject_Type_ID());
                    mapList.add(secondMap);
                }
                // Replaces the second-level list with the children of the tapped type.
                secondLevelAdapter.setData(mapList);
                Log.e("选择的项目类型", projectTypeCode + "=====" + map.get("name"));
                firstLevelAdapter.notifyDataSetChanged();
            }
        });

        secondLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = parent.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                secondLevelAdapter.notifyDataSetChanged();
                // Only records the choice; projectTypeCode changes when the button is pressed.
                projectTypeSecondCode = map.get("code");
                projectSecondType = map.get("name");
            }
        });
        projectTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first-level type without a second-level one is refused with a toast. Example:
                // tapping a type and then the button shows the toast, while tapping 全部 sets the
                // first code to "" and passes, which makes projectTypeCode "" as well.
                if (!projectTypeFirstCode.equals("") && projectTypeSecondCode.equals("")) {
                    ToastUtil.show(ProjectProgressSearchActivity.this, "请选择二级目录中的项目类型");
                    return;
                }
                // Only the second-level code is sent; the first-level code serves just the check
                // above.
                projectTypeCode = projectTypeSecondCode;
                Log.e("hahahha", projectTypeCode);
                projectPop.dismiss();
                // Same summary format as the region confirm button: type names, a semicolon, then
                // the region names.
                conditionTv.setText("已选条件：" + projectFirstType + projectSecondType + "；" + city + county + village);
            }
        });
        //市
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Users whose own code has four or more characters get their city preset by
                // getAdminData, so city taps do nothing for them.
                if (selfAdminCode.length() >= 4) return;
                int count = cityView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                city = map.get("name");
                cityCode = map.get("code");
                // Clears county and village, so a new city never keeps a choice made under the old
                // one.
                countyCode = "";
                villageCode = "";
                village = "";
                county = "";
                selectedTv.setText(map.get("name"));
                cityAdapter.notifyDataSetChanged();
                List<Map<String, String>> mapList = new ArrayList<>();
                // 全部 with an empty code comes first; picking it leaves countyCode empty, and the
                // confirm button then falls back to the city code.
                Map<String, String> QBMap = new HashMap<>();
                QBMap.put("name", "全部");
                QBMap.put("code", "");
                mapList.add(QBMap);
                // If the tapped code matches no city in cityListBean, such as the root entry
                // listed for two-character users, countyBean stays empty and only 全部 is shown.
                countyBean = new ArrayList<>();
                for (int i = 0; i < cityListBean.size(); i++) {
                    if (cityListBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        countyBean = cityListBean.get(i).getListChildren();
                        break;
                    }
                }
                for (int i = 0; i < countyBean.size(); i++) {
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map2.put("code", countyBean.get(i).getAdmin_Div_Code());
                    mapList.add(map2);
                }
                countyAdapter.setData(mapList);
                // The village grid stays empty until a county is tapped.
                villageAdapter.setData(new ArrayList<Map<String, String>>());
            }
        });
        //县
        countyView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Codes of six or more characters fix the county, so county taps are ignored.
                if (selfAdminCode.length() >= 6) return;
                int count = countyView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                county = map.get("name");
                countyCode = map.get("code");
                villageCode = "";
                village = "";
                selectedTv.setText(city + county);
                countyAdapter.notifyDataSetChanged();
                // 全部 (code "") matches no county unless one has an empty code, so the village grid
                // then gets only its own 全部 entry.
                villageBean = new ArrayList<>();
                for (int i = 0; i < countyBean.size(); i++) {
                    if (countyBean.get(i).getAdmin_Div_Code().equals(map.get("code"))) {
                        villageBean = countyBean.get(i).getListChildren();
                        break;
                    }
                }
                List<Map<String, String>> mapList = new ArrayList<>();
                Map<String, String> QBMap = new HashMap<>();
                QBMap.put("name", "全部");
                QBMap.put("code", "");
                mapList.add(QBMap);
                for (int i = 0; i < villageBean.size(); i++) {
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("name", villageBean.get(i).getAdmin_Div_Name());
                    map2.put("code", villageBean.get(i).getAdmin_Div_Code());
                    mapList.add(map2);
                }
                villageAdapter.setData(mapList);
            }
        });
        //乡镇
        villageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Codes of nine or more characters fix the village, so village taps are ignored.
                if (selfAdminCode.length() >= 9) return;
                int count = villageView.getCount();
                for (int i = 0; i < count; i++) {
                    Map<String, String> map1 = (Map<String, String>) parent.getItemAtPosition(i);
                    map1.put("status", "false");
                }
                Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
                map.put("status", "true");
                villageAdapter.notifyDataSetChanged();
                village = map.get("name");
                villageCode = map.get("code");
                selectedTv.setText(city + county + village);
            }
        });
        // Picks the deepest code that is set. Example: cityCode set and countyCode "" gives
        // adminCode = cityCode; all three set gives villageCode; no city chosen gives the fixed
        // literal "33". The popup is closed first.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminPop.dismiss();
                if (cityCode.equals("")) {
                    adminCode = "33";
                } else if (!cityCode.equals("") && countyCode.equals("")) {
                    adminCode = cityCode;
                } else if (!cityCode.equals("") && !countyCode.equals("") && villageCode.equals("")) {
                    adminCode = countyCode;
                } else {
                    adminCode = villageCode;
                }
                // Refreshes the summary line; search still has to be started separately.
                conditionTv.setText("已选条件：" + projectFirstType + projectSecondType + "；" + city + county + village);
                Log.e("选择的河道级别", "选择的政区编号" + adminCode);
            }
        });
    }

    //获取项目类型数据
    private void getRemoteData() {
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> mapList = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", userId);
        mapList.add(map);
        //将参数集合转换成保存文件和字符串的集合
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(mapList);
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getProjectTypesTreeLevel((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(ProjectProgressSearchActivity.this, "获取项目类型失败!");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Reset before the check, so a failed response leaves an empty tree and
                        // first-level taps then find no children.
                        firstProjectData = new ArrayList<>();
                        if (jsonObject.getBoolean("success")) {
                            ProjectTypeBean bean = JSON.parseObject("" + jsonObject, ProjectTypeBean.class);
                            firstProjectData = bean.getMessage();

                            // The 全部 entry with an empty code lets the user choose no type at all.
                            Map<String, String> ansMap = new HashMap<>();
                            ansMap.put("name", "全部");
                            ansMap.put("code", "");
                            List<Map<String, String>> mapList = new ArrayList<>();
                            mapList.add(ansMap);
                            for (int i = 0; i < firstProjectData.size(); i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("name", firstProjectData.get(i).getProject_Type_Name());
                                map.put("code", firstProjectData.get(i).getProject_Type_ID());
                                mapList.add(map);
                            }
                            firstLevelAdapter.setData(mapList);
                        } else {
                            ToastUtil.show(ProjectProgressSearchActivity.this, "获取项目类型失败：" + jsonObject.getString("message"));
                        }
                        // Runs after either branch, so the dialog closes on both success and a
                        // reported failure.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                    }
                });
        compositeSubscription.add(subscription);
    }

    //获取管理区划数据
    private void getAdminData() {
        String jsonObject = FileUtil.getData(AppConfig.UserAdmin);
        AdministrativeRegionBean bean = JSON.parseObject("" + jsonObject, AdministrativeRegionBean.class);
        // The root's children form the city level.
        cityListBean = bean.getMessage().getListChildren();
        // Two characters: the root is listed first, then every city; nothing is preset, and the
        // county and village grids stay empty until a city is tapped.
        if (selfAdminCode.length() == 2) {
            Map<String, String> cityMap1 = new HashMap<>();
            cityMap1.put("name", bean.getMessage().getAdmin_Div_Name());
            cityMap1.put("code", bean.getMessage().getAdmin_Div_Code());
            cityDataList.add(cityMap1);
            for (int i = 0; i < cityListBean.size(); i++) {
                Map<String, String> cityMap = new HashMap<>();
                cityMap.put("name", cityListBean.get(i).getAdmin_Div_Name());
                cityMap.put("code", cityListBean.get(i).getAdmin_Div_Code());
                cityDataList.add(cityMap);
            }
            cityAdapter.setData(cityDataList);
        } else if (selfAdminCode.length() == 4) {
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(selfAdminCode)) {
                    Map<String, String> cityMap = new HashMap<>();
                    cityMap.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    cityMap.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    cityMap.put("status", "true");
                    cityDataList.add(cityMap);
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            Map<String, String> QBMap = new HashMap<>();
            QBMap.put("name", "全部");
            QBMap.put("code", "");
            countyDataList.add(QBMap);
            for (int i = 0; i < countyBean.size(); i++) {
                Map<String, String> countyMap = new HashMap<>();
                countyMap.put("name", countyBean.get(i).getAdmin_Div_Name());
                countyMap.put("code", countyBean.get(i).getAdmin_Div_Code());
                countyDataList.add(countyMap);
            }
            countyAdapter.setData(countyDataList);
        } else if (selfAdminCode.length() == 6) {
            String shortCityCode = selfAdminCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(shortCityCode)) {
                    Map<String, String> cityMap = new HashMap<>();
                    cityMap.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    cityMap.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    cityMap.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(cityMap);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            String shortCountyCode = selfAdminCode.substring(0, 6);
            List<Map<String, String>> mapList = new ArrayList<>();
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(shortCountyCode)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", countyBean.get(i).getAdmin_Div_Name());
                    map.put("code", countyBean.get(i).getAdmin_Div_Code());
                    county = countyBean.get(i).getAdmin_Div_Name();
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    map.put("status", "true");
                    villageBean = countyBean.get(i).getListChildren();
                    mapList.add(map);
                    break;
                }
            }
            // The county grid uses this local list rather than countyDataList.
            countyAdapter.setData(mapList);

            List<Map<String, String>> mapList1 = new ArrayList<>();
            Map<String, String> QBMap = new HashMap<>();
            QBMap.put("name", "全部");
            QBMap.put("code", "");
            mapList1.add(QBMap);
            for (int i = 0; i < villageBean.size(); i++) {
                Map<String, String> villageMap = new HashMap<>();
                villageMap.put("name", villageBean.get(i).getAdmin_Div_Name());
                villageMap.put("code", villageBean.get(i).getAdmin_Div_Code());
                mapList1.add(villageMap);
            }
            villageAdapter.setData(mapList1);
        } else if (selfAdminCode.length() >= 9) {
            String shortCityCode = selfAdminCode.substring(0, 4);
            for (int i = 0; i < cityListBean.size(); i++) {
                if (cityListBean.get(i).getAdmin_Div_Code().equals(shortCityCode)) {
                    Map<String, String> cityMap = new HashMap<>();
                    cityMap.put("code", cityListBean.get(i).getAdmin_Div_Code());
                    cityMap.put("name", cityListBean.get(i).getAdmin_Div_Name());
                    cityMap.put("status", "true");
                    city = cityListBean.get(i).getAdmin_Div_Name();
                    cityCode = cityListBean.get(i).getAdmin_Div_Code();
                    countyBean = cityListBean.get(i).getListChildren();
                    cityDataList.add(cityMap);
                    break;
                }
            }
            cityAdapter.setData(cityDataList);
            String shortCountyCode = selfAdminCode.substring(0, 6);
            for (int i = 0; i < countyBean.size(); i++) {
                if (countyBean.get(i).getAdmin_Div_Code().equals(shortCountyCode)) {
                    Map<String, String> countyMap = new HashMap<>();
                    countyMap.put("name", countyBean.get(i).getAdmin_Div_Name());
                    countyMap.put("code", countyBean.get(i).getAdmin_Div_Code());
                    countyMap.put("status", "true");
                    county = countyBean.get(i).getAdmin_Div_Name();
                    countyCode = countyBean.get(i).getAdmin_Div_Code();
                    villageBean = countyBean.get(i).getListChildren();
                    countyDataList.add(countyMap);
                    break;
                }
            }
            countyAdapter.setData(countyDataList);
            String shortVillageCode = selfAdminCode.substring(0, 9);
            for (int i = 0; i < villageBean.size(); i++) {
                if (villageBean.get(i).getAdmin_Div_Code().equals(shortVillageCode)) {
                    Map<String, String> villageMap = new HashMap<>();
                    villageMap.put("name", villageBean.get(i).getAdmin_Div_Name());
                    villageMap.put("code", villageBean.get(i).getAdmin_Div_Code());
                    villageMap.put("status", "true");
                    village = villageBean.get(i).getAdmin_Div_Name();
                    villageCode = villageBean.get(i).getAdmin_Div_Code();
                    villageDataList.add(villageMap);
                    break;
                }
            }
            villageAdapter.setData(villageDataList);
            // Cut to the 9-character village code; the length stays at nine, so the tap handlers
            // keep ignoring every level, while adminCode keeps the full stored value until confirm
            // is pressed.
            selfAdminCode = shortVillageCode;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests, so no callback reaches the views or the fragment manager
        // after the activity is destroyed.
        compositeSubscription.clear();
    }
}
