/*
 * InviteSomeone subclass for one room and list of invitees that reports outcomes to
 * UniversalFriendSelectFragment through its static handler. handleResponse sends every response to
 * onInvited, which runs the base handler and then posts the success runnable. onMatched runs the
 * base handler and then posts the error runnable carrying the Iq.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.talk.actions.action.responsable.InviteSomeone;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;

import java.util.ArrayList;

class UniversalFriendSelectFragment$14 extends InviteSomeone
{
  /**
   * The success runnable reads the room id from this fragment's mRoom, not from the Room given to
   * the superclass.
   */
  final UniversalFriendSelectFragment fragment;

  UniversalFriendSelectFragment$14(UniversalFriendSelectFragment paramUniversalFriendSelectFragment, Room paramRoom, ArrayList paramArrayList)
  {
    super(paramRoom, paramArrayList);
    this.fragment = paramUniversalFriendSelectFragment;
  }

  @Override
  public final void handleResponse(XMPPNode paramXMPPNode)
  {
    Iq localIq = (Iq)paramXMPPNode;
    // Every response routes to onInvited; failures come through onMatched.
    onInvited(localIq);
  }

  @Override
  public final void onMatched(XMPPNode paramXMPPNode)
  {
    Iq localIq = (Iq)paramXMPPNode;
    super.onMatched(localIq);
    UniversalFriendSelectFragment.mHandler.post(new UniversalFriendSelectFragment$14$2(this, localIq));
  }

  @Override
  public final void onInvited(Iq paramIq)
  {
    super.onInvited(paramIq);
    // Only this callback is captured; the lists are cleared and the room id read when the runnable
    // runs.
    UniversalFriendSelectFragment.mHandler.post(new UniversalFriendSelectFragment$14$1(this));
  }
}
