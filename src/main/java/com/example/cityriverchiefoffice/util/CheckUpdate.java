/*
 * Checks a remote update endpoint and offers a download dialog when the server's version is newer.
 * checkUpdate fetches AppConfig.UPDATAURL through Q and parses the response with fastjson into
 * UpDataBean. It then compares the integer version against this app's versionCode. A newer version
 * leads to UpdateDialogClick, which converts the package size to megabytes and shows
 * MyUpdateDialog. The ShowToast argument controls only the up-to-date and fetch-failure messages.
 */
package com.example.cityriverchiefoffice.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cityriverchiefoffice.application.AppConfig;
import com.example.cityriverchiefoffice.application.widget.MyUpdateDialog;
import com.example.cityriverchiefoffice.bean.UpDataBean;
import com.elvelio.checkupdatelibrary.Q;
import com.elvelio.checkupdatelibrary.callback.CheckUpdateCallback2;

import java.math.BigDecimal;

public class CheckUpdate {

    Context context;
    MyUpdateDialog updateDialog;


    public CheckUpdate(Context context) {
        this.context = context;
    }


    //显示是否是最新版本
    public void checkUpdate(int ShowToast) {
        String url = AppConfig.UPDATAURL;
        // getLocalVersion yields -1 when the package lookup fails, so any server version of 0 or
        // more then counts as newer.
        int versionCode = getLocalVersion();
        Q.checkUpdate("GET", url, null, new CheckUpdateCallback2() {
            @Override
            public void onCheckUpdateSuccess(String result) {

                // Any response containing the text errors is treated as failure, and this message
                // shows even when ShowToast is not 1.
                if (result.contains("errors")) {
                    ToastUtil.show(context, "检查更新失败");
                    return;
                }

                UpDataBean info  = JSON.parseObject(result, UpDataBean.class);
                if (info != null) {
                    // The version must be a numeric string; parseInt throws NumberFormatException
                    // on anything else, and that exception is not caught here.
                    if (Integer.parseInt(info.getVersion()) > versionCode) {
                        UpdateDialogClick(info);
                    } else {
                        // Only the value 1 shows these messages, and every other value stays
                        // silent.
                        if (ShowToast == 1) {
                            Toast.makeText(context, "该版本已经是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    if (ShowToast == 1) {
                        Toast.makeText(context, "获取更新失败!", Toast.LENGTH_SHORT).show();
                    }

                }


            }

            @Override
            public void onCheckUpdateFailure(String failureMessage) {
                if (ShowToast == 1) {
                    Toast.makeText(context, "获取更新失败!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*
     * 获取当前程序的版本号
     */
    public int getLocalVersion() {
        int versioncode = -1;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versioncode;
    }


    public void UpdateDialogClick(UpDataBean info) {

        // The size is divided by 1024 twice to get megabytes and then rounded half-up to two
        // decimals; 5,242,880 gives 5.0 and then 5.00.
        double AppSize=info.getBinary().getFsize()/1024;
        AppSize=AppSize/1024;

       BigDecimal bigDecimal= new BigDecimal(AppSize);
       double BigSize= bigDecimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

        // A new dialog replaces the field on each call, and files download under /checkupdatelib
        // on external storage.
        updateDialog = new MyUpdateDialog(context);
        updateDialog
                .setDownloadUrl(info.getInstall_url())
                .setTitle("有新版本发布了！")
                .setAppSize((float) BigSize)
                .setVersionName(info.getVersionShort())
                .setUpdateDesc(info.getChangelog())
                .setFileName(info.getName())
                .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")
                .show();
    }


}
