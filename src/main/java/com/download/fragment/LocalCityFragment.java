/*
 * Shows the offline map files whose downloads are finished, read from DbHolder.getAllFinishFile,
 * in a list where each row has a delete action. The same reload runs on resume, on a refresh tap
 * and when a "LocalCityFragment" broadcast arrives: fetch the finished list, then show either the
 * list and search bar or the empty view. Deleting a row removes its ".tpk" file from the download
 * folder in the external cache, drops its database row and takes it out of the adapter's list. One
 * static instance is handed out and cleared in onDestroy.
 */
package com.download.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.download.DownloadHelper;
import com.download.FileInfo;
import com.download.db.DbHolder;
import com.download.utils.Utils_Parse;

import java.io.File;
import java.util.List;

import org.zihe.quzhou.R;

public class LocalCityFragment extends Fragment {
    /**
     * Shared instance returned by getInstance; only onDestroy of that same object sets it back to
     * null.
     */
    public static LocalCityFragment instance = null;
    @BindView(R.id.searchLL)
    LinearLayout searchLL;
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
    Unbinder unbinder;
    /**
     * Download folder cached by getDir, rebuilt whenever it is null or gone from disk.
     */
    private File dir;
    private ListViewAdapter mAdapter;
    private DownloadHelper downloadHelper;
    private DbHolder dbHolder;
    public static final String TAG = "LocalCityFragment";

    /**
     * Returns the same instance on every call after the first until it is destroyed, so the fields
     * of that one fragment carry over between uses.
     */
    public static LocalCityFragment getInstance() {
        if (null == instance) {
            instance = new LocalCityFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_om_local, null);
        // Binding fills the @BindView fields, so every view access must come after it; the
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // dbHolder and mAdapter are created here and used by onResume, the refresh click, the
        // receiver and the delete dialog, so all of those rely on onCreateView having run.
        dbHolder = new DbHolder(getActivity());
        downloadHelper = DownloadHelper.getInstance();
        mAdapter = new ListViewAdapter(getActivity());
        mCityList.setAdapter(mAdapter);
        mText.setText("当前没有已下载的离线地图");
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //刷新列表
                List<FileInfo> fileInfos = dbHolder.getAllFinishFile();
                // Null and empty results both take the else branch, which hides the list and
                // search bar and leaves the adapter holding its previous data.
                if (null != fileInfos && fileInfos.size() > 0) {
                    mCityList.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    searchLL.setVisibility(View.VISIBLE);
                    mAdapter.setData(fileInfos);
                } else {
                    mCityList.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    searchLL.setVisibility(View.GONE);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // This action must match the case in receiver.onReceive; broadcasting it from elsewhere
        // reloads the list.
        intentFilter.addAction("LocalCityFragment");
        // Registered on the activity and paired with the unregisterReceiver in onDestroyView,
        // which ties the registration to this view's lifetime.
        getActivity().registerReceiver(receiver, intentFilter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so files finished while the fragment was hidden appear without
        // a refresh tap.
        List<FileInfo> fileInfos = dbHolder.getAllFinishFile();
        if (null != fileInfos && fileInfos.size() > 0) {
            mCityList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            searchLL.setVisibility(View.VISIBLE);
            mAdapter.setData(fileInfos);
        } else {
            mCityList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            searchLL.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only the action registered in onCreateView; any other action matches no case and
     * does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                switch (action) {
                    case "LocalCityFragment":
                        Log.e(TAG, "刷新已下载列表");
                        List<FileInfo> fileInfos = dbHolder.getAllFinishFile();
                        if (null != fileInfos && fileInfos.size() > 0) {
                            mCityList.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            searchLL.setVisibility(View.VISIBLE);
                            mAdapter.setData(fileInfos);
                        } else {
                            mCityList.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            searchLL.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Undoes the registration from onCreateView, since the receiver's handler uses the views
        // that unbind has just set to null.
        getActivity().unregisterReceiver(receiver);
    }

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
         * Keeps the caller's list itself, so the data.remove in the delete handler changes this
         * same list.
         */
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
            final FileInfo fileInfo;
            ViewHolder viewHolder;
            // Rows are recycled: a new row looks up its child views once and stores them in a
            // ViewHolder tag, and a reused convertView reads them back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_om_local_list, null);
                viewHolder = new ViewHolder();
                viewHolder.cityName = convertView.findViewById(R.id.cityName);
                viewHolder.fileSize = convertView.findViewById(R.id.fileSize);
                viewHolder.delete = convertView.findViewById(R.id.delete);
                viewHolder.update = convertView.findViewById(R.id.update);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //更新视图
            fileInfo = getItem(position);
            viewHolder.cityName.setText(fileInfo.getName());
            // Converts bytes to megabytes by dividing by 1024 twice; for example, 5242880 bytes
            // gives 5.0, which Utils_Parse.getTwoDecimalsStr formats before "MB" is appended.
            viewHolder.fileSize.setText(Utils_Parse.getTwoDecimalsStr(fileInfo.getSize() / 1024f / 1024f) + "MB");
            // A fresh listener is set on every bind, so a recycled row deletes the fileInfo it now
            // shows.
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("确定删除文件？")
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The path is the entry name plus ".tpk" inside getDir(); for
                                    // example, an entry named Hangzhou maps to
                                    // download/Hangzhou.tpk.
                                    File file = new File(getDir(), fileInfo.getName() + ".tpk");
                                    file.delete();
                                    dbHolder.deleteFileInfo(fileInfo.getId());
                                    // Removes the entry from the adapter's list as well as the
                                    // database, so the row disappears without a reload.
                                    data.remove(fileInfo);
                                    notifyDataSetChanged();
                                }
                            }).create();
                    dialog.show();
                }
            });

            return convertView;
        }


        private class ViewHolder {
            private TextView cityName;
            private TextView fileSize;
            private ImageView delete;
            private ImageView update;
        }
    }

    private File getDir() {
        if (dir == null || !dir.exists()) {
            dir = new File(getActivity().getExternalCacheDir(), "download");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points at this object, so destroying an
        // older fragment leaves a newer shared instance in place.
        if (instance == this) {
            instance = null;
        }
    }
}
