/*
 * A Gson page of friend applications: friend_apply_list carries the FriendEntity rows, with
 * page_size and count alongside.
 */
package com.meltavex.chimesns.android.network.entity;

import com.meltavex.chimesns.android.base.BaseGsonEntity;

import java.util.List;

public class FriendRequestEntity extends BaseGsonEntity {
    public int page_size;
    public int count;

    public List<FriendEntity> friend_apply_list;
}
