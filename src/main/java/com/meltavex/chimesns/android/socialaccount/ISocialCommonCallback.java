/*
 * Empty callback interface that declares no methods for implementers.
 */
package com.meltavex.chimesns.android.socialaccount;

public interface ISocialCommonCallback {

}
