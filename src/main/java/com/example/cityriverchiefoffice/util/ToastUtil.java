/*
 * Shows short toasts: either plain text built from any object, or a centred success/failure view
 * with an icon. They use either a given context or the application context in
 * MyApplication.context.
 */
package com.example.cityriverchiefoffice.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cityriverchiefoffice.R;
import com.example.cityriverchiefoffice.application.MyApplication;

public class ToastUtil {

    /**
     * 显示吐丝
     */
    public static void show(Context context, Object o) {
        // The toast is built with no text and then given o + "", which turns null into "null" and
        // any other object into its toString.
        Toast toast = Toast.makeText(context,  null, Toast.LENGTH_SHORT);
        toast.setText(o + "");
        toast.show();
    }

    /**
     * 接口返回错误信息提示
     * toast只显示提示语，错误信息输出到log
     *
     * @param tips
     * @param msg
     */
    public static void showUrlErrorWithMsg(String tips, String msg) {
        // Uses the application context, so no activity is needed; msg goes only to logcat at error
        // level and never reaches the user.
        Toast toast = Toast.makeText(MyApplication.context, null, Toast.LENGTH_SHORT);
        toast.setText(tips);
        Log.e("aaaaaaaaa", msg + "");
        toast.show();
    }

    /**
     * Same as show(Context, Object) but uses MyApplication.context, which must already be set.
     */
    public static void show(Object o) {
        Toast toast = Toast.makeText(MyApplication.context, null, Toast.LENGTH_SHORT);
        toast.setText(o + "");
        toast.show();
    }

    public static void showSuccessOrFalse(Context context, String content, boolean iSsuccess) {
        View success = LayoutInflater.from(context).inflate(R.layout.view_toast_success, null);
        TextView contentTv = (TextView) success.findViewById(R.id.contentTv);
        ImageView img = (ImageView) success.findViewById(R.id.img);
        // On success, content is ignored and a fixed message is shown; on failure, content is
        // appended as the reason.
        if (iSsuccess) {
            contentTv.setText("提交成功");
            img.setImageResource(R.drawable.ic_success);
        } else {
            contentTv.setText("提交失败，失败原因：" + content);
            img.setImageResource(R.drawable.ic_error);
        }
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setView(success);
        // Centres the custom view on screen with zero offsets.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }
}
