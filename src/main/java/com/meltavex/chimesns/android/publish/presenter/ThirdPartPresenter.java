/*
 * Presenter contract for reading and replacing the selected third-party social accounts,
 * optionally together with a privacy value.
 */
package com.meltavex.chimesns.android.publish.presenter;

import com.meltavex.chimesns.android.socialaccount.SocialAccount;

import java.util.ArrayList;

public interface ThirdPartPresenter extends PublishPresenter {
	ArrayList<SocialAccount> getThirdPartUsers();
	void setThirdPartUsers(ArrayList<SocialAccount> users);
	void setThirdPartUsers(ArrayList<SocialAccount> users, int privacy);
}
