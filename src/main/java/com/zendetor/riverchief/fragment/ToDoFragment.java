/*
 * Lists to-do items for the current user, either pending or handled, and opens a detail screen for
 * the item that is tapped. onCreateView reads the type argument into status, loads the user id and
 * sets up the adapter. onResume then calls getData, which sends the user id and the date fields as
 * multipart parts to one of two endpoints chosen by status. Replies arrive on the main thread, and
 * their rows replace the adapter's list. All requests are collected in one CompositeSubscription,
 * which is cleared in onDestroy.
 */
package com.zendetor.riverchief.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendetor.riverchief.activity.ToDoDetailActivity;
import com.zendetor.riverchief.activity.ToDoSuperviseActivity;
import com.zendetor.riverchief.bean.ToDoInfoBean;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.DateUtils;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.ViewHolder;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.workbench.RiverChiefSuperviseActivity;
import com.sellevik.workbench.SuggestDetailActivity;
import com.sellevik.workbench.TaskFlowActivity;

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

public class ToDoFragment extends Fragment {

  public static ToDoFragment instance = null;

  View view;

  ToDoAdapter adapter;

  /**
   * status is "1" for pending and "0" for handled. It stays empty when no matching type argument
   * arrives, and getData and the adapter then treat it like handled, since they only test for "1".
   */
  String status = "";
  String Start_Date;
  String End_Date;
  /**
   * These are the names of the multipart fields. getData pairs them by index with the values it
   * builds, so both lists must stay three long and in this order.
   */
  String[] params = {"userID", "Start_Date", "End_Date"};
  String userId = "";

  @BindView(R.id.listView)
  ListView listView;

  CompositeSubscription compositeSubscription;
  Subscription subscription;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.fragment_to_do, container, false);
    ButterKnife.bind(this, view);
    Bundle bundle = getArguments();
    // Start_Date reaches the request only on the handled path.
    Start_Date = DateUtils.getLastDate();
    if (bundle != null) {
      String type = bundle.getString("type");
      if (type.equals("未处理")) {
        status = "1";
      } else if (type.equals("已处理")) {
        status = "0";
      }
    }
    userId = (String) WYObject.getObject(getActivity(), AppConfig.PERSONID);
    compositeSubscription = new CompositeSubscription();
    adapter = new ToDoAdapter();
    // The empty view shows while the adapter has no rows, including before the first reply
    // arrives.
    listView.setEmptyView(view.findViewById(R.id.noDataView));
    listView.setAdapter(adapter);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Fetching in onResume reloads the list each time the user returns, for example after handling
    // an item on a detail screen.
    getData();
  }

  public void getData() {
    List<String> contentList = new ArrayList<>();
    contentList.add(userId);
    // For status "0" the parts become userID=<user id>, Start_Date=<DateUtils.getLastDate value>
    // and End_Date=""; for status "1" both dates are empty strings.
    if (status.equals("1")) {
      contentList.add("");
      contentList.add("");
    } else {
      contentList.add(Start_Date);
      contentList.add("");
    }

    List<Map<String, Object>> filesList = new ArrayList<>();
    // Each field becomes a map with FileType, FileName and FileBody, which RetrofitUtil turns into
    // multipart parts.
    for (int i = 0; i < params.length; i++) {
      Map<String, Object> map = new HashMap<>();
      map.put("FileType", "json");
      map.put("FileName", params[i]);
      map.put("FileBody", contentList.get(i));
      filesList.add(map);
    }
    List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(filesList);
    // Pending items come from getOfficeProblemTodo and handled items from
    // getOfficeHandledProblemList. Both calls use the token from WYObject and handle the reply the
    // same way.
    if (status.equals("1")) {
      // The call runs on the io scheduler and its callbacks run on the main thread, so the adapter
      // and the toasts are touched only on the UI thread.
      subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getOfficeProblemTodo((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), partList)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              // The dialog is dismissed here and in both branches of onNext, so it does not stay
              // up after a failed request.
              RXFragUtil.dismissDialog(getFragmentManager());
              ToastUtil.show(getActivity(), "获取数据失败");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
              // When the success flag is false, the current list stays unchanged and errorMsg is
              // shown instead.
              if (jsonObject.getBoolean("success")) {
                ToDoInfoBean todoInfoBean = JSON.parseObject("" + jsonObject, ToDoInfoBean.class);
                adapter.setData(todoInfoBean.getRows());
                RXFragUtil.dismissDialog(getFragmentManager());
              } else {
                RXFragUtil.dismissDialog(getFragmentManager());
                ToastUtil.show(getActivity(), "获取数据失败：" + jsonObject.getString("errorMsg"));
              }
            }
          });
    } else {
      subscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getOfficeHandledProblemList((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), partList)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<JSONObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              RXFragUtil.dismissDialog(getFragmentManager());
              ToastUtil.show(getActivity(), "获取数据失败");
            }

            @Override
            public void onNext(JSONObject jsonObject) {
              if (jsonObject.getBoolean("success")) {
                ToDoInfoBean todoInfoBean = JSON.parseObject("" + jsonObject, ToDoInfoBean.class);
                adapter.setData(todoInfoBean.getRows());
                RXFragUtil.dismissDialog(getFragmentManager());
              } else {
                RXFragUtil.dismissDialog(getFragmentManager());
                ToastUtil.show(getActivity(), "获取数据失败：" + jsonObject.getString("errorMsg"));
              }
            }
          });
    }
    // Each getData call adds one more subscription, and all of them are unsubscribed together in
    // onDestroy.
    compositeSubscription.add(subscription);
  }


  /**
   * Renders each row from its Lx code. The code picks the badge label and colors, and on a tap it
   * picks which detail screen to open.
   */
  class ToDoAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    List<ToDoInfoBean.RowsBean> messageBeenList;

    public ToDoAdapter() {
      // Starting with an empty list keeps getCount at zero until setData runs.
      messageBeenList = new ArrayList<>();
      layoutInflater = LayoutInflater.from(getActivity());
    }

    public void setData(List<ToDoInfoBean.RowsBean> messageBeen) {
      // The given list replaces the current one by reference, and the view refreshes at once.
      messageBeenList = messageBeen;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return messageBeenList.size();
    }

    @Override
    public Object getItem(int i) {
      return messageBeenList.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
      // A convert view is reused when one is offered; otherwise item_todo is inflated.
      if (view == null) {
        view = layoutInflater.inflate(R.layout.item_todo, null);
      }
      LinearLayout layout = (LinearLayout) ViewHolder.get(view, R.id.layout);
      TextView type = (TextView) ViewHolder.get(view, R.id.type);
      TextView problemDes = (TextView) ViewHolder.get(view, R.id.problemDes);
      TextView problemReporter = (TextView) ViewHolder.get(view, R.id.problemReporter);
      TextView time = (TextView) ViewHolder.get(view, R.id.time);
      TextView toDoLogo = (TextView) ViewHolder.get(view, R.id.source);
      // Each Lx value from "0" to "4" gets its own label, while "3" and "4" share the same
      // drawables and color.
      String source = messageBeenList.get(position).getLx();
      if (source.equals("0")) {
        toDoLogo.setText("问题处理");
        toDoLogo.setBackgroundResource(R.drawable.bg_patrol_status_ns);
        type.setBackgroundResource(R.drawable.bg_problem_title);
        type.setTextColor(Color.parseColor("#FF7200"));
      } else if (source.equals("1")) {
        toDoLogo.setText("督导单");
        toDoLogo.setBackgroundResource(R.drawable.bg_home_todo_supervise_single);
        type.setBackgroundResource(R.drawable.bg_todo_list_item_supervise);
        type.setTextColor(Color.parseColor("#2f6ab8"));
      } else if (source.equals("2")) {
        toDoLogo.setText("河长监督");
        toDoLogo.setBackgroundResource(R.drawable.bg_home_todo_supervise);
        type.setBackgroundResource(R.drawable.bg_todo_list_item_advise);
        type.setTextColor(Color.parseColor("#2da5bb"));
      } else if (source.equals("3")) {
        toDoLogo.setText("代表提议");
        toDoLogo.setBackgroundResource(R.drawable.bg_ph_btn_noraml);
        type.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
        type.setTextColor(Color.parseColor("#28BEA4"));
      } else if (source.equals("4")) {
        toDoLogo.setText("任务流转");
        toDoLogo.setBackgroundResource(R.drawable.bg_ph_btn_noraml);
        type.setBackgroundResource(R.drawable.bg_tv_problem_status_ing);
        type.setTextColor(Color.parseColor("#28BEA4"));
      }
      time.setText(Check.checkNull(messageBeenList.get(position).getStart_time()));
      String typeContent = messageBeenList.get(position).getItem_Type_Name();
      // Alpha 0 hides the type label but keeps its space in the layout, so rows line up whether or
      // not a type is present.
      if (typeContent != null && !typeContent.equals("")) {
        type.setText(typeContent);
        type.setAlpha(1);
      } else {
        type.setAlpha(0);
      }
      problemDes.setText(Check.checkNull(messageBeenList.get(position).getProblem_Items_Name()));
      // Pending rows show the last step name, and handled rows show the step source.
      if (status.equals("1")) {
        problemReporter.setText(Check.checkNull(messageBeenList.get(position).getLast_Step_Name()));
      } else {
        problemReporter.setText(Check.checkNull(messageBeenList.get(position).getProblem_step_source()));
      }

      layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Intent intent = new Intent();
          if (messageBeenList.get(position).getLx().equals("0")) {
            intent.setClass(getActivity(), ToDoDetailActivity.class);
          } else if (messageBeenList.get(position).getLx().equals("1")) {
            intent.setClass(getActivity(), ToDoSuperviseActivity.class);
          } else if (messageBeenList.get(position).getLx().equals("2")) {
            intent.setClass(getActivity(), RiverChiefSuperviseActivity.class);
          } else if (messageBeenList.get(position).getLx().equals("3")) {
            intent.setClass(getActivity(), SuggestDetailActivity.class);
          } else if (messageBeenList.get(position).getLx().equals("4")) {
            intent.setClass(getActivity(), TaskFlowActivity.class);
          }
          // Every target receives the problem id and the fragment's status under the extras "id"
          // and "status".
          intent.putExtra("id", messageBeenList.get(position).getProblem_ID());
          intent.putExtra("status", status);
          getActivity().startActivity(intent);
        }
      });
      return view;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // clear unsubscribes every collected request, so no reply reaches the adapter or the toasts
    // after the fragment is destroyed.
    compositeSubscription.clear();
  }
}
