package com.meltavex.chimesns.android.talk.db.orm.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meltavex.chimesns.android.talk.db.orm.Model;

import java.util.ArrayList;
import java.util.Arrays;

public final class ReflectionUtils {
    // joins the items of a list stored in one column
    private static final String LIST_SEPARATOR = "\u0001";

    private ReflectionUtils() {
    }

    /**
     * The application meta-data value of the manifest, or null when it has none.
     */
    public static Object getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(name);
        } catch (Exception e) {
            Log.w("Couldn't find meta-data: " + name, e);
            return null;
        }
    }

    public static boolean isModel(Class<?> type) {
        return isSubclassOf(type, Model.class);
    }

    public static boolean isSubclassOf(Class<?> type, Class<?> superClass) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c == superClass) {
                return true;
            }
        }
        return false;
    }

    public static String getStringFromArrayList(ArrayList<String> list) {
        return list == null ? null : TextUtils.join(LIST_SEPARATOR, list);
    }

    public static ArrayList<String> getArrayListFromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(text.split(LIST_SEPARATOR, -1)));
    }
}
