/*
 * Settings screen: one click handler sends each button to an update check, a switch to the base
 * main activity, a cache refresh, password change, offline maps, logout, or clearing of offline
 * patrol data. A cache refresh takes three steps: showCacheDialog asks the user to confirm,
 * getRiverPatrolInfos posts the person id with the stored token, and saveRiverInfoToDB writes the
 * returned rivers in an asynchronous DBFlow transaction while the other returned lists go to
 * WYObject storage. The request's Subscription is kept so onDestroyView can cancel it. A static
 * instance lets callers reuse one fragment until onDestroy clears it.
 */
package com.sellevik.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvavan.BaseMainActivity;
import com.solvavan.ModifyPasswordActivity;
import com.zendetor.riverchief.db.AppDatabase;
import com.zendetor.riverchief.db.PatrolRecord;
import com.zendetor.riverchief.db.RiverInfo;
import com.zendetor.riverchief.db.RiverInfo_Table;
import com.download.activity.OfflineMapActivity;
import com.example.cityriverchiefoffice.activity.LoginActivity;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.LoadingFragment;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.CheckUpdate;
import com.example.cityriverchiefoffice.util.JsonParsing;
import com.example.cityriverchiefoffice.util.RXFragUtil;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.elvelio.checkupdatelibrary.utils.NetWorkUtil;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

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

/**
 * 系统设置
 */
public class SystemSetFragment extends Fragment {

    /**
     * One shared fragment until it is destroyed; every getInstance() call after the first returns
     * this same object.
     */
    public static SystemSetFragment instance = null;
    /**
     * Bound in onCreateView and filled there with the installed version name.
     */
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.switchVersionTv)
    TextView switchVersionTv;
    @BindView(R.id.exit)
    TextView exit;
    View view;
    /**
     * Created in onCreateView and used only by the update button, so clicks rely on onCreateView
     * having run first.
     */
    CheckUpdate checkUpdate;
    /**
     * Holds the latest refresh request so onDestroyView can cancel it; each refresh overwrites it,
     * so only the most recent request is cancelled.
     */
    private Subscription riverSubscription;

    /**
     * Creates the instance on first call only, so any state set on the fragment is kept between
     * uses until it is destroyed.
     */
    public static SystemSetFragment getInstance() {
        if (instance == null) {
            instance = new SystemSetFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_system_set, container, false);
        // Binding has to come before setText below, because version stays null until the binding
        // runs.
        ButterKnife.bind(this, view);
        checkUpdate = new CheckUpdate(getActivity());
        // This fallback text stays in place when the package lookup throws.
        String appVersion = "暂无";
        try {
            // Reads versionName from the package manager's info for this app's own package,
            // passing no flags.
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        version.setText("当前版本:"+appVersion);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the callbacks, which call getActivity(), from running after the
        // view is torn down. The check skips requests that never started or have already finished.
        if (riverSubscription != null && !riverSubscription.isUnsubscribed()) {
            riverSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.updateVersion, R.id.switchVersion, R.id.refreshCache, R.id.exit, R.id.changePwd, R.id.offlineMapLL, R.id.logout, R.id.deleteCache})
    void myClick(View view) {
        // Dispatches on the clicked view's id. Every id listed in @OnClick reaches this method
        // through the binding class's listeners.
        switch (view.getId()) {
            case R.id.updateVersion:
                //升级
                checkUpdate.checkUpdate(1);
                break;
            case R.id.switchVersion:
                // 切换版本
                Intent intent = new Intent(getActivity(), BaseMainActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            //刷新缓存
            case R.id.refreshCache:
                // The refresh runs only after the user confirms in the dialog.
                showCacheDialog();
                break;
            case R.id.exit:
                // Only closes the host activity; no stored data is touched.
                getActivity().finish();
                break;
            case R.id.changePwd:
                //修改密码
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                break;
            case R.id.offlineMapLL:
                //下载级缓存地图
                startActivity(new Intent(getActivity(), OfflineMapActivity.class));
                break;
            case R.id.logout:
                //注销
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(AppConfig.USERINFO, 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                // commit() writes synchronously, so the cleared preferences are on disk before
                // LoginActivity starts.
                editor.commit();
                List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
                if (riverInfos != null && riverInfos.size() > 0) {
                    for (RiverInfo riverInfo : riverInfos) {
                        riverInfo.delete();
                    }
                }
                // Reuses the intent variable declared in the switchVersion case, which is in scope
                // for the whole switch block.
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.deleteCache:
                //清除本地未上报的缓存为空
                showDelateCacheDialog();
            default:
                break;
        }
    }

    /**
     * 清除数据
     */
    public void showDelateCacheDialog() {
        // Reuses the refresh-cache layout but overrides its title, content and both button labels.
        View rootView = View.inflate(getActivity(), R.layout.view_dialog_refresh_cache, null);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView content = (TextView) rootView.findViewById(R.id.content);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm);

        title.setText("清除本地离线数据");
        content.setText("是否清除所有河道未上报的离线数据,重置所有河道的巡查状态?");
        cancel.setText("取消");
        confirm.setText("确定清除");
        // The window is set to full width and wrap-content height. Because the dialog is
        // cancelable, Back or an outside tap dismisses it without clearing anything.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent_1);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm deletes every stored patrol record, then marks each river as not
                // patrolled and saves it, one row per call on the main thread. For example, 3
                // records and 2 rivers give 3 deletes and 2 saves. Empty tables skip both loops.
                List<PatrolRecord> patrolRecords = new Select().from(PatrolRecord.class).queryList();
                if (patrolRecords != null && patrolRecords.size() > 0) {
                    for (PatrolRecord patrolRecord : patrolRecords) {
                        patrolRecord.delete();
                    }
                }
                List<RiverInfo> riverInfos = new Select().from(RiverInfo.class).queryList();
                if (riverInfos != null && riverInfos.size() > 0) {
                    for (RiverInfo riverInfo : riverInfos) {
                        riverInfo.isPatrol = false;
                        riverInfo.save();
                    }
                }
                // The dialog is dismissed only after every row has been written.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 刷新缓存
     **/
    public void showCacheDialog() {
        // Unlike showDelateCacheDialog, this keeps the layout's own texts unchanged.
        View rootView = View.inflate(getActivity(), R.layout.view_dialog_refresh_cache, null);
        TextView cancel = (TextView) rootView.findViewById(R.id.cancel);
        TextView confirm = (TextView) rootView.findViewById(R.id.confirm);

        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_transparent_1);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setContentView(rootView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the request starts, so only the loading dialog
                // shown by getRiverPatrolInfos stays on screen.
                dialog.dismiss();
                getRiverPatrolInfos();
            }
        });
        dialog.show();
    }

    /**
     * 通过网络请求获取河道信息
     */
    public void getRiverPatrolInfos() {
        // Returns before the loading dialog is shown, so this path needs no dismiss.
        if (!NetWorkUtil.hasNetConnection(getActivity())) {
            ToastUtil.show(getActivity(), "当前网络不可用,无法进行刷新");
            return;
        }

        // The loading dialog shown here is dismissed in onCompleted or in onError.
        RXFragUtil.showDialog(getActivity().getSupportFragmentManager(), new LoadingFragment());
        List<Map<String, Object>> lists = new ArrayList<>();
        // The request carries a single part, a JSON "file" named userID whose body is the stored
        // person id. RetrofitUtil turns the list of such maps into multipart parts.
        Map<String, Object> map = new HashMap<>();
        map.put("FileType", "json");
        map.put("FileName", "userID");
        map.put("FileBody", WYObject.getObject(getActivity(), AppConfig.PERSONID));
        lists.add(map);
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(lists);
        // The token is passed as the first argument. The network call runs on the io scheduler,
        // and the callbacks run on the main thread, where they show toasts and start the DB work.
        riverSubscription = RetrofitUtil.getRetrofit().create(ServiceAPI.class).getRiverPatrolInfos((String) WYObject.getObject(getActivity(), AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    // Set when the server answers with success false. onCompleted then still
                    // dismisses the loading dialog but skips the success toast. For example, a
                    // failed answer shows only the errorMsg toast from onNext.
                    boolean failed;

                    @Override
                    public void onCompleted() {
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        if (!failed) {
                            ToastUtil.show(getActivity(), "更新成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava onError and onCompleted are mutually exclusive, so each
                        // request dismisses the loading dialog exactly once.
                        RXFragUtil.dismissDialog(getActivity().getSupportFragmentManager());
                        ToastUtil.show(getActivity(), "获取数据出错");
                    }

                    @Override
                    public void onNext(JSONObject response) {
                        if (response.getBoolean("success")) {
                            List<Map<String, Object>> riverInfoMaps = JsonParsing.jsonToList(response.getJSONObject("message").getJSONArray("riverInfos").toJSONString());
                            for (Map<String, Object> map : riverInfoMaps) {
                                // A missing Last_Time or Dead_Time becomes -1 before mapping. For
                                // example, a river sent with no Dead_Time is stored with -1 in
                                // that field.
                                if (map.get("Last_Time") == null) {
                                    map.put("Last_Time", -1);
                                }
                                if (map.get("Dead_Time") == null) {
                                    map.put("Dead_Time", -1);
                                }
                            }
                            // The maps are round-tripped through a JSON string so fastjson can
                            // bind their keys to RiverInfo fields by name.
                            List<RiverInfo> riverInfos = JSONObject.parseArray(JSON.toJSONString(riverInfoMaps), RiverInfo.class);
                            // Returns at once while the rivers are written in the background, so
                            // the lists saved below can be stored before the rivers are.
                            saveRiverInfoToDB(riverInfos);
                            // Each remaining message array is stored under its own AppConfig key.
                            // Problem items, handling styles, sibling masters, sibling
                            // organizations and plot info are converted to lists of maps first.
                            // Parent masters, child masters and organizations are stored as the
                            // fastjson arrays.
                            WYObject.saveObject(getActivity(),
                                    JsonParsing.jsonToList(response.getJSONObject("message").getJSONArray("problemItem").toJSONString())
                                    , AppConfig.PROBLEMS);
                            WYObject.saveObject(getActivity(), JsonParsing.jsonToList(response.getJSONObject("message").getJSONArray("handleStyle").toJSONString())
                                    , AppConfig.HANDLESTYLE);
                            WYObject.saveObject(getActivity(), response.getJSONObject("message").getJSONArray("parentRiverMaster"), AppConfig.parentRiverMaster);
                            WYObject.saveObject(getActivity(), response.getJSONObject("message").getJSONArray("childRiverMaster"), AppConfig.childRiverMaster);
                            WYObject.saveObject(getActivity(), response.getJSONObject("message").getJSONArray("riverOrganization"), AppConfig.riverOrganization);
                            WYObject.saveObject(getActivity(), JsonParsing.jsonToList(response.getJSONObject("message").getJSONArray("siblingRiverMaster").toJSONString()), AppConfig.siblingRiverMaster);
                            WYObject.saveObject(getActivity(), JsonParsing.jsonToList(response.getJSONObject("message").getJSONArray("siblingOrganization").toJSONString()), AppConfig.siblingOrganization);

                            WYObject.saveObject(getActivity(), JsonParsing.jsonToList(response.getJSONObject("message").getJSONArray("plotInfo").toJSONString()), AppConfig.PLOTINFO);
                        } else {
                            failed = true;
                            ToastUtil.show(getActivity(), "获取数据出错 :" + response.getJSONObject("message").getString("errorMsg"));
                        }
                    }
                });

    }

    /**
     * Upserts each river inside an asynchronous DBFlow transaction. A river whose River_ID already
     * exists locally keeps its local isPatrol flag, so a refresh does not reset patrol status. A
     * new river is saved with whatever isPatrol the parsed data gave it. Local rivers missing from
     * the list remain in the table.
     */
    public void saveRiverInfoToDB(List<RiverInfo> riverInfos) {
        DatabaseDefinition database = FlowManager.getDatabase(AppDatabase.class);
        ProcessModelTransaction<RiverInfo> riverInfoProcessModelTransaction = new ProcessModelTransaction.Builder<>(
                new ProcessModelTransaction.ProcessModel<RiverInfo>() {
                    @Override
                    public void processModel(RiverInfo riverInfo, DatabaseWrapper wrapper) {
                        // Runs one select and one save for each river in the list.
                        RiverInfo river = new Select().from(RiverInfo.class)
                                .where(RiverInfo_Table.River_ID.eq(riverInfo.River_ID))
                                .querySingle();
                        if (river != null) {
                            riverInfo.isPatrol = river.isPatrol;
                            riverInfo.save();
                        } else {
                            riverInfo.save();
                        }

                    }
                }).processListener(
                new ProcessModelTransaction.OnModelProcessListener<RiverInfo>() {
                    // This progress callback does nothing; it only satisfies the builder.
                    @Override
                    public void onModelProcessed(long current, long total, RiverInfo modifiedModel) {
                    }
                }).addAll(riverInfos).build();
        // execute() queues the transaction and returns immediately. No success or error callback
        // is attached, so callers learn nothing about the outcome.
        Transaction transaction = database.beginTransactionAsync(riverInfoProcessModelTransaction).build();
        transaction.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static is cleared only if it still points at this fragment, so a newer instance is
        // not dropped. The next getInstance() then builds a fresh fragment.
        if (instance == this) {
            instance = null;
        }
    }
}
