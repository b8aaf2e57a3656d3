/*
 * Marks int values as media types; SOURCE retention drops the annotation from compiled classes.
 */
package com.meltavex.chimesns.android.feed.media;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FeedMediaType {
}
