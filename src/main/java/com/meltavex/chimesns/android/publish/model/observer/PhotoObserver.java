/*
 * Observer for photo additions, removals and wholesale changes; none of these calls carries
 * arguments.
 */
package com.meltavex.chimesns.android.publish.model.observer;

public interface PhotoObserver extends PublishParamsObserver {
    void onPhotoAdded();
    void onPhotoRemoved();
    void onPhotosChanged();
}
