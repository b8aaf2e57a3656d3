/*
 * Observer for the third-party social accounts in the params bundle: it is told the latest list
 * and can also filter a list it is given.
 */
package com.meltavex.chimesns.android.publish.model.observer;

import com.meltavex.chimesns.android.socialaccount.SocialAccount;

import java.util.ArrayList;

public interface ThirdPartUserObserver extends PublishParamsObserver {
	/**
	 * 当参数Bundle中第三方用户发生改变时通知
	 * @param users 参数Bundle中最新第三方用户
	 */
	void onThirdPartUsersChanged(ArrayList<SocialAccount> users);
	
	/**
	 * 过滤第三方用户
	 */
	ArrayList<SocialAccount> filterThirdPartUsers(ArrayList<SocialAccount> users);
}
