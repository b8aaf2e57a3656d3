/*
 * Runnable posted to the fragment's handler once a room has been created. It hides the progress
 * bar, broadcasts the room's member count and opens the chat screen for the new room. It then
 * empties the fragment's three selection lists and finishes the hosting activity, working on the
 * room captured at construction and the fragment reached through the enclosing CreateRoom
 * callback.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Intent;

import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Room;
import com.meltavex.chimesns.android.talk.db.module.Session;

class UniversalFriendSelectFragment$12$1
  implements Runnable
{
  final UniversalFriendSelectFragment$12 this$1;
  final Room val$room;

  UniversalFriendSelectFragment$12$1(UniversalFriendSelectFragment$12 outer, Room paramRoom)
  {
    this.this$1 = outer;
    this.val$room = paramRoom;
  }

  @Override
  public void run()
  {
    this.this$1.fragment.dismissProgressBar();
    Intent localIntent = new Intent("update_discuss_group_people_num");
    localIntent.putExtra("sid", this.val$room.roomId);
    // The count is the selected contacts plus one, so three chosen contacts broadcast 4; it is
    // read here, before the lists are cleared below, when clearing first would give 1.
    localIntent.putExtra("num", 1 + this.this$1.fragment.contactList.size());
    this.this$1.fragment.mActivity.sendBroadcast(localIntent);
    // Action type 4 with a pending forwarded message opens the chat in forward mode carrying that
    // message, and every other case opens it normally. The unread argument subtracts the room's
    // unread count from the global tally only when the room sends notifications, so 10 in total
    // with 3 unread in the room gives 7.
    if ((this.this$1.fragment.mActionType == 4) && (this.this$1.fragment.forwardMessageHistory != null))
      ChatContentFragment.show(this.this$1.fragment.mActivity, Long.parseLong(this.val$room.roomId), this.val$room.roomName, 1 + this.this$1.fragment.contactList.size(), Session.sUnReadNotificationSingleAndDiscussCount - (this.val$room.isSendNotification ? this.val$room.unreadCount.intValue() : 0), MessageSource.GROUP, ChatAction.FORWARD_MESSAGE, this.this$1.fragment.forwardMessageHistory);
    else
      ChatContentFragment.show(this.this$1.fragment.mActivity, Long.parseLong(this.val$room.roomId), this.val$room.roomName, 1 + this.this$1.fragment.contactList.size(), Session.sUnReadNotificationSingleAndDiscussCount - (this.val$room.isSendNotification ? this.val$room.unreadCount.intValue() : 0), MessageSource.GROUP, ChatAction.NORMAL_MESSAGE);
    // Clearing comes after both show calls, since they read contactList's size.
    this.this$1.fragment.contactList.clear();
    this.this$1.fragment.nameList.clear();
    this.this$1.fragment.idList.clear();
    this.this$1.fragment.updateAdapter();
    // The settings finish action is broadcast before this activity finishes itself.
    this.this$1.fragment.mActivity.sendBroadcast(new Intent("setting_finish_self_action"));
    this.this$1.fragment.mActivity.finish();
  }
}
