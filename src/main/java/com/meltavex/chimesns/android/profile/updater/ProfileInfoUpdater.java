/*
 * Each updater implements update, which starts a save and reports its outcome to the given
 * callback.
 */
package com.meltavex.chimesns.android.profile.updater;

public interface ProfileInfoUpdater {
    public void update(ProfileInfoUpdateCallback callback);
}
