/*
 * Plain serializable record of one visitor row, filled by ProfileViewerFragment.parseVisitors and
 * shown by ProfileViewerViewHolder.
 */
package com.meltavex.chimesns.android.visitor;

import java.io.Serializable;

public class ProfileVisitor implements Serializable {
    public String name;
    public String from;
    public long time;
    public long userId;
    public int visitType;
    public int gender;
    public boolean isFriend;
    public int shareFriendsCount;
    public String headUrl;
}
