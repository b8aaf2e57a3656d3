package com.meltavex.chimesns.android.feed.model.loader;

import com.meltavex.chimesns.android.feed.model.FeedModel;

/**
 * Each implementation sends one request per load call and reports the outcome once to the
 * callback.
 */
public interface FeedModelLoader <T extends FeedModel> {
	/**
	 *  Load Feed Model and report the result to the callback.
	 * @param callback
	 */
	public void load(FeedModelLoaderCallback<T> callback);
}
