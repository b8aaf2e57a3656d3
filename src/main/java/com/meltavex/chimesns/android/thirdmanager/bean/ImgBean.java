/*
 * Plain holder for one image's URL with its width and height.
 */
package com.meltavex.chimesns.android.thirdmanager.bean;

public class ImgBean {
    public String url;
    public int width;
    public int height;
}
