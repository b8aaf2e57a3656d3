/*
 * Presenter contract with one call, which opens the privacy settings.
 */
package com.meltavex.chimesns.android.publish.presenter;

public interface PrivacyPresenter extends PublishPresenter {
	void openPrivacySettings();
}
