/*
 * Holds a news entry's source name, link, thumbnail and comment text as public string fields.
 */
package com.meltavex.chimesns.android.chat.data;

public class NewsSource {
    public String sourceName;
    public String sourceUrl;
    public String thumbUrl;
    public String commentContent;
}
