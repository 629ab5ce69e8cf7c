package com.sellevik.todo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.bean.TodoBean;
import com.sellevik.bean.TodoHistoryBean;
import com.sellevik.todo.adapter.ToDoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

// 已办界面和待办界面
public class ToDoListFragment extends Fragment
{
    //flag == 1 待办
    //flag == 0 已办
    int flag;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ToDoListAdapter adapter;
    private TodoBean mTodoBean;
    private TodoHistoryBean mTodoHistoryBean;

    /**
     * rowStart is the offset of the first row asked for: 0 on the first page, and 100 after two
     * load-mores with a pageSize of 50.
     */
    int pageSize = 50;
    int rowStart = 0;
    String token;
    String userId;
    /**
     * Shared with the adapter by reference. Each response appends to it, and a refresh swaps in a
     * new empty list first.
     */
    List<Map<String, Object>> dataList = new ArrayList<>();  //用于展示数据
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_to_do_list, container,false);
        ButterKnife.bind(this, view);
        // The fragment must be created with an arguments bundle; if "flag" is missing, getInt
        // returns 0 and the handled list is shown.
        flag = getArguments().getInt("flag");
        initParams();
        initAdapter();
        initRefresh();
        // Any flag other than 1 loads the handled list on the first fetch.
        if(flag == 1) { //待办
            getMyTodo();
        }else {
            //已办
            getTodoHistory();
        }
        return view;
    }
    private void initParams(){
        // The stored values are cast to String, so both keys must hold strings.
        token = (String) WYObject.getObject(getActivity(), AppConfig.TOKEN);
        userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
    }
    /**
     * 刷新
     */
    public void refreshAll(){
        // autoRefresh runs the refresh listener below, which resets the list and offset before
        // fetching again.
        smartRefreshLayout.autoRefresh();
    }

    private void initAdapter(){
        adapter = new ToDoListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    private void initRefresh(){
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(RefreshLayout refreshLayout)
            {
                // The list is replaced and the offset reset before the request, so the first page
                // replaces the old rows instead of being appended to them.
                dataList = new ArrayList<>();
                rowStart = 0;
                // For a flag other than 0 or 1 neither case runs, so the refresh sends no request.
                switch (flag){
                    case 0: //已办
                        getTodoHistory();
                        break;
                    case 1: //待办
                        getMyTodo();
                        break;
                }
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                // The offset moves on before the request: from 0 to 50 asks for the next 50 rows
                // starting at row 50.
                rowStart += pageSize;

                switch (flag){
                    case 0: //已办
                        getTodoHistory();
                        break;
                    case 1: //待办
                        getMyTodo();
                        break;
                }
            }
        });
    }

    private void getMyTodo(){
        // Only the pending list shows a loading dialog; it is dismissed in onError and at the end
        // of onNext.
        RXFragUtil.showDialog(getFragmentManager(), new LoadingFragment());
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).getOfficeProblemTodo(token, userId, rowStart, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<JSONObject>()
            {
                @Override
                public void onCompleted()
                {

                }

                @Override
                public void onError(Throwable e)
                {
                    RXFragUtil.dismissDialog(getFragmentManager());
                    // Undoes the load-more step so a retry asks for the same page, for example 100
                    // back to 50; on a first page rowStart stays 0.
                    if (rowStart >= pageSize) rowStart -= pageSize;
                    // Both are finished because the request may have been started by either a
                    // refresh or a load-more.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

                @Override
                public void onNext(JSONObject jsonObject)
                {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    if (jsonObject.getBoolean("success"))
                    {
                        // With no rows at all, the adapter gets a new empty list while dataList
                        // itself is left as it was.
                        if (jsonObject.getIntValue("total") == 0)
                        {
                            noDataLayout.setVisibility(View.VISIBLE);
                            adapter.setData(new ArrayList<>(),flag);
                        } else
                        {
                            noDataLayout.setVisibility(View.GONE);
                            // 获取待办
                            mTodoBean = JSON.parseObject(JSON.toJSONString(jsonObject), TodoBean.class);
                            List<TodoBean.RowsBean> rows = mTodoBean.getRows();
                            // Rows are appended, not replaced, so load-more extends the list. A
                            // refresh has already replaced it.
                            for (int i = 0; i < rows.size(); i++)
                            {
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("content", rows.get(i).getProblem_Items_Name());
                                map.put("deadline", rows.get(i).getExpire_Time());
                                map.put("lx", rows.get(i).getLx());
                                map.put("Problem_ID", rows.get(i).getProblem_ID());
                                dataList.add(map);
                            }
                            // The same dataList is passed each time, so the adapter shows every
                            // page loaded so far.
                            adapter.setData(dataList,flag);
                        }
                    } else
                    {
                        // On a failed reply the empty view is shown and the server's errorMsg is
                        // toasted, but rows already in the adapter are not cleared.
                        noDataLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), jsonObject.getString("errorMsg"), Toast.LENGTH_LONG).show();
                    }
                    // Dismissed only after the reply has been handled, so the dialog covers the
                    // rebuild of the list.
                    RXFragUtil.dismissDialog(getFragmentManager());
                }
            });
    }

    // 获取已办
    private void getTodoHistory() {
        // Unlike the pending fetch, this one shows no loading dialog.
        RetrofitUtil.getRetrofit().create(ServiceAPI.class).
            getOfficeHandledProblemList(token,userId,rowStart,pageSize)
            .subscribeOn(Schedulers.io()).
            observeOn(AndroidSchedulers.mainThread()).
            subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Same rollback as the pending fetch, so a failed load-more can be retried at
                    // the same offset.
                    if (rowStart >= pageSize) rowStart -= pageSize;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    if (jsonObject.getBoolean("success")) {
                        // Unlike the pending path, a total of zero only toggles the empty view;
                        // the rows are still parsed and appended below.
                        if (jsonObject.getIntValue("total")==0){
                            noDataLayout.setVisibility(View.VISIBLE);
                        }else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        mTodoHistoryBean = JSON.parseObject(JSON.toJSONString(jsonObject),TodoHistoryBean.class);
                        List<TodoHistoryBean.RowsBean> rowsBeans = mTodoHistoryBean.getRows();
                        for (int i=0;i<rowsBeans.size();i++){
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("content", rowsBeans.get(i).getProblem_Items_Name());
                            // The report time goes under "deadline" because the adapter shows that
                            // key for both modes and labels it as the report date in handled mode.
                            map.put("deadline", rowsBeans.get(i).getReport_Time());
                            map.put("lx", rowsBeans.get(i).getLx());
                            map.put("Problem_ID", rowsBeans.get(i).getProblem_ID());
                            dataList.add(map);
                        }
                        // Handing over the shared list again makes the adapter redraw with the
                        // rows that were just appended.
                        adapter.setData(dataList,flag);

                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), jsonObject.getString("errorMsg"), Toast.LENGTH_LONG).show();
                    }
                }
            });
    }
}
