/*
 * Marks an int as a feed privacy value (99, 0 or -1); the annotation is kept in source only.
 */
package com.meltavex.chimesns.android.feed.privacy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FeedPrivacy {
}
