/*
 * Compresses an image file in place with Luban, in the background. Images of 80 KB or less, GIFs
 * and empty paths are left untouched. The compressed output is written to the image's own
 * directory and then renamed over the original file. The method returns before compression
 * finishes, and compression errors are ignored.
 */
package com.example.cityriverchiefoffice.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressorUtil {

    public static void compressImg(Context context, File img) {
        Luban.with(context)
                .load(img)
                .ignoreBy(80)
                .setTargetDir(img.getParent())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file == null)
                            return;
                        // If the rename over the original fails, the compressed copy is deleted
                        // and the original stays unchanged.
                        if (!file.renameTo(img)) {
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }).launch();
    }
}
