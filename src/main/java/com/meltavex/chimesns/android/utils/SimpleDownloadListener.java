/*
 * Empty abstract base implementing OnBackgroundDownloadListener; concrete subclasses must supply
 * its methods.
 */
package com.meltavex.chimesns.android.utils;

public abstract class SimpleDownloadListener implements OnBackgroundDownloadListener {

}
