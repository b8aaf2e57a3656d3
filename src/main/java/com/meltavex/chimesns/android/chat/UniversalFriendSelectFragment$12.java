/*
 * CreateRoom subclass bound to one UniversalFriendSelectFragment that moves both outcomes of a
 * room-creation request onto the fragment's static handler. onRoomCreated runs the base handler
 * and then posts the success runnable with the room. onMatched runs the base handler and then
 * posts the error runnable with the Iq.
 */
package com.meltavex.chimesns.android.chat;

import com.meltavex.chimesns.android.talk.actions.action.responsable.CreateRoom;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.xmpp.XMPPNode;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;

import java.util.ArrayList;

class UniversalFriendSelectFragment$12 extends CreateRoom
{
  /**
   * The fragment whose views and lists both posted runnables read and change.
   */
  final UniversalFriendSelectFragment fragment;

  UniversalFriendSelectFragment$12(UniversalFriendSelectFragment paramUniversalFriendSelectFragment, ArrayList paramArrayList)
  {
    super(paramArrayList);
    this.fragment = paramUniversalFriendSelectFragment;
  }

  @Override
  public final void handleResponse(XMPPNode paramXMPPNode)
  {
    Iq localIq = (Iq)paramXMPPNode;
    // Every response is treated as a successful creation; failures arrive through onMatched.
    onRoomCreated(localIq);
  }

  @Override
  public final void onMatched(XMPPNode paramXMPPNode)
  {
    Iq localIq = (Iq)paramXMPPNode;
    super.onMatched(localIq);
    UniversalFriendSelectFragment.mHandler.post(new UniversalFriendSelectFragment$12$2(this, localIq));
  }

  @Override
  public final void onRoomCreated(Iq paramIq)
  {
    super.onRoomCreated(paramIq);
    // room is read only after the base handler has run, and the value is handed to the runnable
    // here rather than looked up when it runs.
    Room localRoom = this.room;
    UniversalFriendSelectFragment.mHandler.post(new UniversalFriendSelectFragment$12$1(this, localRoom));
  }
}
