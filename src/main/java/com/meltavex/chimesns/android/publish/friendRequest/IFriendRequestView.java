/*
 * Declares no methods; FriendRequestDialog implements it.
 */
package com.meltavex.chimesns.android.publish.friendRequest;

public interface IFriendRequestView {

}
