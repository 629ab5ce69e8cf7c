/*
 * Shows the offline map downloads that are still unfinished, loaded from the download database,
 * and keeps the list current from in-app "download" broadcasts. onCreateView binds the views,
 * fills the adapter from DbHolder and registers the receiver, and onDestroyView unregisters it.
 * Each broadcast carries a FileInfo that the receiver appends, updates in place, or removes once
 * its status is 46. Row buttons drive DownloadHelper to pause, resume, retry or cancel a task,
 * always against the same <name>.tpk file under the external cache's download folder. List changes
 * are announced to other screens through the CityListFragment, CityListFragment_URL and
 * LocalCityFragment broadcast actions.
 */
package com.download.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.download.DownloadHelper;
import com.download.FileInfo;
import com.download.db.DbHolder;
import com.download.utils.Utils_Parse;
import com.example.cityriverchiefoffice.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zihe.quzhou.R;

public class DownLoadCityFragment extends Fragment {
    public static final String TAG = "DownLoadCityFragment";
    /**
     * Holds the single shared fragment, which getInstance creates lazily and then keeps returning
     * until it is destroyed.
     */
    public static DownLoadCityFragment instance = null;
    /**
     * Returns the cached instance, or creates one when none exists yet or onDestroy has cleared
     * the previous one.
     */
    public static DownLoadCityFragment getInstance() {
        if (instance == null) {
            instance = new DownLoadCityFragment();
        }
        return instance;
    }
    /**
     * ButterKnife.bind in onCreateView fills these view fields, and unbinder.unbind in
     * onDestroyView sets them back to null, so they are only usable between those two calls.
     */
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
     * Returned by ButterKnife.bind; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;
    private DbHolder dbHolder;
    private DownloadHelper downloadHelper;
    private ListViewAdapter mAdapter;
    /**
     * Cache of the download folder; getDir fills it on first use and rebuilds it if the folder has
     * gone.
     */
    private File dir;
    /**
     * Last download status seen per FileInfo id. It is written after each broadcast for an item
     * already in the list, and the receiver compares against it to decide whether to send a list
     * refresh.
     */
    private Map<String, Integer> lastStatus = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_om_download, null);
        unbinder = ButterKnife.bind(this, view);
        dbHolder = new DbHolder(getActivity());
        downloadHelper = DownloadHelper.getInstance();
        mAdapter = new ListViewAdapter(getActivity());
        mCityList.setAdapter(mAdapter);
        // Text shown by the empty view, saying the download task list is empty.
        mText.setText("下载任务列表为空");

        // Re-reads the unfinished downloads from the database and swaps the list for them, or
        // shows the empty view when there are none; this is the same logic as the initial load
        // below.
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileInfo> fileInfos = dbHolder.getAllLoadingFile();
                if (fileInfos != null && fileInfos.size() > 0) {
                    mCityList.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mAdapter.setData(fileInfos);
                } else {
                    mCityList.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        //下载状态改变广播
        IntentFilter IntentFilter = new IntentFilter();
        IntentFilter.addAction("download");
        // Registered here and unregistered in onDestroyView, so the receiver only gets broadcasts
        // while the view exists; RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps.
        getActivity().registerReceiver(receiver, IntentFilter, Context.RECEIVER_NOT_EXPORTED);

        // Initial fill: a null or empty result hides the list and shows the empty view.
        List<FileInfo> fileInfos = dbHolder.getAllLoadingFile();
        if (fileInfos != null && fileInfos.size() > 0) {
            mCityList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.setData(fileInfos);
        } else {
            mCityList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * For each "download" broadcast, the FileInfo in the chief_download_extra extra is matched to
     * a row by id. For a known row, status 46 removes it, status 47 reports an error, and other
     * statuses update the row in place. An unknown id is appended as a new row.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                FileInfo fileInfo = null;
                if (intent.getAction().equals("download")) {
                    fileInfo = (FileInfo) intent.getSerializableExtra("chief_download_extra");
                    if (mAdapter.isHas(fileInfo) != -1) {
                        //修改列表中下载的项的状态
                        if (fileInfo.getDownloadStatus() == 46) {
                            ToastUtil.show(getActivity(), fileInfo.getName() + "离线地图下载完成");
                            // isHas is called again to get the position to remove.
                            mAdapter.deleteItem(mAdapter.isHas(fileInfo));
                            //通知列表刷新
                            Intent refreshIntent = new Intent();
                            refreshIntent.setAction("CityListFragment");
                            refreshIntent.setPackage(context.getPackageName());
                            getActivity().sendBroadcast(refreshIntent);
                        } else {
                            // Status 47 sends the refresh as well, then still reaches notifyItem
                            // below so the row shows its failed state.
                            if (fileInfo.getDownloadStatus() == 47) {
                                ToastUtil.show(getActivity(), fileInfo.getName() + "离线地图下载出错了,请重试");
                                Intent refreshIntent = new Intent();
                                refreshIntent.setAction("CityListFragment");
                                refreshIntent.setPackage(context.getPackageName());
                                getActivity().sendBroadcast(refreshIntent);
                            } else if (lastStatus != null && lastStatus.size() > 0 && lastStatus.get(fileInfo.getId()) != null && lastStatus.get(fileInfo.getId()) == fileInfo.getDownloadStatus()) {
                                //通知列表刷新
                                Intent refreshIntent = new Intent();
                                // This refresh only goes out when the status equals the one
                                // recorded for this id by the previous broadcast. For example, 44
                                // after 44 sends it, but 44 after 45 does not, and neither does
                                // the first broadcast seen for an id.
                                refreshIntent.setAction("CityListFragment");
                                refreshIntent.setPackage(context.getPackageName());
                                getActivity().sendBroadcast(refreshIntent);
                            }
                            // Applies the new location, status and size to the matching row; this
                            // runs for every status except 46.
                            mAdapter.notifyItem(fileInfo);
                        }
                        // Recorded only for ids already in the list, so the broadcast that appends
                        // a new item leaves no entry for it.
                        lastStatus.put(fileInfo.getId(), fileInfo.getDownloadStatus());
                    } else {
                        // addItem also switches from the empty view to the list.
                        mAdapter.addItem(fileInfo);
                    }
                }
            }
        }
    };

    /**
     * Releases the view bindings and the receiver set up in onCreateView; the fragment object
     * itself can stay on as the shared instance until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Returns <external cache dir>/download and creates the folder when it is missing; the cached
     * File is reused only while the folder still exists.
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
     * Backs the list with FileInfo rows. data stays null until setData or addItem, and getCount
     * treats null as empty. Methods that change the list also toggle the enclosing fragment's list
     * and empty views.
     */
    private class ListViewAdapter extends BaseAdapter {
        private List<FileInfo> data;
        private Context context;

        public ListViewAdapter(Context context) {
            this.context = context;
        }

        public List<FileInfo> getData() {
            return data;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so later add and remove calls change
         * that same list.
         */
        public void setData(List<FileInfo> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        /**
         * Copies the progress fields onto the first row with the same id and redraws; an id not in
         * the list is ignored.
         */
        public void notifyItem(FileInfo fileInfo) {
            if (data != null && data.size() > 0) {
                for (FileInfo localData : data) {
                    if (localData.getId().equals(fileInfo.getId())) {
                        localData.setDownloadLocation(fileInfo.getDownloadLocation());
                        localData.setDownloadStatus(fileInfo.getDownloadStatus());
                        localData.setSize(fileInfo.getSize());
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        /**
         * Creates the list on first use, so an item can arrive before any database load, then
         * makes sure the list, not the empty view, is showing.
         */
        public void addItem(FileInfo fileInfo) {
            if (data == null) {
                data = new ArrayList<>();
            }
            data.add(fileInfo);
            if (mCityList.getVisibility() == View.GONE) {
                mCityList.setVisibility(View.VISIBLE);
            }
            if (mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
        }

        /**
         * Removes by position, so the caller must pass a valid index such as one from isHas. If
         * nothing is left, the empty view appears, and LocalCityFragment is then notified. A null
         * or empty list does nothing.
         */
        public void deleteItem(int position) {
            if (data != null && data.size() > 0) {
                data.remove(position);
                notifyDataSetChanged();
                if (data.size() == 0) {
                    mCityList.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                Intent intent = new Intent();
                intent.setAction("LocalCityFragment");
                intent.setPackage(context.getPackageName());
                getActivity().sendBroadcast(intent);
            }
        }

        /**
         * Same as deleteItem(int) but finds the position by id first; an unknown id or an empty
         * list changes nothing and sends no broadcast.
         */
        public void deleteItem(FileInfo fileInfo) {
            int position = -1;
            if (data != null && data.size() > 0) {
                for (FileInfo localData : data) {
                    if (localData.getId().equals(fileInfo.getId())) {
                        position = data.indexOf(localData);
                        break;
                    }
                }
            } else {
                return;
            }
            if (position != -1) {
                data.remove(position);
                notifyDataSetChanged();
                if (data.size() == 0) {
                    mCityList.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                Intent intent = new Intent();
                intent.setAction("LocalCityFragment");
                intent.setPackage(context.getPackageName());
                getActivity().sendBroadcast(intent);
            }
        }

        /**
         * Returns the index of the first row whose id equals the given item's id, or -1 when none
         * matches or the list is null or empty. The receiver uses -1 to choose between update and
         * append.
         */
        public int isHas(FileInfo fileInfo) {
            int position = -1;
            if (data != null && data.size() > 0) {
                for (FileInfo localData : data) {
                    if (localData.getId().equals(fileInfo.getId())) {
                        position = data.indexOf(localData);
                        break;
                    }
                }
            }
            return position;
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
            // Row ids are just positions, so they shift when rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up once per inflated row and kept in its tag, so reused rows skip
            // the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_om_download_list, null);
                holder = new ViewHolder();
                holder.cityName = convertView.findViewById(R.id.cityName);
                holder.status = convertView.findViewById(R.id.status);
                holder.progress = convertView.findViewById(R.id.progress);
                holder.progressBar = convertView.findViewById(R.id.progressBar);
                holder.cancelTask = convertView.findViewById(R.id.cancelTask);
                holder.pause = convertView.findViewById(R.id.pause);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FileInfo fileInfo = getItem(position);
            double downloaded = fileInfo.getDownloadLocation();
            double total = fileInfo.getSize();
            // Progress comes from bytes: 5242880 of 20971520 gives 0.25 and a bar at 25, with the
            // label built from 5 and 20 MB. With a size of 0 and nothing downloaded, the division
            // gives NaN, which the int cast turns into 0.
            float progress = (float) (downloaded * 1.0 / total);
            int percent = (int) (progress * 100);
            float downloadLocation = fileInfo.getDownloadLocation() / 1024.0f / 1024.0f;
            float size = fileInfo.getSize() / 1024.0f / 1024.0f;
            holder.cityName.setText(fileInfo.getName());
            holder.progress.setText(Utils_Parse.getTwoDecimalsStr(downloadLocation) + "MB/" + Utils_Parse.getTwoDecimalsStr(size) + "MB");
            holder.progressBar.setProgress(percent);
            // Status sets the label and which buttons show, and the pause button's text set here
            // is what its click handler reads later. Any other status, including 46, leaves the
            // buttons as they were, which for a reused row means the previous item's state.
            switch (fileInfo.getDownloadStatus()) {
                case 42://等待下载
                    holder.status.setText("等待下载");
                    holder.cancelTask.setVisibility(View.VISIBLE);
                    holder.pause.setVisibility(View.GONE);
                    break;
                case 43://准备就绪
                    holder.status.setText("准备就绪");
                    // Only this status hides the progress text; 44 shows it again, while 42, 45
                    // and 47 leave it as the reused row had it.
                    holder.progress.setVisibility(View.GONE);
                    holder.cancelTask.setVisibility(View.VISIBLE);
                    holder.pause.setVisibility(View.GONE);
                    break;
                case 44://下载中
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.status.setText("下载中");
                    holder.cancelTask.setVisibility(View.VISIBLE);
                    holder.pause.setVisibility(View.VISIBLE);
                    holder.pause.setText("暂停");
                    holder.pause.setTextColor(Color.parseColor("#888888"));
                    holder.pause.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_grey_rect));
                    break;
                case 45://暂停中
                    holder.status.setText("暂停中");
                    holder.cancelTask.setVisibility(View.VISIBLE);
                    holder.pause.setVisibility(View.VISIBLE);
                    holder.pause.setText("继续");
                    holder.pause.setTextColor(Color.parseColor("#259b24"));
                    holder.pause.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_green_rect));
                    break;
                case 47://下载失败
                    holder.status.setText("下载失败");
                    holder.cancelTask.setVisibility(View.VISIBLE);
                    holder.pause.setVisibility(View.VISIBLE);
                    holder.pause.setText("重试");
                    holder.pause.setTextColor(Color.parseColor("#259b24"));
                    holder.pause.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_green_rect));
                    break;
                default:
                    break;
            }
            // The button's current label picks the action: pause submits pauseTask, while resume
            // and retry both submit addTask. The label switches at once, before any broadcast
            // confirms the new status.
            holder.pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentState = holder.pause.getText().toString();
                    // Built the same way as the file in the cancel handler, so both point
                    // DownloadHelper at the same <name>.tpk under getDir.
                    File saveFile = new File(getDir(), fileInfo.getName() + ".tpk");
                    switch (currentState) {
                        case "暂停":
                            downloadHelper.pauseTask(fileInfo.getDownloadUrl(), fileInfo.getName(), fileInfo.getPackageVersion(), saveFile, "download").submit(context);
                            holder.pause.setText("继续");
                            holder.pause.setTextColor(Color.parseColor("#259b24"));
                            holder.pause.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_green_rect));
                            break;
                        case "继续":
                            downloadHelper.addTask(fileInfo.getDownloadUrl(), fileInfo.getName(), fileInfo.getPackageVersion(), saveFile, "download").submit(context);
                            holder.pause.setText("暂停");
                            holder.pause.setTextColor(Color.parseColor("#888888"));
                            holder.pause.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_grey_rect));
                            break;
                        case "重试":
                            downloadHelper.addTask(fileInfo.getDownloadUrl(), fileInfo.getName(), fileInfo.getPackageVersion(), saveFile, "download").submit(context);
                            holder.pause.setText("暂停");
                            holder.pause.setTextColor(Color.parseColor("#888888"));
                            holder.pause.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_grey_rect));
                            break;
                    }
                }
            });

            // Asks for confirmation first; only the positive button does anything beyond closing
            // the dialog.
            holder.cancelTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity())
                            .setMessage("确定取消本次下载并删除文件？")
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Order: tell CityListFragment which URL was cancelled, submit
                                    // the cancel to DownloadHelper, drop the database row and the
                                    // list entry, then delete the partial file and redraw.
                                    Intent refreshIntent = new Intent();
                                    refreshIntent.setAction("CityListFragment_URL");
                                    refreshIntent.setPackage(context.getPackageName());
                                    refreshIntent.putExtra("CityListFragment_URL", fileInfo.getDownloadUrl());
                                    context.sendBroadcast(refreshIntent);
                                    File cancelFile = new File(getDir(), fileInfo.getName() + ".tpk");
                                    downloadHelper.cancelTask(fileInfo.getDownloadUrl(), fileInfo.getName(), fileInfo.getPackageVersion(), cancelFile, "download").submit(context);
                                    //取消下载之后移除数据库中的该条下载数据
                                    dbHolder.deleteFileInfo(fileInfo.getId());
                                    //移除出当前data中
                                    data.remove(fileInfo);
                                    // delete() returns false when the file is absent, and that
                                    // result is ignored here.
                                    cancelFile.delete();
                                    notifyDataSetChanged();
                                }
                            }).create();
                    dialog.show();
                }
            });
            return convertView;
        }

        /**
         * Row views looked up once in getView and stored in the row's tag.
         */
        private class ViewHolder {
            private TextView cityName;
            private TextView status;
            private TextView progress;
            private ProgressBar progressBar;
            private ImageView cancelTask;
            private Button pause;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared reference only while it still points at this fragment, so an older
        // destroyed instance cannot wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
    }
}
