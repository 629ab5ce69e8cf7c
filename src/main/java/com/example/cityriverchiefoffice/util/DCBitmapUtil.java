/*
 * Holds one shared instance bound to the application context and renders a resource into a new
 * bitmap of the requested size on each call, with no caching.
 */
package com.example.cityriverchiefoffice.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Draws image resources at an exact pixel size, for map marker symbols.
 */
public class DCBitmapUtil {
    private static DCBitmapUtil instance;
    private Context context;

    private DCBitmapUtil(Context context) {
        // The application context is kept so the static instance does not hold an activity alive.
        this.context = context.getApplicationContext();
    }

    public static DCBitmapUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DCBitmapUtil(context);
        }
        return instance;
    }

    /**
     * The resource drawn into a width x height pixel bitmap, whatever its own size.
     */
    public Drawable getSizeDrawable(int resId, int width, int height) {
        Drawable source = ContextCompat.getDrawable(context, resId);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds stretch the drawable to fill the bitmap, so its aspect ratio is not kept; a
        // width or height of 0 makes createBitmap throw.
        source.setBounds(0, 0, width, height);
        source.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
