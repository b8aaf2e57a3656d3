package com.meltavex.chimesns.android.discovery.util;

/**
 * Read mode of the article screen.
 */
public class URL2io {

    /**
     * Posted when read mode is turned on or off; ArticleDetailFragment reloads the article then.
     */
    public static class ReadModeEvent {
    }
}
