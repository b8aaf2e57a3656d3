/*
 * Wraps Android's default SharedPreferences, reached through RenrenApplication.getContext(). Its
 * typed getters fall back to a caller default, and its putters each open an editor and commit
 * synchronously. Maps of booleans are stored as one string: writeMap serializes the map with Java
 * object serialization and Base64-encodes the bytes, and readMap reverses both steps for the same
 * key. The simple accessors look up the default preferences on every call, so the class holds no
 * state of its own.
 */
package com.meltavex.chimesns.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

public class SharedPrefHelper {

    public static String getString3(String billStByPlartForm) {
        // Passes null as the default, so a missing key yields null rather than an empty string.
        return getStringWithDefault(billStByPlartForm, null,RenrenApplication.getContext());
    }

    private static String getStringWithDefault(String key, String defValue, Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(key, defValue);
    }

    public static Map<String, Boolean> readMap(SharedPreferences mSharedPreferences, String key, Map<String, Boolean> mDefault) {
        Map<String, Boolean> map = mDefault;

        ObjectInputStream inputStream = null;
        ByteArrayInputStream baos = null;
        try {
            // "NO" is a sentinel default: an absent key, or one whose stored text is exactly "NO",
            // returns mDefault without any decoding.
            String base64 = mSharedPreferences.getString(key, "NO");
            if ("NO".equals(base64)) {
                return map;
            }
            byte[] buffer = Base64.decode(base64);
            baos = new ByteArrayInputStream(buffer);
            inputStream = new ObjectInputStream(baos);
            // The cast only checks that the object is a Map; key and value types are not verified
            // until entries are used. On any failure (bad Base64, corrupt stream, a non-Map
            // object) the exception is printed and mDefault is returned.
            map = (Map<String, Boolean>) inputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * The editor is committed here, so any edits already pending on it are written in the same
     * commit. The map must be a Serializable implementation such as HashMap; otherwise writeObject
     * throws, the exception is only printed, and nothing is stored.
     */
    public static void writeMap(SharedPreferences.Editor editor, String key, Map<String, Boolean> defMap) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream outputStream = null;
        try {
            baos = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(baos);
            outputStream.writeObject(defMap);

            // Stored under key as text so readMap can fetch it with getString and pass it to
            // Base64.decode.
            String base64 = new String(Base64.encode(baos.toByteArray()));
            editor.putString(key, base64);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * commit() writes synchronously on the calling thread, and its boolean result is ignored; the
     * other put*2 methods follow the same pattern.
     */
    public static void putInt2(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong2(String key, long value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString2(String key, String value) {
        SharedPreferences prefs =PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean2(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns defValue only when the key is absent; a value stored under key with another type
     * makes SharedPreferences throw ClassCastException.
     */
    public static int getInt2(String key, int defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getContext());
        return prefs.getInt(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getContext());
        return prefs.getLong(key, defValue);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return getStringWithDefault(key, defValue, RenrenApplication.getContext());
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RenrenApplication.getContext());
        return prefs.getBoolean(key, defValue);
    }
}
