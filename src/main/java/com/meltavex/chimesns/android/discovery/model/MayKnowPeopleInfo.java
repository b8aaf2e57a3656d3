/*
 * Wraps a list of friend items in a public mutable field, storing the passed list itself.
 */
package com.meltavex.chimesns.android.discovery.model;

import com.meltavex.chimesns.android.friends.FriendItem;

import java.util.List;

public class MayKnowPeopleInfo {
    public List<FriendItem> friends;

    public MayKnowPeopleInfo(List<FriendItem> items) {
        this.friends = items;
    }
}
