/*
 * Shows a list of file titles for one water body and opens the tapped file. onCreateView binds the
 * views, builds the base address and the click handler, then calls getRemote, which posts the user
 * id and river id as multipart JSON parts and, on the main thread, fills files and the list
 * adapter from the reply. files is shared state: the titles shown and the files opened are indexed
 * the same way, so item n opens files.get(n). Subscriptions live in subscriptionList and are
 * dropped in onDestroyView.
 */
package com.example.cityriverchiefoffice.fragment.workbenchfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.bean.RiverDetailBean;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.Check;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.sellevik.workbench.AttachmentDownload;
import com.tortavan.library.fresh.FreshDownloadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 一河（湖、库）一策: the documents filed for the water body of the host's "riverId" extra. Tapping one
 * downloads and opens it.
 */
public class RiverPolicyFragment extends Fragment {

    @BindView(R.id.riverFileList)
    ListView listView;
    @BindView(R.id.pitt)
    FreshDownloadView freshDownloadView;

    Unbinder unbinder;
    CompositeSubscription subscriptionList;
    List<RiverDetailBean.MessageBean.ListFileBean> files = new ArrayList<>();

    /**
     * Shared single fragment; onDestroy sets it back to null so the next getInstance builds a
     * fresh one.
     */
    public static RiverPolicyFragment instance = null;

    public static RiverPolicyFragment getInstance() {
        if (instance == null) {
            instance = new RiverPolicyFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_river_policy, container, false);
        unbinder = ButterKnife.bind(this, view);
        subscriptionList = new CompositeSubscription();
        // Read once per view; checkNull turns a missing prefix into "", so the URL is then just
        // the relative path.
        final String fileBase = Check.checkNull(WYObject.getObject(getActivity(), AppConfig.FileUrlPrefix));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches files because the adapter's titles are built from files in the
                // same order.
                AttachmentDownload.open(getActivity(), freshDownloadView, fileBase + files.get(position).getRelative_URL());
            }
        });
        getRemote();
        return view;
    }

    private void getRemote() {
        // params and values are parallel: entry i of each makes part i, so their order must match.
        String[] params = {"userID", "River_ID"};
        List<String> values = new ArrayList<>();
        values.add((String) WYObject.getObject(getActivity(), AppConfig.PERSONID));
        values.add(getActivity().getIntent().getExtras().getString("riverId"));
        List<Map<String, Object>> fileList = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("FileType", "json");
            map.put("FileName", params[i]);
            map.put("FileBody", values.get(i));
            fileList.add(map);
        }
        List<MultipartBody.Part> partList = RetrofitUtil.filesToMultipartBodyParts(fileList);
        subscriptionList.add(RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getRiverByID(partList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(getActivity(), "获取文件列表失败");
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (jsonObject.getBoolean("success")) {
                            // "" + jsonObject turns the reply back into JSON text so it can be
                            // read again as RiverDetailBean.
                            RiverDetailBean bean = JSON.parseObject("" + jsonObject, RiverDetailBean.class);
                            // When listFile is null, files keeps its previous content (an empty
                            // list at first), and the list is redrawn from that.
                            if (bean.getMessage().getListFile() != null) {
                                files = bean.getMessage().getListFile();
                            }
                            List<String> titles = new ArrayList<>();
                            for (RiverDetailBean.MessageBean.ListFileBean file : files) {
                                // checkNull shows a missing title as an empty row rather than
                                // "null".
                                titles.add(Check.checkNull(file.getTitle()));
                            }
                            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
                        } else {
                            ToastUtil.show(getActivity(), "获取文件列表失败：" + jsonObject.getString("message"));
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and clearing here stops a late reply from touching views that no longer exist;
        // clear() unsubscribes all yet leaves the composite usable.
        unbinder.unbind();
        subscriptionList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
