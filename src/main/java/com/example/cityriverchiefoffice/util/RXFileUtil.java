/*
 * Reports disk usage for a path as readable text, and forwards object saving to WYObject.
 * getAutoFileOrFilesSize hands the path to getSize, which adds up file lengths down through every
 * folder. formatFileSize then picks the largest binary unit that keeps the number at 1 or more.
 */
package com.example.cityriverchiefoffice.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes for upload records, and a saveObject that writes to the same store WYObject reads.
 */
public class RXFileUtil {

    /**
     * Same as WYObject.saveObject: the value is read back with WYObject.getObject.
     */
    public static void saveObject(Context context, Object object, String key) {
        WYObject.saveObject(context, object, key);
    }

    /**
     * Size of a file, or of everything under a folder, with the unit that suits it:
     * "512B", "1.50KB", "2.25MB", "1.00GB". A missing path gives "0B".
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath)));
    }

    /**
     * Only regular files add bytes; a folder adds nothing of its own. A path that does not exist
     * gives 0, so a deleted path shows as "0B" rather than failing.
     */
    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when a folder cannot be listed, so such a folder counts as 0.
        if (children != null) {
            for (File child : children) {
                // Each child may itself be a folder, so the recursion reaches the whole tree. The
                // total is a long, so sums past the int range do not wrap.
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The limits are powers of 1024 and use a strict less-than, so exactly 1024 bytes gives
        // "1.00KB". Likewise 1572864 bytes is 1572864 / 1048576 = 1.50, which gives "1.50MB". Byte
        // counts below 1024 print with no decimals.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
