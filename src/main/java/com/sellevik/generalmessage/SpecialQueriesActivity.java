/*
 * Lets the user search records by name within one of three categories (sections, water intakes,
 * sewage outfalls) and lists what comes back. onCreate reads the user's ID, division code and role
 * IDs from WYObject storage, then builds the single-choice category chips. The search button or
 * the keyboard's action key calls searchData, which checks the input and posts five named
 * multipart fields. On the main thread it then hands the rows to showData or setOutFallData,
 * depending on the chosen category. Requests are kept in compositeSubscription so onDestroy can
 * cancel them.
 */
package com.sellevik.generalmessage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.example.cityriverchiefoffice.adapter.SewageOutFallAdapter;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.bean.SewageOuFallBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.QueriesAdapter;
import com.nex3z.flowlayout.FlowLayout;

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

public class SpecialQueriesActivity extends AppCompatActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.flowLayout)
    FlowLayout flowLayout;
    @BindView(R.id.nameEdit)
    EditText nameEdit;
    /**
     * Holds every in-flight request so onDestroy can unsubscribe them together.
     */
    CompositeSubscription compositeSubscription;
    /**
     * Server field names, matched by index to the values searchData puts in its list; reordering
     * one array without the other sends values under the wrong keys.
     */
    String[] params = {"userID", "type", "Admin_Div_Code", "name", "Is_Self_And_Children"};
    /**
     * Chip labels; searchData maps each one to a server type code in its switch, so a new label
     * needs a matching case there, otherwise type keeps its previous value.
     */
    String[] typeParams = {"断面", "取水口", "排污口"};
    String userID = "";
    String type = "";
    String adminDivCode = "";
    /**
     * Sent as the string "true" or "false"; onCreate sets it to false when the user holds either
     * of two listed role IDs.
     */
    boolean isSelfAndChildren = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_queries);
        ButterKnife.bind(this);

        // The list shows the no-data view whenever it has no adapter or an empty one, including
        // before the first search.
        listView.setEmptyView(findViewById(R.id.noDataView));

        compositeSubscription = new CompositeSubscription();

        userID = (String) WYObject.getObject(this, AppConfig.PERSONID);
        adminDivCode = (String) WYObject.getObject(this, AppConfig.ADBC);
        // The loop only ever clears the flag, so one matching role is enough and the order of
        // roles does not matter.
        List<String> roleIds = (List<String>) WYObject.getObject(this, AppConfig.ROLEIDS);
        for (String roleId : roleIds) {
            if (roleId.equals("3FA5450D-3A25-4FBB-BC88-41F11A10070A")||roleId.equals("FCA325C0-0C19-4D7D-8D06-BD5C008BFF1A")){
                isSelfAndChildren = false;
            }
        }

        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Covers soft-keyboard actions and a hardware Enter, acting on key-down only so
                // one press does not search twice; returning false lets the editor's default
                // handling run as well.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchData();
                }
                return false;
            }
        });
        // The chips must exist before any search, since searchData reads the category from
        // flowLayout's children.
        setTypeData();

    }


    @OnClick({R.id.finish, R.id.search})
    void myClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.search://查询
                searchData();
                break;

        }
    }

    /**
     * Adds one chip per label, in typeParams order, and gives each chip a listener that makes the
     * chips behave as a single choice that can also be cleared.
     */
    public void setTypeData() {
        for (int i = 0; i < typeParams.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_checktextview, null);
            final CheckedTextView checkedTextView = ViewHolder.get(view, R.id.checkTv);
            checkedTextView.setText(typeParams[i]);
            flowLayout.addView(view);
            checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = flowLayout.getChildCount();
                    // Clicking the chip that is already checked just unchecks it, leaving no
                    // category selected.
                    if (checkedTextView.isChecked()) {
                        checkedTextView.setChecked(false);
                    } else {
                        // Otherwise every chip is unchecked first, so at most one stays checked;
                        // the inner variable shadows the clicked chip only inside this loop, so
                        // the line after the loop checks the chip that was clicked.
                        for (int k = 0; k < count; k++) {
                            CheckedTextView checkedTextView = flowLayout.getChildAt(k).findViewById(R.id.checkTv);
                            if (checkedTextView.isChecked()) {
                                checkedTextView.setChecked(false);
                            }
                        }
                        checkedTextView.setChecked(true);
                    }
                }
            });
        }
    }

    public void searchData() {
        // The name is checked before the category, so an empty name is reported even when no chip
        // is chosen.
        if (nameEdit.getText().toString().equals("")) {
            ToastUtil.show(this, "请输入查询条件");
            return;
        }
        int count = flowLayout.getChildCount();
        String typeName = "";
        // Takes the label of the checked chip; the single-choice listener keeps this to at most
        // one, and an empty string means none is checked.
        for (int i = 0; i < count; i++) {
            CheckedTextView checkedTextView = flowLayout.getChildAt(i).findViewById(R.id.checkTv);
            if (checkedTextView.isChecked()) {
                typeName = checkedTextView.getText().toString();
            }
        }
        if (typeName == null || typeName.equals("")) {
            ToastUtil.show(this, "请先选择查询的类型");
            return;
        }
        // For example, the chip labelled 排污口 sets type to sewageoutfalls_new, which also decides
        // how onNext later parses the reply.
        switch (typeName) {
            case "断面":
                type = "river_sections";
                break;
            case "排污口":
                type = "sewageoutfalls_new";
                break;
            case "取水口":
                type = "water_intakes";
                break;

        }
        RXFragUtil.showDialog(getSupportFragmentManager(), new LoadingFragment());
        // Values in the same order as params: user ID, type code, division code, typed name, then
        // the flag as text.
        List<String> list = new ArrayList<>();
        list.add(userID);
        list.add(type);
        list.add(adminDivCode);
        list.add(nameEdit.getText().toString());
        list.add(isSelfAndChildren + "");
        List<Map<String, Object>> files = new ArrayList<>();
        // Each map describes one json part named by params[i], with the matching value as its
        // body; for example, the fourth part is named name and carries the typed text.
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);            //传到服务器的key
            map.put("FileBody", list.get(i));          //传输中的body
            files.add(map);
        }
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        // The call runs on an IO thread and its callbacks run on the main thread, which is what
        // lets them touch the list view and show toasts.
        Subscription subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getSpecialBasicList(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        ToastUtil.show(SpecialQueriesActivity.this, "查询失败，请稍后再试");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        List<Map<String, String>> dataList = new ArrayList<>();
                        // The dialog is closed before the success check, so it also closes on a
                        // failure reply; onError closes it on the error path.
                        RXFragUtil.dismissDialog(getSupportFragmentManager());
                        if (jsonObject.getBoolean("success")) {
                            JSONArray rowList = jsonObject.getJSONArray("rows");
                            // An empty rows array still gets an empty adapter, so old results are
                            // replaced and the no-data view shows.
                            if (rowList.size() == 0) {
                                showData(new ArrayList<Map<String, String>>());
                                ToastUtil.show(SpecialQueriesActivity.this, "没有找到您要查询的内容");
                            } else if (type.equals("river_sections")) {
                                for (int i = 0; i < rowList.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    // Each row becomes a flat map for QueriesAdapter; for
                                    // sections, Responsible is the responsible person and
                                    // adminName the division, while the whole row is kept under
                                    // data as JSON text.
                                    map.put("name", rowList.getJSONObject(i).getString("Section_Name"));
                                    map.put("riverName", rowList.getJSONObject(i).getString("River_Name"));
                                    map.put("Responsible", rowList.getJSONObject(i).getString("Responsible_Person"));
                                    map.put("adminName",rowList.getJSONObject(i).getString("Admin_Div_Name"));
                                    map.put("type", type);
                                    JSONObject rowObject = rowList.getJSONObject(i);
                                    // WriteMapNullValue keeps fields whose value is null as
                                    // explicit null entries in the string instead of dropping
                                    // them.
                                    map.put("data", JSONObject.toJSONString(rowObject, SerializerFeature.WriteMapNullValue));

                                    dataList.add(map);
                                }
                                showData(dataList);
                            } else if (type.equals("sewageoutfalls_new")) {
                                // Outfalls are not flattened: the whole reply is turned back into
                                // a string and parsed into SewageOuFallBean, and its rows go to a
                                // separate adapter.
                                SewageOuFallBean sewageOuFallBean = JSON.parseObject(jsonObject + "", SewageOuFallBean.class);
                                setOutFallData(sewageOuFallBean);
                            }else if (type.equals("water_intakes")) {
                                for (int i = 0; i < rowList.size(); i++) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("name", rowList.getJSONObject(i).getString("Intake_Name"));
                                    map.put("riverName", rowList.getJSONObject(i).getString("River_Name"));
                                    // Intakes fill Responsible from the managing unit's name and
                                    // put no adminName entry.
                                    map.put("Responsible", rowList.getJSONObject(i).getString("Manage_Unit_Name"));
                                    map.put("type", type);
                                    JSONObject rowObject = rowList.getJSONObject(i);
                                    map.put("data", JSONObject.toJSONString(rowObject, SerializerFeature.WriteMapNullValue));
                                    dataList.add(map);
                                }
                                showData(dataList);
                            }
                        } else {
                            // A reply with success false shows the server's errorMsg and leaves
                            // the current list unchanged.
                            ToastUtil.show(SpecialQueriesActivity.this, "查询失败:" + jsonObject.getString("errorMsg"));
                        }
                    }
                });

        compositeSubscription.add(subscription);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks do not run against a destroyed
        // activity.
        compositeSubscription.clear();
    }

    /**
     * Replaces the adapter instead of updating it, so each search shows only its own results.
     */
    public void showData(List<Map<String, String>> dataList) {
        QueriesAdapter adapter = new QueriesAdapter(this, dataList);
        listView.setAdapter(adapter);
    }

    /**
     * Called only for the outfall category; like showData, it sets a new adapter on each search.
     */
    private void setOutFallData(SewageOuFallBean sewageOuFallBean) {
        SewageOutFallAdapter sewageOutFallAdapter = new SewageOutFallAdapter(this);
        listView.setAdapter(sewageOutFallAdapter);
        List<SewageOuFallBean.RowsBean> rows = sewageOuFallBean.getRows();
        sewageOutFallAdapter.setData(rows);
    }

}
