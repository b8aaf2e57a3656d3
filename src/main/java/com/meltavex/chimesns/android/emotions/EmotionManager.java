/*
 * A single enum instance reads the emotion config once, on the first lookup or page request, into
 * a map keyed by name. getEmotion reads that map, and loadEmotionPages copies its values in order
 * and hands them to EmotionPage.paginate.
 */
package com.meltavex.chimesns.android.emotions;

import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.emotions.model.Emotion;
import com.meltavex.chimesns.android.emotions.model.EmotionPage;
import com.meltavex.chimesns.android.emotions.model.InternalEmotionConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The built-in emotions (assets/emotions/config), looked up by name ("(smile)") and cut into
 * panel pages of 27 (a 4x7 grid less the backspace cell).
 */
public enum EmotionManager {
    INSTANCE;

    public static final int PAGE_SIZE = 27;

    private Map<String, Emotion> mEmotions;

    /**
     * synchronized so that two threads calling first read the config only once; later calls return
     * the cached map, which is empty when the config could not be read.
     */
    private synchronized Map<String, Emotion> emotions() {
        if (mEmotions == null) {
            // LinkedHashMap keeps config order for the pages; a repeated name replaces the earlier
            // emotion but keeps its first place.
            mEmotions = new LinkedHashMap<String, Emotion>();
            InternalEmotionConfig config = InternalEmotionConfig.read(RenrenApplication.getContext());
            if (config != null && config.internalEmotions != null) {
                for (Emotion emotion : config.internalEmotions) {
                    mEmotions.put(emotion.name, emotion);
                }
            }
        }
        return mEmotions;
    }

    public Emotion getEmotion(String name) {
        // A name missing from the config gives null.
        return emotions().get(name);
    }

    public List<EmotionPage> loadEmotionPages() {
        return EmotionPage.paginate(new ArrayList<Emotion>(emotions().values()), PAGE_SIZE);
    }
}
