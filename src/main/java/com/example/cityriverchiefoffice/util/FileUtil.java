/*
 * Resolves a name inside the storage folder and reads the whole file into memory; there is no
 * writing here and no cache, so each call goes to disk again.
 */
package com.example.cityriverchiefoffice.util;

import com.example.cityriverchiefoffice.application.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads text kept as a file in the app's local storage folder AppConfig.storageFIle, one file per
 * name. The region tree saved at login is read this way under AppConfig.UserAdmin.
 */
public class FileUtil {

    /**
     * Returns the whole file as UTF-8 text, or null when the file is missing or unreadable.
     */
    public static String getData(String name) {
        File file = new File(AppConfig.storageFIle, name);
        // A missing file gives null without logging, the same result as a read failure.
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The bytes are gathered first and decoded once, so a multibyte character split across
            // two 4096-byte reads is still decoded correctly.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
