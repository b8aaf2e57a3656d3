/*
 * Defines the two outcomes of a feed model load: the typed result, or an error code and message.
 */
package com.meltavex.chimesns.android.feed.model.loader;

import com.meltavex.chimesns.android.feed.model.FeedModel;

public interface FeedModelLoaderCallback<T extends FeedModel> {
	public void onSuccess(T result);
	public void onError(int errorCode, String message);
}
