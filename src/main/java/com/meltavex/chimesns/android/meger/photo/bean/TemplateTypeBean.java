/*
 * Pairs a type name with a selected flag. Both are set by the constructor and remain public and
 * mutable.
 */
package com.meltavex.chimesns.android.meger.photo.bean;

public class TemplateTypeBean {
    public String name;
    public boolean selected;

    public TemplateTypeBean(String name, boolean selected){
        this.name = name;
        this.selected = selected;
    }
}
