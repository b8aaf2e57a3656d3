/*
 * Pairs a title string with an integer count, both set by the constructor.
 */
package com.meltavex.chimesns.android.discovery.model;

import java.io.Serializable;

public class AcademyTitleInfo implements Serializable {
    public String title;
    public int count;

    public AcademyTitleInfo(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
