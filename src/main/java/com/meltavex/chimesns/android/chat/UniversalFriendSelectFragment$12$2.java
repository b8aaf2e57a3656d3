/*
 * Runnable posted when a room-creation request matches an error response. It puts the fragment's
 * done button back into a clickable, labelled state, sets the select view's visibility and shows
 * the response's error text as a toast. For action type 3 it first drops mContact from the name,
 * id and contact lists.
 */
package com.meltavex.chimesns.android.chat;

import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;

class UniversalFriendSelectFragment$12$2
  implements Runnable
{
  final UniversalFriendSelectFragment$12 this$1;
  final Iq val$iq;

  UniversalFriendSelectFragment$12$2(UniversalFriendSelectFragment$12 outer, Iq paramIq)
  {
    this.this$1 = outer;
    this.val$iq = paramIq;
  }

  @Override
  public void run()
  {
    if (this.this$1.fragment.mActionType == 3)
    {
      this.this$1.fragment.nameList.remove(this.this$1.fragment.mContact.userName);
      // The id is removed as a Long parsed from userId, so a non-numeric userId throws
      // NumberFormatException here.
      this.this$1.fragment.idList.remove(Long.valueOf(Long.parseLong(this.this$1.fragment.mContact.userId)));
      this.this$1.fragment.removeItemById(this.this$1.fragment.contactList, this.this$1.fragment.mContact.userId);
    }
    this.this$1.fragment.dismissProgressBar();
    this.this$1.fragment.mSelectDoneBtn.setClickable(true);
    // Types 12 and 2 show a count from one selection up, while types 1 and 3 show it only from
    // two. So with one friend selected, type 12 reads "Done (1)" but type 1 reads "Create". Any
    // other type falls back to the total friend count when nothing is selected, so 0 selected of
    // 25 reads "Done (25)". It reads plain "Done" when the total is zero.
    if (this.this$1.fragment.mActionType == 12)
    {
      if (this.this$1.fragment.mSelectedFriendCount > 0)
        this.this$1.fragment.mSelectDoneBtn.setText("Done (" + this.this$1.fragment.mSelectedFriendCount + ")");
      else
        this.this$1.fragment.mSelectDoneBtn.setText("Done");
    }
    else if ((this.this$1.fragment.mActionType == 1) || (this.this$1.fragment.mActionType == 3))
    {
      if (this.this$1.fragment.mSelectedFriendCount > 1)
        this.this$1.fragment.mSelectDoneBtn.setText("Create (" + this.this$1.fragment.mSelectedFriendCount + ")");
      else
        this.this$1.fragment.mSelectDoneBtn.setText("Create");
    }
    else if (this.this$1.fragment.mActionType == 2)
    {
      if (this.this$1.fragment.mSelectedFriendCount > 0)
        this.this$1.fragment.mSelectDoneBtn.setText("Invite (" + this.this$1.fragment.mSelectedFriendCount + ")");
      else
        this.this$1.fragment.mSelectDoneBtn.setText("Invite");
    }
    else if (this.this$1.fragment.mTotalFriendCount > 0)
    {
      if (this.this$1.fragment.mSelectedFriendCount > 0)
        this.this$1.fragment.mSelectDoneBtn.setText("Done (" + this.this$1.fragment.mSelectedFriendCount + ")");
      else
        this.this$1.fragment.mSelectDoneBtn.setText("Done (" + this.this$1.fragment.mTotalFriendCount + ")");
    }
    else
      this.this$1.fragment.mSelectDoneBtn.setText("Done");
    // The link text color is restored whichever label was chosen.
    this.this$1.fragment.mSelectDoneBtn.setTextColor(this.this$1.fragment.mActivity.getResources().getColor(R.color.view_link_text_color));
    // Only action type 12 keeps the select view visible after the failure.
    if (this.this$1.fragment.mActionType == 12)
      this.this$1.fragment.mSelectView.setVisibility(View.VISIBLE);
    else
      this.this$1.fragment.mSelectView.setVisibility(View.GONE);
    Methods.showToastWithFlag(this.val$iq.getErrorMsg(), true);
  }
}
