/*
 * Empty interface with no members; it declares nothing to implement.
 */
package com.meltavex.chimesns.android.contact;

public interface AddFriendState {
}
