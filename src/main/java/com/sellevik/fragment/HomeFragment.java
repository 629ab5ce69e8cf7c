/*
 * Builds the home screen: when its view is created it binds views, reads the stored user id and
 * admin code, shows a city name, and loads two lists from the server at once. getRemoteData sends
 * a paged river water-quality query and a to-do query, tags the river reply so onNext can tell the
 * two apart, and fills the attention and to-do adapters, then stops the refresh spinner and the
 * loading dialog. Taps on to-do rows, the search box and several layouts open other screens, and
 * the arrow swaps the attention list between its first row and all rows. Every request
 * subscription sits in one CompositeSubscription that onDestroy clears.
 */
package com.sellevik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.activity.ToDoActivity;
import com.zendetor.riverchief.activity.ToDoDetailActivity;
import com.zendetor.riverchief.activity.ToDoSuperviseActivity;
import com.zendetor.riverchief.bean.ToDoInfoBean;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.application.widget.MyListView;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.adapter.AttentionAdapter;
import com.sellevik.adapter.HomeToDoAdapter;
import com.sellevik.bean.RiverWaterQualityBean;
import com.sellevik.home.HomeRiverChiefActivity;
import com.sellevik.home.HomeSearchResultActivity;
import com.sellevik.map.MapActivity;
import com.sellevik.workbench.RiverChiefSuperviseActivity;
import com.sellevik.workbench.SuggestDetailActivity;
import com.sellevik.workbench.TaskFlowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.zihe.quzhou.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页
 */
public class HomeFragment extends Fragment {
    /**
     * Shared instance returned by getInstance; onDestroy sets it back to null only when the
     * fragment being destroyed is this same object.
     */
    public static HomeFragment instance = null;
    View view;
    @BindView(R.id.mapTv)
    TextView mapTv;
    @BindView(R.id.mapImg)
    ImageView mapImg;
    @BindView(R.id.cityName)
    TextView cityName;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.myAttentionListView)
    ListView myAttentionListView;
    @BindView(R.id.myAttentionCount)
    TextView myAttentionCount;
    @BindView(R.id.toDoCount)
    TextView toDoCount;
    @BindView(R.id.toDoListView)
    MyListView toDoListView;
    @BindView(R.id.extendOrHide)
    ImageView extendOrHideImg;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Values sent by getRemoteData as request parameters, in the same order as its name array;
     * rowStart is set back to zero on a search and on destroy.
     */
    boolean isUserConcern = true;
    String userId = "", userAdminCode = "", isSelfAndChildren = "false", searchKey = "";
    /**
     * Each river query asks for up to pageSize rows starting at offset rowStart.
     */
    int pageSize = 50, rowStart = 0;
    AttentionAdapter adapter;
    HomeToDoAdapter toDoAdapter;
    CompositeSubscription compositeSubscription;
    /**
     * myAttentionList holds every row of the last river reply, while oneAttentionList holds at
     * most its first row and is what the collapsed list shows.
     */
    List<RiverWaterQualityBean.RowsBean> myAttentionList = new ArrayList<>();
    List<RiverWaterQualityBean.RowsBean> oneAttentionList = new ArrayList<>();

    /**
     * One shared instance is kept in a static field and handed out on every call after the first,
     * until it is destroyed.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before the adapters are attached, because the view fields stay null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);
        adapter = new AttentionAdapter(getActivity());
        toDoAdapter = new HomeToDoAdapter(getActivity());
        myAttentionListView.setAdapter(adapter);
        toDoListView.setAdapter(toDoAdapter);
        // Must exist before getRemoteData runs below, since that method adds its subscription to
        // it.
        compositeSubscription = new CompositeSubscription();
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
        userAdminCode = (String) WYObject.getObject(getActivity(), AppConfig.ADBC);
        // Two specific admin codes get fixed city names; any other code shows the stored admin
        // name, and the empty-string prefix turns a null stored value into the text "null".
        if (userAdminCode.equals("33")) {
            cityName.setText("杭州市");
        } else if (userAdminCode.equals("45")) {
            cityName.setText("南宁市");
        } else {
            cityName.setText("" + WYObject.getObject(getActivity(), AppConfig.ADBCNAME));
        }
        // First load starts as soon as the view exists and shows the loading dialog.
        getRemoteData();
        //文本框回车键监听事件
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of the listed editor actions, or an Enter key press-down, counts as a
                // search; returning false lets the editor's default handling go on as well.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //搜索执行的操作
                    String searchKey = editText.getText().toString();
                    rowStart = 0;
                    if (!searchKey.equals("")) {
                        // A non-empty query opens the search result screen with the text as the
                        // searchKey extra; searching does not go through getRemoteData.
                        startActivity(new Intent(getActivity(), HomeSearchResultActivity.class).putExtra("searchKey", searchKey));
                    } else {
                        ToastUtil.show("请输入搜索条件！");
                    }
                }
                return false;
            }
        });
        //待办列表点击事件
        toDoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToDoInfoBean.RowsBean bean = (ToDoInfoBean.RowsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                // The row's type code picks which detail screen opens, from "0" to "4"; every
                // target gets the row's problem id and the status "1".
                if (bean.getLx().equals("0")) {
                    intent.setClass(getActivity(), ToDoDetailActivity.class);
                } else if (bean.getLx().equals("1")) {
                    intent.setClass(getActivity(), ToDoSuperviseActivity.class);
                } else if (bean.getLx().equals("2")) {
                    intent.setClass(getActivity(), RiverChiefSuperviseActivity.class);
                } else if (bean.getLx().equals("3")) {
                    intent.setClass(getActivity(), SuggestDetailActivity.class);
                } else if (bean.getLx().equals("4")) {
                    intent.setClass(getActivity(), TaskFlowActivity.class);
                }
                intent.putExtra("id", bean.getProblem_ID());
                intent.putExtra("status", "1");
                getActivity().startActivity(intent);
            }
        });
        //刷新列表
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads both lists with the current parameters; the spinner is
                // stopped in onNext or onError.
                getRemoteData();
            }
        });
        return view;
    }

    /**
     * Handles clicks from six views by id; the river, river-chief and water-quality layouts all
     * open the same screen and differ only in the type extra.
     */
    @OnClick({R.id.all, R.id.mapLayout, R.id.riverLayout, R.id.riverChiefLayout, R.id.extendOrHide, R.id.waterQualityLayout})
    void MyClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.extendOrHide:
                // Switches between collapsed (first attention row only, right arrow) and expanded
                // (all rows, down arrow); the list starts collapsed because isExtends starts
                // false.
                if (isExtends) {
                    isExtends = false;
                    adapter.setData(oneAttentionList);
                    extendOrHideImg.setImageResource(R.drawable.ic_arrow_right);
                } else {
                    isExtends = true;
                    adapter.setData(myAttentionList);
                    extendOrHideImg.setImageResource(R.drawable.ic_arrow_down);
                }
                break;
            case R.id.all://待办全部
                intent.setClass(getActivity(), ToDoActivity.class);
                intent.putExtra("moduleName", "待办处理");
                startActivity(intent);
                break;
            case R.id.mapLayout://图上治河
                intent.setClass(getActivity(), MapActivity.class);
                intent.putExtra("moduleName", "图上治河");
                startActivity(intent);
                break;
            case R.id.riverLayout:
                intent.setClass(getActivity(), HomeRiverChiefActivity.class);
                intent.putExtra("type", "河道");
                startActivity(intent);
                break;
            case R.id.riverChiefLayout:
                intent.setClass(getActivity(), HomeRiverChiefActivity.class);
                intent.putExtra("type", "河长");
                startActivity(intent);
                break;
            case R.id.waterQualityLayout:
                intent.setClass(getActivity(), HomeRiverChiefActivity.class);
                intent.putExtra("type", "水质");
                startActivity(intent);
                break;
        }
    }

    /**
     * True while the attention list shows all rows rather than just the first.
     */
    boolean isExtends = false;

    //获取远程数据
    public void getRemoteData() {
        // The dialog shown here is dismissed in each onNext and in onError.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        // Names and values pair up by index, so both lists must keep the same length and order;
        // for example index 3 becomes a JSON part with FileName PageSize and FileBody 50.
        String[] name = {"userID", "Admin_Div_Code", "Is_Self_And_Children", "PageSize", "RowStart", "Is_User_Concern", "Search_Key"};
        List<Object> list = new ArrayList<>();
        list.add(userId);
        list.add(userAdminCode);
        list.add(isSelfAndChildren);
        list.add(pageSize);
        list.add(rowStart);
        list.add(isUserConcern);
        list.add(searchKey);
        List<Map<String, Object>> toParams = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", name[i]);
            map.put("FileBody", list.get(i));
            toParams.add(map);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(toParams);

        // The to-do request carries only the user id as a part, with the stored token passed as a
        // separate argument.
        List<Map<String, Object>> todoParams = new ArrayList<>();
        Map<String, Object> todoMap = new HashMap<>();
        todoMap.put("FileType", "json");
        todoMap.put("FileName", "userID");
        todoMap.put("FileBody", userId);
        todoParams.add(todoMap);
        List<MultipartBody.Part> list1 = RetrofitUtil.filesToMultipartBodyParts(todoParams);
        Observable<JSONObject> observable = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverWaterQualityPageList(partList);
        Observable<JSONObject> observable1 = RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getOfficeProblemTodo((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), list1);
        // Both requests are merged into one stream, so onNext runs once per response and in no
        // fixed order. The river list response is marked on arrival so it can be told apart.
        Subscription subscription = Observable.merge(observable.map(new Func1<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject call(JSONObject riverReply) {
                        // The flag is put into the reply object itself; later checks read it with
                        // getBooleanValue, which gives false on the to-do reply, where the key is
                        // absent.
                        riverReply.put("HomeRiverReply", true);
                        return riverReply;
                    }
                }), observable1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a plain merge, a failure in either request ends the whole stream,
                        // so a reply still pending from the other request is not delivered after
                        // this.
                        refreshLayout.setRefreshing(false);
                        RXFragUtil.dismissDialog(getFragmentManager());
                        ToastUtil.show(getActivity(), "获取数据失败，请稍后再试！");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        // Runs on the main thread because of observeOn, so views can be changed
                        // directly here.
                        refreshLayout.setRefreshing(false);
                        if (jsonObject.getBoolean("success")) {
                            // A river list response is recognised by the mark added on arrival,
                            // and a to-do response with rows by the text "Flow_ID". Any other
                            // successful reply clears the to-do list and sets its count.
                            if (!jsonObject.getBooleanValue("HomeRiverReply") && jsonObject.getIntValue("total") >= 0 && jsonObject.toString().contains("Flow_ID")) {
                                // The reply is turned back into text and parsed into the bean,
                                // whose rows replace the to-do adapter's data and whose total
                                // fills the count.
                                ToDoInfoBean bean = JSON.parseObject("" + jsonObject, ToDoInfoBean.class);
                                List<ToDoInfoBean.RowsBean> toDoList = new ArrayList<>();
                                toDoList = bean.getRows();
                                toDoAdapter.setData(toDoList);
                                toDoCount.setText("" + bean.getTotal());
                            } else if (jsonObject.getBooleanValue("HomeRiverReply")) {
                                // Cleared before refilling so repeated refreshes never leave more
                                // than one row; when the reply has no rows, setData is not called
                                // and only the count changes.
                                oneAttentionList.clear();
                                RiverWaterQualityBean bean = JSON.parseObject(jsonObject.toString(), RiverWaterQualityBean.class);
                                myAttentionList = bean.getRows();
                                // For a reply with three rows, row 0 goes into oneAttentionList
                                // and the collapsed list shows just that row, while the count
                                // shows the reply's total.
                                if (myAttentionList.size() >= 1) {
                                    oneAttentionList.add(myAttentionList.get(0));
                                    adapter.setData(oneAttentionList);
                                }
                                myAttentionCount.setText("" + bean.getTotal());
                            } else {
                                // A successful to-do reply without "Flow_ID" is treated as having
                                // no rows: the list is emptied and the count comes from total,
                                // read as 0 if absent.
                                toDoAdapter.setData(new ArrayList<ToDoInfoBean.RowsBean>());
                                toDoCount.setText("" + jsonObject.getIntValue("total"));
                            }
                        } else {
                            // A reply with success false shows its errorMsg in a toast instead of
                            // touching either list.
                            ToastUtil.show(getActivity(), "获取数据失败：" + jsonObject.getString("errorMsg"));
                        }
                        // Runs after every reply, so with both requests answered the dialog is
                        // dismissed twice.
                        RXFragUtil.dismissDialog(getFragmentManager());
                    }
                });
        // Kept so onDestroy can unsubscribe if the fragment goes away before the replies arrive.
        compositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared instance only if it still points here, so a newer instance is not
        // dropped.
        if (instance == this) {
            instance = null;
        }
        rowStart = 0;
        // clear unsubscribes pending requests but leaves the container usable for later additions.
        compositeSubscription.clear();
    }
}
