/*
 * Runnable posted when an invitation request matches an error response. It hides the progress bar,
 * makes the done button clickable again with a label and color chosen by action type, and sets the
 * select view's visibility. It then shows the Iq's error text as a toast. Unlike the creation
 * error path, it leaves the selection lists as they were.
 */
package com.meltavex.chimesns.android.chat;

import android.view.View;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.talk.xmpp.node.Iq;
import com.meltavex.chimesns.android.utils.Methods;

class UniversalFriendSelectFragment$14$2
  implements Runnable
{
  final UniversalFriendSelectFragment$14 this$1;
  final Iq val$iq;

  UniversalFriendSelectFragment$14$2(UniversalFriendSelectFragment$14 outer, Iq paramIq)
  {
    this.this$1 = outer;
    this.val$iq = paramIq;
  }

  @Override
  public void run()
  {
    this.this$1.fragment.dismissProgressBar();
    this.this$1.fragment.mSelectDoneBtn.setClickable(true);
    // With one friend selected, type 2 reads "Invite (1)" while types 1 and 3 read plain "Create",
    // because they count only from two. With nothing selected and 25 friends in total, an unlisted
    // type reads "Done (25)".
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
    this.this$1.fragment.mSelectDoneBtn.setTextColor(this.this$1.fragment.mActivity.getResources().getColor(R.color.view_link_text_color));
    // Action type 12 is the only case that keeps the select view visible.
    if (this.this$1.fragment.mActionType == 12)
      this.this$1.fragment.mSelectView.setVisibility(View.VISIBLE);
    else
      this.this$1.fragment.mSelectView.setVisibility(View.GONE);
    // The toast text is whatever error message the matched Iq carries.
    Methods.showToastWithFlag(this.val$iq.getErrorMsg(), true);
  }
}
