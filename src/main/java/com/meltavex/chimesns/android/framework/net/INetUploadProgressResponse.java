/*
 * Adds upload progress and completion-with-error-code callbacks to the base network response.
 */
package com.meltavex.chimesns.android.framework.net;

public abstract class INetUploadProgressResponse extends INetResponse
{
	public abstract void onUploadProgress(int progress);
	
	public abstract void onUploadComplete(int errorCode);
}
