/*
 * Plain holder for a link's caption, URL, size and influencer.
 */
package com.meltavex.chimesns.android.thirdmanager.bean;

public class LinkBean {
    public String caption;
    public String url;
    public LinkInflBean influencer;
    public int width;
    public int height;
}
