/*
 * Stores download tasks as rows of the download_info table, keyed by id, and maps rows back to
 * FileInfo objects. The constructor opens a writable database once, and every method works on that
 * handle. saveFile upserts by checking has first, and updateState changes only the status column.
 * The list queries split rows by whether downloadStatus equals 46, the value of
 * DownloadStatus.COMPLETE. getFileInfo also deletes a task whose file is gone from disk.
 */
package com.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.download.FileInfo;
import com.download.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DbHolder {
    private SQLiteDatabase mDb;
    private Context context;

    public DbHolder(Context context) {
        this.context = context;
        DbOpenHelper mDbOpenHelper = new DbOpenHelper(context);
        // Opening the database here means a failure to open surfaces in the constructor, and all
        // methods share this single handle.
        mDb = mDbOpenHelper.getWritableDatabase();
    }

    public void saveFile(FileInfo file) {
        // A null task is ignored rather than stored.
        if (file == null) {
            return;
        }
        ContentValues values = new ContentValues();

        values.put("id", file.getId());
        values.put("name", file.getName());
        values.put("downloadUrl", file.getDownloadUrl());
        values.put("filePath", file.getFilePath());
        values.put("size", file.getSize());
        values.put("downloadLocation", file.getDownloadLocation());
        values.put("downloadStatus", file.getDownloadStatus());
        values.put("packageVersion", file.getPackageVersion());
        // Updating when the id already exists and inserting otherwise keeps repeated saves of one
        // task from adding duplicate rows.
        if (has(file.getId())) {
            mDb.update("download_info", values, "id = ?", new String[]{file.getId()});
        } else {
            mDb.insert("download_info", null, values);
        }
    }


    /**
     * 更新下载状态
     */
    public void updateState(String id, int downloadStatus) {
        // A null or empty id returns without touching the table; an unknown id simply updates no
        // rows.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("downloadStatus", downloadStatus);
        mDb.update("download_info", values, "id = ?", new String[]{id});
    }

    /**
     * 返回一个下载任务
     */
    public FileInfo getFileInfo(String id) {
        // Returns null when no row has this id. When rows match, the last one read is kept, but
        // only after its file is confirmed on disk.
        Cursor cursor = mDb.query("download_info", null, " id = ? "
                , new String[]{id}, null, null, null);
        FileInfo info = null;
        while (cursor.moveToNext()) {
            info = new FileInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            //如果当前文件不存在,删除下载任务
            File file = new File(info.getFilePath());
            // A missing file means the task is stale. The cursor is closed before deleteFileInfo
            // runs its own queries, the row is removed, and null is returned as if the task never
            // existed.
            if (!file.exists()) {
                cursor.close();
                deleteFileInfo(id);
                return null;
            }
        }
        cursor.close();
        return info;
    }

    /**
     * 删除下载任务
     */
    public void deleteFileInfo(String id) {
        // Deleting an unknown id does nothing; after a delete, the remaining row count is logged.
        if (has(id)) {
            mDb.delete("download_info", "id = ?", new String[]{id});
            Log.e("size", getAllFile()==null?"0":(""+getAllFile().size()));
        }

    }

    /**
     * 获取所有的下载的数据
     */
    public List<FileInfo> getAllFile() {
        // Returns an empty list, not null, when the table has no rows.
        List<FileInfo> list = new ArrayList<>();
        String sql = "select * from download_info";
        LogUtils.e("DbHolder",sql);
        Cursor cursor = mDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            FileInfo info = new FileInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            info.setPackageVersion(cursor.getInt(cursor.getColumnIndex("packageVersion")));
            list.add(info);
        }
        cursor.close();
        return list;
    }



    /**
     * 查询未下载完成的文件
     */
    public List<FileInfo> getAllLoadingFile() {

        List<FileInfo> list = new ArrayList<>();
        // Matches every status other than 46 (DownloadStatus.COMPLETE), so waiting, paused, failed
        // and cancelled tasks are listed here too.
        String sql = "select * from download_info where downloadStatus != 46";

        LogUtils.e("DbHolder", sql);
        Cursor cursor = mDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            FileInfo info = new FileInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            info.setPackageVersion(cursor.getInt(cursor.getColumnIndex("packageVersion")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 查询已下载完成的文件
     */
    public List<FileInfo> getAllFinishFile() {

        List<FileInfo> list = new ArrayList<>();
        // Only rows whose status is 46, DownloadStatus.COMPLETE, are returned.
        String sql = "select * from download_info where downloadStatus = 46";
        LogUtils.e("DbHolder", sql);
        Cursor cursor = mDb.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            FileInfo info = new FileInfo();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            info.setSize(cursor.getLong(cursor.getColumnIndex("size")));
            info.setDownloadLocation(cursor.getLong(cursor.getColumnIndex("downloadLocation")));
            info.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
            info.setPackageVersion(cursor.getInt(cursor.getColumnIndex("packageVersion")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    private boolean has(String id) {
        Cursor cursor = mDb.query("download_info", null, " id = ? ", new String[]{id}, null, null, null);
        // moveToNext is true only if the query found at least one row; the cursor is closed before
        // returning either way.
        boolean isExist = cursor.moveToNext();
        cursor.close();
        return isExist;
    }
}
