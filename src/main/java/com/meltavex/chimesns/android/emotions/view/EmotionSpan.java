/*
 * Draws an emotion's asset image inline in text as an 18dp square. getDrawable decodes the asset
 * bitmap on first use and keeps it in a static cache shared by all spans. The cache is keyed by
 * emotion name and holds weak references, so unused drawables can be collected and then decoded
 * again on a later call.
 */
package com.meltavex.chimesns.android.emotions.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.meltavex.chimesns.android.emotions.model.Emotion;
import com.meltavex.chimesns.android.utils.AssetsUtil;
import com.meltavex.chimesns.android.utils.DisplayUtil;
import com.meltavex.chimesns.android.utils.VerticalImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class EmotionSpan extends VerticalImageSpan {

    private static final String TAG = "EmotionSpan";
    private static final int SIZE_DP = 18;
    private Context mContext;
    private Emotion mEmotion;
    /**
     * Because the key is the emotion name, two emotions with the same name share one drawable.
     */
    private static HashMap<String, WeakReference<Drawable>> sDrawableCache = new HashMap<>();

    public EmotionSpan(Context context, Emotion emotion) {
        super(context, AssetsUtil.getAssetUri(emotion.assetsPath));
        mContext = context;
        mEmotion = emotion;
    }

    private Drawable getDrawableCache() {
        if (sDrawableCache.containsKey(mEmotion.name)) {
            WeakReference<Drawable> weakReferenceDrawable = sDrawableCache.get(mEmotion.name);
            if (weakReferenceDrawable != null) {
                // get() returns null once the drawable has been collected, and getDrawable then
                // decodes it again.
                return weakReferenceDrawable.get();
            }
        }
        return null;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = getDrawableCache();
        if (drawable != null) {
            return drawable;
        }

        InputStream inputStream = null;
        try {
            inputStream = mContext.getAssets().open(mEmotion.assetsPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // decodeStream returns null for data it cannot decode. In that case nothing is cached
            // and null is returned, just as after an IOException.
            if (bitmap != null) {
                drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                // The bounds fix the drawn size whatever the bitmap's pixel size.
                drawable.setBounds(0, 0,
                        DisplayUtil.dpToPx(SIZE_DP),
                        DisplayUtil.dpToPx(SIZE_DP));
                sDrawableCache.put(mEmotion.name, new WeakReference<>(drawable));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }
}
