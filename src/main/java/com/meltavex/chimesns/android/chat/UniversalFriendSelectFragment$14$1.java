/*
 * Runnable posted once members are invited to an existing room: it hides the progress bar, empties
 * the three selection lists, broadcasts a member-count update for mRoom's id and goes back.
 */
package com.meltavex.chimesns.android.chat;

import android.content.Intent;

class UniversalFriendSelectFragment$14$1
  implements Runnable
{
  final UniversalFriendSelectFragment$14 this$1;

  UniversalFriendSelectFragment$14$1(UniversalFriendSelectFragment$14 outer)
  {
    this.this$1 = outer;
  }

  @Override
  public void run()
  {
    this.this$1.fragment.dismissProgressBar();
    this.this$1.fragment.nameList.clear();
    this.this$1.fragment.idList.clear();
    this.this$1.fragment.contactList.clear();
    // This intent carries only the sid, with no num extra.
    Intent localIntent = new Intent("update_discuss_group_people_num");
    localIntent.putExtra("sid", this.this$1.fragment.mRoom.roomId);
    this.this$1.fragment.mActivity.sendBroadcast(localIntent);
    this.this$1.fragment.mActivity.onBackPressed();
  }
}
