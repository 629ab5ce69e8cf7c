/*
 * Shows a list of downloadable city offline-map files fetched from a server, and lets the user
 * queue a file for download. getFileList requests the list over Retrofit/RxJava on an IO thread,
 * builds FileInfo rows on the main thread, and overwrites each row's status with the one stored by
 * DbHolder for the same download URL. The inner ListViewAdapter draws an icon per status, and only
 * rows with status 43 get a click handler, which queues the download through DownloadHelper. A
 * broadcast receiver, registered in onCreateView and unregistered in onDestroyView, updates row
 * statuses while the view exists.
 */
package com.download.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.download.DownloadHelper;
import com.download.FileInfo;
import com.download.db.DbHolder;
import com.download.utils.Utils_Parse;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.FragUtil;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CityListFragment extends Fragment {

    @BindView(R.id.searchEt)
    EditText mSearchEt;
    @BindView(R.id.cityList)
    ListView mCityList;
    @BindView(com.wang.avi.R.id.image)
    ImageView mImage;
    @BindView(butterknife.R.id.text)
    TextView mText;
    @BindView(R.id.refresh)
    Button mRefresh;
    @BindView(R.id.emptyView)
    LinearLayout mEmptyView;
    /**
     * Created in onCreateView; the receiver and the network callback read and replace its list, so
     * both assume the view has been created.
     */
    private ListViewAdapter mAdapter;
    /**
     * Also used as a broadcast action and as the tag of the loading dialog, so showing and
     * dismissing the dialog must use this same value.
     */
    public static final String TAG = "CityListFragment";
    public static final String FILE_LIST_URL = "http://files.example:52000/Api/MarketManage/GetFileList";
    Unbinder unbinder;
    /**
     * Cached download directory that getDir creates on first use and reuses while it still exists.
     */
    private File dir;
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    public static CityListFragment instance = null;
    /**
     * Serves both as a broadcast action and as the extra key that carries the download URL to
     * reset.
     */
    public static final String TAG_URL = "CityListFragment_URL";

    private DownloadHelper mDownloadHelper;

    /**
     * 获取单例
     */
    public static CityListFragment getInstance() {
        // Creates the fragment lazily on the first call and returns the same object after that,
        // until onDestroy clears it.
        if (instance==null){
            instance = new CityListFragment();            

        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_om_city, null);
        unbinder = ButterKnife.bind(this, view);
        mText.setText("服务端城市离线地图下载列表为空");
        mDownloadHelper = DownloadHelper.getInstance();
        mAdapter = new ListViewAdapter(getActivity());
        mCityList.setAdapter(mAdapter);
        // Loads the list once when the view is created; the refresh button repeats the same
        // request.
        getFileList();
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFileList();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(CityListFragment.TAG);
        filter.addAction(CityListFragment.TAG_URL);
        // Registered against the activity, so onDestroyView must unregister it with the same
        // activity, or the receiver stays attached after the view is gone.
        getActivity().registerReceiver(receiver, filter);
        return view;
    }

    /**
     * Handles two actions: TAG re-reads all stored statuses, and TAG_URL resets a single row by
     * its URL. Both change the adapter's list in place and then call setData to redraw.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent==null){                
                return;
            }
            switch (intent.getAction()) {                
                case CityListFragment.TAG:
                    //更新记录(下载状态)
                    List<FileInfo> fileInfos = mAdapter.getData();
                    if (fileInfos == null) {
                        break;
                    }
                    DbHolder holder = new DbHolder(getActivity());
                    List<FileInfo> dbFileInfo = holder.getAllFile();
                    if (dbFileInfo != null && dbFileInfo.size() > 0) {
                        for (FileInfo db : dbFileInfo) {
                            for (FileInfo now : fileInfos) {
                                // Rows are matched only by download URL. The inner break stops at
                                // the first matching row, so if two rows share a URL, only the
                                // first one is updated.
                                if (db.getDownloadUrl().equals(now.getDownloadUrl())) {
                                    Log.e("status", "change");
                                    now.setDownloadStatus(db.getDownloadStatus());
                                    break;
                                }
                            }
                        }
                    }
                    mAdapter.setData(fileInfos);
                    break;
                case CityListFragment.TAG_URL:
                    // If the intent has no URL extra, url is null and the equals call throws.
                    String url = intent.getStringExtra(TAG_URL);
                    List<FileInfo> infos = mAdapter.getData();
                    if (infos == null) {
                        break;
                    }
                    for (FileInfo now:infos){
                        if (url.equals(now.getDownloadUrl())){
                            // 恢复为可下载状态
                            now.setDownloadStatus(43);
                            break;
                        }
                    }
                    mAdapter.setData(infos);
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 获取离线文件列表
     */
    public void getFileList() {
        // Each path that gets a response dismisses this dialog: onNext does it before anything
        // else, and onError does it as well. onCompleted does nothing.
        FragUtil.showDialog(getActivity().getSupportFragmentManager(), new LoadingFragment(), TAG);
        RetrofitUtil.getRetrofit().create(ServiceAPI.class)
                .getFileList(FILE_LIST_URL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A response can arrive after the fragment has been detached. Without this
                        // check, getSupportFragmentManager would be called on a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        FragUtil.dismissDialog(getActivity().getSupportFragmentManager(), TAG);
                        ToastUtil.show(getActivity(), "获取城市列表出错");
                        Log.e(TAG, e.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        if (getActivity() == null) {
                            return;
                        }
                        FragUtil.dismissDialog(getActivity().getSupportFragmentManager(), TAG);
                        // The dialog is dismissed even if the view was destroyed, but the bound
                        // views are then null after unbind, so the update stops here.
                        if (getView() == null) {
                            return;
                        }
                        boolean isSuccess = jsonObject.getBoolean("success");
                        if (isSuccess) {
                            // The "message" array is turned back into JSON text and parsed into a
                            // list of maps. An empty or null result shows the empty view instead
                            // of the list.
                            List<Map<String, Object>> list = JsonParsing.jsonToList(jsonObject.getJSONArray("message").toJSONString());
                            if (list != null && list.size() > 0) {
                                mCityList.setVisibility(View.VISIBLE);
                                mEmptyView.setVisibility(View.GONE);
                                String url, name;
                                FileInfo fileInfo;
                                List<FileInfo> fileInfos = new ArrayList<>();
                                int packageVersion;
                                for (Map<String, Object> map : list) {
                                    // A missing url becomes an empty string, which the click
                                    // handler rejects later. A missing name becomes "未知".
                                    // packageVersion has no default and must be present and
                                    // numeric.
                                    url = map.get("url") == null ? "" : map.get("url").toString();
                                    name = map.get("name") == null ? "未知" : map.get("name").toString();
                                    packageVersion = Integer.parseInt(map.get("packageVersion").toString());
                                    fileInfo = new FileInfo();
                                    fileInfo.setDownloadUrl(url);
                                    fileInfo.setName(name);
                                    // Size is read as megabytes and stored as bytes, truncated to
                                    // an int. For example, 2.5 becomes 2.5 * 1024 * 1024 =
                                    // 2621440. A missing Size gives 0.
                                    long size = map.get("Size") == null ? 0 : Long.parseLong(String.valueOf((int) (Double.parseDouble(map.get("Size").toString()) * 1024 * 1024)));
                                    fileInfo.setSize(size);
                                    fileInfo.setPackageVersion(packageVersion);
                                    // Every row starts as 43, the state that can be downloaded.
                                    // The loop below replaces this with the stored status for any
                                    // URL already known to the database.
                                    fileInfo.setDownloadStatus(43);
                                    fileInfos.add(fileInfo);
                                }
                                DbHolder holder = new DbHolder(getActivity());
                                List<FileInfo> dbFileInfo = holder.getAllFile();
                                if (dbFileInfo != null && dbFileInfo.size() > 0) {
                                    for (FileInfo db : dbFileInfo) {
                                        for (FileInfo now : fileInfos) {
                                            if (db.getDownloadUrl().equals(now.getDownloadUrl())) {
                                                now.setDownloadStatus(db.getDownloadStatus());
                                                break;
                                            }
                                        }
                                    }
                                }
                                mAdapter.setData(fileInfos);
                            } else {
                                mCityList.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mCityList.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            // The same empty view is shown on failure, and the server's message
                            // text is added to the toast.
                            ToastUtil.show(getActivity(), "获取城市列表失败" + jsonObject.getString("message"));
                        }
                    }
                });
    }

    /**
     * Creates the "download" folder under the app's external cache directory. If it is deleted,
     * the next call creates it again.
     */
    private File getDir() {
        if (dir != null && dir.exists()) {
            return dir;
        }
        dir = new File(getActivity().getExternalCacheDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Compares canonical paths, so names containing ".." or symlinks are resolved first. The
     * separator is added so that a sibling such as "download2" does not count as inside
     * "download". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    //适配器
    private class ListViewAdapter extends BaseAdapter {
        /**
         * Holds the list by reference, and getData returns that same list. Changes made in the
         * receiver therefore show up once setData or notifyDataSetChanged runs.
         */
        private Context context;
        private List<FileInfo> data;

        public ListViewAdapter(Context context) {
            this.context = context;
        }

        public List<FileInfo> getData() {
            return data;
        }

        public void setData(List<FileInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public FileInfo getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_om_city_list, null);
                holder = new ViewHolder();
                holder.cityName = convertView.findViewById(R.id.cityName);
                holder.fileSize = convertView.findViewById(R.id.fileSize);
                holder.downLoad = convertView.findViewById(R.id.downLoad);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FileInfo fileInfo = getItem(position);
            holder.cityName.setText(fileInfo.getName());
            // Turns bytes back into megabytes for display. For example, 2621440 / 1024 / 1024 =
            // 2.5.
            float size = fileInfo.getSize() / 1024f / 1024f;
            String sizeStr = Utils_Parse.getTwoDecimalsStr(size) + "MB";
            holder.fileSize.setText(sizeStr);
            final String url = fileInfo.getDownloadUrl();
            // Status 43 is the only case that attaches a handler. All other listed statuses only
            // change the icon and clear the listener.
            switch (fileInfo.getDownloadStatus()) {
                case 42://等待下载
                    holder.downLoad.setImageResource(R.mipmap.ic_download_wait);
                    holder.downLoad.setOnClickListener(null);
                    break;
                case 43://下载准备，可以开始下载
                    holder.downLoad.setImageResource(R.mipmap.ic_download_prepare);
                    holder.downLoad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows without a url in the server response hold "", so they cannot be
                            // queued.
                            if (url.equals("")) {
                                ToastUtil.show(context,"下载地址为空");
                                return;
                            }
                            File downloadDir = getDir();
                            // The file name comes from server data plus ".tpk". isInsideDir
                            // rejects a name that would resolve to a path outside the download
                            // folder.
                            File file = new File(downloadDir, fileInfo.getName() + ".tpk");
                            if (!isInsideDir(downloadDir, file)) {
                                ToastUtil.show(context, "文件名无效");
                                return;
                            }
                            //加入队列
                            mDownloadHelper.addTask(url, fileInfo.getName(), fileInfo.getPackageVersion(), file, "download")
                            .submit(context);
                            // The row is marked as downloading straight after the task is
                            // submitted, without waiting for a broadcast. Later TAG broadcasts
                            // replace this value with the stored status.
                            fileInfo.setDownloadStatus(44);
                            notifyDataSetChanged();
                            ToastUtil.show(context, "开始下载,请到‘下载中’页面查看相关下载");
                        }
                    });
                    break;
                case 44://下载中
                    holder.downLoad.setImageResource(R.mipmap.ic_download_ing);
                    holder.downLoad.setOnClickListener(null);
                    break;
                case 45://暂停
                    holder.downLoad.setImageResource(R.mipmap.ic_download_pause);
                    holder.downLoad.setOnClickListener(null);
                    break;
                case 46://下载完成
                    holder.downLoad.setImageResource(R.mipmap.ic_download_finish);
                    holder.downLoad.setOnClickListener(null);
                    break;
                case 47://下载失败
                    holder.downLoad.setImageResource(R.mipmap.ic_download_fail);
                    holder.downLoad.setOnClickListener(null);
                    break;
                default:
                    break;
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView downLoad;
            private TextView cityName;
            private TextView fileSize;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the shared reference if it still points at this object, so a newer instance
        // returned by getInstance is kept.
        if (instance == this) {
            instance = null;
        }
    }
}
