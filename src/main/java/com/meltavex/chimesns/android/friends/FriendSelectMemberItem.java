/*
 * Holds a selected member's id and name; the two-argument constructor sets type to 1, and the
 * empty one leaves it at 0.
 */
package com.meltavex.chimesns.android.friends;

public class FriendSelectMemberItem {
    public long userId;
    public String name;
    public int type;

    public FriendSelectMemberItem() {
    }

    public FriendSelectMemberItem(long userId, String name) {
        this.userId = userId;
        this.name = name;
        this.type = 1;
    }
}
