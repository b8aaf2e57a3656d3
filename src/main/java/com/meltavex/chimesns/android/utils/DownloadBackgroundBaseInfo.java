/*
 * Serializable pair of a download's source url and target path, both empty by default.
 */
package com.meltavex.chimesns.android.utils;

import java.io.Serializable;

public class DownloadBackgroundBaseInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String url = "";
	public String path = "";
	
}
