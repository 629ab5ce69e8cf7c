/*
 * Turns objects into Base64 text of their Java serialization inside one private SharedPreferences
 * file, and restores them. saveObject and getObject share that file and its keys, and
 * RXFileUtil.saveObject writes through here as well. Failures on either side are printed and
 * swallowed, so callers only ever see a missing value.
 */
package com.example.cityriverchiefoffice.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.example.cityriverchiefoffice.application.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps any Serializable object under a key. Values live in the AppConfig.USERINFO preferences
 * file as Base64 text of their Java serialization, so getObject returns an object of the same
 * type, and clearing that file at logout drops every value saved here.
 */
public class WYObject {

    /**
     * Saving null removes the key. The object and everything it holds must be Serializable;
     * otherwise nothing is stored and the old value stays.
     */
    public static void saveObject(Context context, Object object, String key) {
        // Same file name and mode as getObject; both must stay equal or a saved value cannot be
        // found.
        SharedPreferences sp = context.getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE);
        if (object == null) {
            // commit writes the change right away on the calling thread. Its boolean result is
            // ignored.
            sp.edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // A value that cannot be serialized throws here, before putString runs, so the earlier
            // stored value is kept.
            oos.writeObject(object);
            // Closing flushes the object stream's buffered bytes into bos. Without it, toByteArray
            // could return a cut-off stream.
            oos.close();
            // NO_WRAP keeps the text on one line; getObject decodes with the same flag.
            String value = Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
            sp.edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a key never saved, removed, or cleared with the file.
     */
    public static Object getObject(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(AppConfig.USERINFO, Context.MODE_PRIVATE);
        String value = sp.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            // The stored class must still be loadable and match the stream's serialVersionUID.
            // Otherwise readObject throws and the catch below returns null.
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            // Broken Base64, a corrupt stream or a class mismatch all end here as null, which
            // callers cannot tell apart from a key that was never saved.
            return null;
        }
    }
}
