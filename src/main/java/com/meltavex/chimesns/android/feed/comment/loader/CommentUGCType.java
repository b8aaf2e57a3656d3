/*
 * Marker for int content-type arguments, kept in source only and absent at runtime.
 */
package com.meltavex.chimesns.android.feed.comment.loader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CommentUGCType {
}
