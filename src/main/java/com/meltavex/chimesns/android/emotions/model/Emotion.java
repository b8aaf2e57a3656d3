/*
 * Pairs an emotion's name, which serves as its inserted text and cache key, with the asset path of
 * its image.
 */
package com.meltavex.chimesns.android.emotions.model;

public class Emotion {
    public String name;
    public String assetsPath;

    public Emotion() {
    }

    public Emotion(String name, String assetsPath) {
        this.name = name;
        this.assetsPath = assetsPath;
    }
}
