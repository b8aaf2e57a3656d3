/*
 * Turns emotion names into image spans. createEmotionSpan wraps a single name, while parseEmotions
 * scans text for parenthesized keys and attaches a span over each key the emotion manager
 * recognizes.
 */
package com.meltavex.chimesns.android.emotions.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meltavex.chimesns.android.emotions.EmotionManager;
import com.meltavex.chimesns.android.emotions.model.Emotion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmotionSpanParser {

    /**
     * Matches a parenthesized run of ASCII letters, digits or CJK ideographs, such as (smile), and
     * the parentheses are part of the match.
     */
    static final Pattern pattern = Pattern.compile("\\([a-zA-Z0-9\u4E00-\u9FA5]+?\\)");

    public static CharSequence createEmotionSpan(Context context, Emotion emotion) {
        // The span covers the name text itself, so the underlying string still reads as the name.
        SpannableStringBuilder builder = new SpannableStringBuilder(emotion.name);
        builder.setSpan(new EmotionSpan(context, emotion), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    public static CharSequence parseEmotions(Context context, CharSequence cs) {

        if (TextUtils.isEmpty(cs)) {
            // Null or empty input is returned unchanged.
            return cs;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(cs);
        Matcher matcher = pattern.matcher(cs);
        while (matcher.find()) {
            String emotionKey = matcher.group();
            // The lookup uses the full match, parentheses included, and unknown keys stay plain
            // text.
            Emotion emotion = EmotionManager.INSTANCE.getEmotion(emotionKey);
            if (emotion != null) {
                EmotionSpan emotionSpan = new EmotionSpan(context, emotion);
                builder.setSpan(emotionSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
