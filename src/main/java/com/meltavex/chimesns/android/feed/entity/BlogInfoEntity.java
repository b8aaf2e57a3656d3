/*
 * Plain holder for one blog post's fields, which callers read and write directly.
 */
package com.meltavex.chimesns.android.feed.entity;

public class BlogInfoEntity {
    public long id;
    public String title;
    public String head_url;
    public long user_id;
    public String user_name;
    public long time;
    public String content;
    public int comment_count;
}
