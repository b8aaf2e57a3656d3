/*
 * Holds status, userFrom and dimension integers, a list of URL strings and two lines of text.
 */
package com.meltavex.chimesns.android.profile.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class RelationEntity extends BaseGsonEntity {

    public int status;
    public int userFrom;
    public List<String> urls;
    public String firstLine;
    public String secondLine;
    public int dimension;

}
