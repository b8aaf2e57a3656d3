/*
 * Contract for feed items that can be reshared inside the app. It gives read access to the shared
 * item's names, texts and ids, and to those of its original owner. It also builds a publish task
 * for the share and a preview view that is first created and then bound, and supplies an outside
 * share link and a default comment. Instances travel as Parcelables.
 */
package com.meltavex.chimesns.android.feed.share.internal;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.publish.task.PublishTask;

public interface FeedInternalShareable extends Parcelable {
    String getUserName();

    String getContent();

    String getPhotoUrl();

    String getOwnerUserName();

    String getOwnerContent();

    long getUserId();

    long getOwnerUid();

    long getShareId();

    long getFeedId();

    long getPhotoId();

    int getShareSourceType();

    PublishTask createPublishTask(PublishParamsBundle params);

    View onCreatePublishView(LayoutInflater inflater, ViewGroup parent);

    void onBindPublishView(View root);

    String getThirdShareLink();

    String getDefaultShareComment();
}
