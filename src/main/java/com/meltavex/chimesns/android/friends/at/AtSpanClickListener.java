/*
 * Click handler for a mention link; it opens the profile of the stored user id.
 */
package com.meltavex.chimesns.android.friends.at;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.chimesns.android.profile.fragment.ProfileFragment;

public class AtSpanClickListener implements View.OnClickListener {

	private Context mContext;
	private String  mUserId;
	private String  mUserName;

	public AtSpanClickListener(Context context, String userId, String userName) {
		mContext = context;
		mUserId = userId;
		mUserName = userName;

	}

	@Override
	public void onClick(View v) {
		// An empty id does nothing, and a non-numeric id is printed and ignored, so a bad mention
		// never opens a profile.
		if (TextUtils.isEmpty(mUserId)) {
			return;
		}
		try {
			long id;
			id = Long.parseLong(mUserId);
			ProfileFragment.show(mContext, id);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
