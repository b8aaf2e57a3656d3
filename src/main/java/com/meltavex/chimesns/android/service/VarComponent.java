/*
 * Keeps the current BaseActivity, its Resources and an audio directory path in statics.
 * getResources returns null until setActivity stores a non-null activity.
 */
package com.meltavex.chimesns.android.service;

import android.content.res.Resources;

import com.meltavex.chimesns.android.base.view.BaseActivity;
import com.meltavex.chimesns.android.utils.Methods;

public final class VarComponent {

	private static BaseActivity activity;
	/**
	 * The audio path is resolved once, when the class loads, with a trailing slash appended.
	 */
	public static final String audioPath = Methods.resolveFilePath("Audio") + "/";
	public static BaseActivity getActivity() {
		return activity;
	}

	public static void setActivity(BaseActivity activity) {
		VarComponent.activity = activity;
	}

	public static Resources getResources() {
		return VarComponent.activity != null ? VarComponent.activity
				.getResources() : null;
	}

}
