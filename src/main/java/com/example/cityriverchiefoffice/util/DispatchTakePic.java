/*
 * Starts the camera to take a photo saved at a path this method chooses, and returns that path.
 * The file goes under AppConfig.saveDirectory plus imgDir, named by timestamp, with TagID and an
 * underscore in front when TagID is not empty. The caller needs the returned path to find the
 * image once the activity result with request code 17 arrives. When external storage is not
 * mounted, nothing is launched and an empty string is returned.
 */
package com.example.cityriverchiefoffice.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.cityriverchiefoffice.application.AppConfig;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 * 启动相机，拍照
 */
public class DispatchTakePic {

    public static String take(Activity context, String TagID) {
        String filePath = "";


        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {

            File parent = new File(AppConfig.saveDirectory + AppConfig.imgDir);

            if (!parent.exists()) {
                parent.mkdirs();
            }


            String timeStamp = DateFormat.format("yyyyMMddHHmmss", Calendar.getInstance(Locale.CHINA)).toString();
            String imageName = timeStamp + ".jpg";

            // TagID must not be null, since equals is called on it; an empty tag gives just the
            // timestamp name in the form yyyyMMddHHmmss.jpg.
            if (TagID.equals("")) {
                filePath = parent.getAbsolutePath() + File.separator + imageName;
            } else {
                String Tag = TagID;
                filePath = parent.getAbsolutePath() + File.separator + Tag + "_" + imageName;
            }


            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context,
                        "org.zihe.quzhou.fileprovider",
                        new File(filePath));
            } else {
                imageUri = Uri.fromFile(new File(filePath));
            }
            // With EXTRA_OUTPUT set, the camera writes the full image to this path.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            // start the image capture Intent
            context.startActivityForResult(intent, 17);
        } else {
            Toast.makeText(context, "存储空间不可用！", Toast.LENGTH_SHORT).show();
        }
        return filePath;
    }
}
