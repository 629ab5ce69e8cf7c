/*
 * Uploads problem reports that were saved on the device while offline, then deletes their local
 * rows. onCreate loads every stored ReportProblem once, and onStartCommand starts a single worker
 * thread that makes a pass every 30 seconds. Each pass hands records that are neither accepted nor
 * in flight to uploadImage. uploadImage sends any photos first, then passes the server file IDs to
 * addRiverObjects or editRiverObjects. The reply callbacks run on the main thread and move each
 * record between the two concurrent sets that the worker reads. The service stops itself once the
 * count of accepted records reaches the size of the loaded list.
 */
package com.sellevik.reportmanage.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.MyApplication;
import com.example.cityriverchiefoffice.retrofit.RetrofitUtil;
import com.example.cityriverchiefoffice.retrofit.ServiceAPI;
import com.example.cityriverchiefoffice.util.ToastUtil;
import com.example.cityriverchiefoffice.util.WYObject;
import com.facebook.stetho.common.LogUtil;
import com.sellevik.reportmanage.db.ReportProblem;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MultipartBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Background service that uploads report records saved offline, with their photos, and removes each
 * record from the local table once it has been submitted.
 */
public class OfflineDataUploadService extends Service {
    /**
     * Snapshot of the stored records, queried once in onCreate; both sets hold these same
     * instances, so the per-pass checks compare against this list.
     */
    private List<ReportProblem> reportProblems;
    /**
     * Records the server has accepted (their rows are deleted at once). The worker thread reads it,
     * the replies on the main thread add to it.
     */
    private final Set<ReportProblem> acceptedRecords = ConcurrentHashMap.newKeySet();
    private int totalRcords = 0;//上传总记录数
    private boolean isFinish = false;
    private volatile boolean isRunning = true;
    /**
     * Records whose upload has been sent and not yet answered; they are skipped by later passes.
     */
    private final Set<ReportProblem> inFlightRecords = ConcurrentHashMap.newKeySet();
    /**
     * The one loop thread; onStartCommand checks it so that repeated starts never run two loops at
     * once.
     */
    private Thread workerThread;
    /**
     * Constructed with the service, so it is tied to the looper of the thread that creates the
     * service; the worker and the reply callbacks use it only to post toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    /**
     * Stored file URL prefix; uploadImage leaves out any photo path that contains it.
     */
    private String uriPrefix = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uriPrefix = (String) WYObject.getObject(this, AppConfig.FileUrlPrefix);
        isRunning = true;
        // The list is read once per service instance, so a later onStartCommand on a live instance
        // reuses it and does not see rows saved since.
        reportProblems = new Select().from(ReportProblem.class).queryList();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Reset the progress state; records already accepted stay counted, as their rows are gone.
        isRunning = true;
        totalRcords = 0;//上传总记录数
        isFinish = false;
        // A repeated start while the worker is alive keeps the existing loop and its sets.
        if (workerThread != null && workerThread.isAlive()) {
            return START_REDELIVER_INTENT;
        }
        workerThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Each pass submits every loaded record not yet accepted and then waits 30 seconds,
                // until every loaded record is accepted.
                while (isRunning) {
                    LogUtil.e("OffLineUploadService", "开启离线上传");

                    // A record counts only when the server accepts its add or edit, so a failed
                    // record keeps the loop going for another pass.
                    if (reportProblems != null && reportProblems.size() > 0 && acceptedRecords.size() < reportProblems.size()) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(MyApplication.getInstance(), "发现离线数据，正在上传中...");
                            }
                        });

                        for (ReportProblem item : reportProblems) {
                            // Set.add returns false when the record is already in flight, so a
                            // record is sent once and not again until a failure callback removes
                            // it. A success callback leaves it in the set.
                            if (!acceptedRecords.contains(item) && inFlightRecords.add(item)) {
                                uploadImage(item);
                            }
                        }
                    } else {
                        // With a null or empty list the service only stops; the loaded records are
                        // deleted only after a non-empty list has been fully counted.
                        if (reportProblems != null && reportProblems.size() != 0) {
                            for (ReportProblem item : reportProblems) {
                                item.delete();
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MyApplication.getInstance(), "离线数据已经上传完毕");
                                }
                            });
                        }
                        isRunning = false;
                        // stopSelf leads to onDestroy, which clears isRunning again. The loop
                        // still ends only after the sleep below, so the thread can outlive the
                        // stop by up to 30 seconds.
                        stopSelf();
                    }
                    try {
                        // Only the wait between passes; the uploads started in a pass finish on
                        // their own schedulers, and their replies are checked on the next pass.
                        Thread.sleep(30 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        workerThread.start();

        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service (ReportHomeActivity does on leaving) ends the worker loop after its
        // current wait.
        isRunning = false;
    }

    /**
     * Called from the worker thread for one record. It builds a multipart upload of the record's
     * photo files and converts the server reply into file IDs. It then submits the record through
     * addRiverObjects when isModify is false, or editRiverObjects when it is true. Every failure
     * path removes the record from inFlightRecords so that a later pass retries it.
     */
    public void uploadImage(final ReportProblem reportProblem) {
        final List<String> uploadedFileIds = new ArrayList<>();
        List<Map<String, Object>> files = new ArrayList<>();
        //上传文件名
        Map<String, Object> fileRequestBody = new HashMap<>();
        // The user-ID part always comes first, so files holds one entry before any photos are
        // added; the size check further down relies on that.
        fileRequestBody.put("FileType", "json");
        fileRequestBody.put("FileName", "userID");
        fileRequestBody.put("FileBody", WYObject.getObject(this, AppConfig.PERSONID));
        files.add(fileRequestBody);
        // File_Paths holds a JSON array of path strings; the same list is used later to match the
        // names the server reports back.
        final List<String> fileList = JSON.parseArray(reportProblem.File_Paths, String.class);
        if (fileList.size() != 0) {//有传图片
            for (
                    String item : fileList) {
                File uploadFile = new File(item);
                // A path is attached only when the file is still on disk and does not contain the
                // stored prefix; other paths contribute no ID from this upload.
                if (uploadFile.exists() && !item.contains(uriPrefix)) {//文件存在
                    Map<String, Object> RequstBody = new HashMap<>();
                    RequstBody.put("FileType", "photo");
                    RequstBody.put("FileName", item);
                    RequstBody.put("FileBody", uploadFile);
                    files.add(RequstBody);
                }
            }
        }
        // More than one entry means at least one photo part was added after the user-ID part;
        // otherwise no upload is made and the record goes straight to submission with no new IDs.
        if (files.size() > 1) {//有图片

            List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
            RetrofitUtil.getRetrofit()
                    .create(ServiceAPI.class)
                    .uploadMultiFile((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JSONArray>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("error", e.toString());
                            inFlightRecords.remove(reportProblem);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MyApplication.getInstance(), "附件上传失败");
                                }
                            });
                        }

                        @Override
                        public void onNext(JSONArray jsonArray) {
                            Log.e("照片路径", "" + jsonArray);
                            // A null or empty reply is treated as a failed upload and leads to the
                            // else branch below.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                boolean allUploaded = true;
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Only parts the server reports as successful yield an ID;
                                    // a failed one holds the record back for a later pass.
                                    if (jsonObject.getBoolean("success")) {//上传成功
                                        for (String filePath : fileList) {
                                            Log.e("filePath", filePath);
                                            // Keeps only the name after the last '/', so
                                            // "/sdcard/pics/a.jpg" becomes "a.jpg", the form the
                                            // server reports back.
                                            filePath = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                                            Log.e("filePath_after", filePath);
                                            // The server's OldName and ExtName joined together
                                            // must equal that file name; for example, "a" and
                                            // ".jpg" match "a.jpg". The GuidName of the first
                                            // matching path becomes the ID used on submission.
                                            if ((jsonObject.getJSONObject("message").getString("OldName") + jsonObject.getJSONObject("message").getString("ExtName")).equals(filePath)) {
                                                uploadedFileIds.add(jsonObject.getJSONObject("message").getString("GuidName"));
                                                break;
                                            }
                                        }
                                    } else {
                                        allUploaded = false;
                                    }
                                }
                                // A single failed entry drops the whole record for this pass, and
                                // the IDs gathered so far are discarded. The next pass uploads
                                // every photo of the record again.
                                if (!allUploaded) {
                                    inFlightRecords.remove(reportProblem);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(MyApplication.getInstance(), "附件上传失败");
                                        }
                                    });
                                    return;
                                }
                                // The ID list now holds one entry for each successful entry whose
                                // name matched a path; those IDs are merged with any IDs already
                                // stored on the record.
                                if (reportProblem.isModify) {
                                    editRiverObjects(reportProblem, uploadedFileIds);
                                } else {
                                    addRiverObjects(reportProblem, uploadedFileIds);
                                }
                            } else {//上传失败
                                inFlightRecords.remove(reportProblem);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(MyApplication.getInstance(), "附件上传失败");
                                    }
                                });
                            }
                        }
                    });
        } else {//没有图片
            // With no photo parts, the list passed on is empty, so only IDs already stored in
            // File_IDs are submitted.
            if (reportProblem.isModify) {
                editRiverObjects(reportProblem, uploadedFileIds);
            } else {
                addRiverObjects(reportProblem, uploadedFileIds);
            }
        }
    }

    /**
     * 提交问题记录
     */
    public void addRiverObjects(final ReportProblem reportProblem, List<String> uploadedFileIds) {
        // Field names of the form parts; they pair by index with the values in fileBody below, so
        // both arrays must keep the same length and order.
        String[] fileBodyName = {
                "userID",
                "Object_Type",
                "Object_Name",
                "IsApp",
                "River_IDs",
                "Description",
                "longitude",
                "latitude",
                "Location",
                "File_IDs"
        };
        String fileids = "";
        // Stored IDs from an earlier upload are appended after the new ones, which changes the
        // caller's list in place.
        List<String> db_file_ids = JSON.parseArray(reportProblem.File_IDs, String.class);
        if (db_file_ids != null && db_file_ids.size() > 0) {
            uploadedFileIds.addAll(db_file_ids);
        }
        for (String item : uploadedFileIds) {
            // The last element is found through indexOf and written without a trailing comma, so
            // ["g1","g2"] yields "g1,g2" and an empty list yields "".
            if (uploadedFileIds.indexOf(item) == uploadedFileIds.size() - 1) {
                fileids += item;
            } else {
                fileids += item + ",";
            }
        }
        String[] fileBody = {
                reportProblem.userID,
                reportProblem.Object_Type,
                reportProblem.Object_Name,
                reportProblem.IsApp,
                reportProblem.River_IDs,
                reportProblem.Description,
                reportProblem.longitude,
                reportProblem.latitude,
                reportProblem.Location,
                fileids
        };
        List<Map<String, Object>> files = new ArrayList<>();
        // Each field becomes a "json" part named after its field, the same shape as the user-ID
        // part in uploadImage.
        for (int i = 0; i < fileBodyName.length; i++) {
            //上传文件名
            Map<String, Object> fileRequestBody = new HashMap<>();
            fileRequestBody.put("FileType", "json");
            fileRequestBody.put("FileName", fileBodyName[i]);
            fileRequestBody.put("FileBody", fileBody[i]);
            files.add(fileRequestBody);
        }
        Log.e("uploadInfoJson", JSON.toJSONString(files));
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .addRiverObjects((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        inFlightRecords.remove(reportProblem);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(MyApplication.getInstance(), "巡查数据上传失败");
                            }
                        });

                    }

                    @Override
                    public void onNext(final JSONObject jsonObject) {
                        // A successful reply is what counts this record towards finishing the
                        // upload loop; its row is no longer needed.
                        if (jsonObject.getBoolean("success")) {
                            // The accepted count here is what the worker compares to the list
                            // size. The record also stays in inFlightRecords, so later passes skip
                            // it on both counts.
                            acceptedRecords.add(reportProblem);
                            reportProblem.delete();
                        } else {
                            // Removing the record from the in-flight set lets the next pass start
                            // it again from the photo upload.
                            inFlightRecords.remove(reportProblem);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MyApplication.getInstance(), "提交失败" + jsonObject.getString("message"));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 编辑问题记录
     */
    public void editRiverObjects(final ReportProblem reportProblem, List<String> uploadedFileIds) {
        // Same request as addRiverObjects with Object_ID added as the second field, sent to the
        // edit endpoint for records marked isModify.
        String[] fileBodyName = {
                "userID",
                "Object_ID",
                "Object_Type",
                "Object_Name",
                "IsApp",
                "River_IDs",
                "Description",
                "longitude",
                "latitude",
                "Location",
                "File_IDs"
        };
        String fileids = "";
        // As in addRiverObjects, stored IDs are appended to the caller's list after the newly
        // uploaded ones.
        List<String> db_file_ids = JSON.parseArray(reportProblem.File_IDs, String.class);
        if (db_file_ids != null && db_file_ids.size() > 0) {
            uploadedFileIds.addAll(db_file_ids);
        }
        for (String item : uploadedFileIds) {
            // The join is the same as in addRiverObjects: items separated by commas, with none
            // after the last.
            if (uploadedFileIds.indexOf(item) == uploadedFileIds.size() - 1) {
                fileids += item;
            } else {
                fileids += item + ",";
            }
        }
        String[] fileBody = {
                reportProblem.userID,
                reportProblem.Object_ID,
                reportProblem.Object_Type,
                reportProblem.Object_Name,
                reportProblem.IsApp,
                reportProblem.River_IDs,
                reportProblem.Description,
                reportProblem.longitude,
                reportProblem.latitude,
                reportProblem.Location,
                fileids
        };
        List<Map<String, Object>> files = new ArrayList<>();
        // Builds the parts by index, so "Object_ID" lines up with reportProblem.Object_ID.
        for (int i = 0; i < fileBodyName.length; i++) {
            //上传文件名
            Map<String, Object> fileRequestBody = new HashMap<>();
            fileRequestBody.put("FileType", "json");
            fileRequestBody.put("FileName", fileBodyName[i]);
            fileRequestBody.put("FileBody", fileBody[i]);
            files.add(fileRequestBody);
        }
        Log.e("uploadInfoJson", JSON.toJSONString(files));
        List<MultipartBody.Part> parts = RetrofitUtil.filesToMultipartBodyParts(files);
        RetrofitUtil.getRetrofit()
                .create(ServiceAPI.class)
                .editRiverObjects((String) WYObject.getObject(this, AppConfig.TOKEN), parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("error", e.toString());
                        inFlightRecords.remove(reportProblem);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(MyApplication.getInstance(), "巡查数据上传失败");
                            }
                        });
                    }

                    @Override
                    public void onNext(final JSONObject jsonObject) {
                        // As with adding, only an accepted edit counts towards finishing.
                        if (jsonObject.getBoolean("success")) {
                            acceptedRecords.add(reportProblem);
                            reportProblem.delete();
                        } else {
                            // A rejected edit stays in the loaded list and is not counted as
                            // accepted, so the worker keeps looping and retries it on the next
                            // pass.
                            inFlightRecords.remove(reportProblem);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(MyApplication.getInstance(), "提交失败" + jsonObject.getString("message"));
                                }
                            });
                        }
                    }
                });
    }
}
