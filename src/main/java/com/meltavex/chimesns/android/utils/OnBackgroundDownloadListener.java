package com.meltavex.chimesns.android.utils;

/**
 * Declares no methods, so implementing it requires nothing at all.
 */
public interface OnBackgroundDownloadListener {
}
