/*
 * Loads the bundled emotion list by reading the asset text at emotions/config and parsing it as
 * JSON with Gson. Gson uses the field names internalEmotions, name and assetsPath as the JSON
 * keys.
 */
package com.meltavex.chimesns.android.emotions.model;

import android.content.Context;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.utils.AssetsUtil;

import java.util.List;

public class InternalEmotionConfig {
    public List<Emotion> internalEmotions;
    private static final String CONFIG_PATH = "emotions/config";
    private static final String TAG = "InternalEmotionConfig";

    public static InternalEmotionConfig read(Context context) {
        String configStr = AssetsUtil.readAssetText(context, CONFIG_PATH);
        if (configStr != null) {
            Gson gson = new Gson();
            // Null is returned when the asset text is unavailable, whereas malformed JSON makes
            // Gson throw instead.
            return gson.fromJson(configStr, InternalEmotionConfig.class);
        } else {
            return null;
        }
    }

}
