/*
 * Holds one loaded result: the users so far, the current page counted from 1, and whether more
 * pages exist.
 */
package com.meltavex.chimesns.android.feed.detail.interaction;

import java.util.List;

public class InteractionUserList {
    public boolean hasMore = false;
    public int page = 1;
    public List<InteractionUser> users;
}
