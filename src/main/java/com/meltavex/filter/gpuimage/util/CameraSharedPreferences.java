/*
 * Opens the camera_setting preferences in multi-process mode and keeps an editor for them. With a
 * null context both fields stay null.
 */
package com.meltavex.filter.gpuimage.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CameraSharedPreferences {

    private SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public CameraSharedPreferences(Context context) {
        if (context != null) {
            preferences = context.getSharedPreferences("camera_setting",
                    Context.MODE_MULTI_PROCESS);
            editor = preferences.edit();
        }

    }

}
