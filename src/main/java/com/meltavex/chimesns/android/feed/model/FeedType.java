/*
 * Empty interface that declares no members or constants.
 */
package com.meltavex.chimesns.android.feed.model;

public interface FeedType {
}
