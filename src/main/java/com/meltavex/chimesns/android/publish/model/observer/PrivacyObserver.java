/*
 * Observer that is given the new privacy value as an int when it changes.
 */
package com.meltavex.chimesns.android.publish.model.observer;

public interface PrivacyObserver extends PublishParamsObserver {
    void onPrivacyChanged2(int privacy);
}
