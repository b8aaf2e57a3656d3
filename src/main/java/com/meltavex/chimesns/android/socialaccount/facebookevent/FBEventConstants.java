/*
 * Declares an interface that has no constants and no methods.
 */
package com.meltavex.chimesns.android.socialaccount.facebookevent;

public interface FBEventConstants
{
}
