/*
 * Reads an extra block from an APK file into the given IExtraData.
 */
package com.meltavex.android.lib.ext.apkextra.base;

import java.io.File;

public interface IExtraReader {
    void readExtra(File apkFile, IExtraData extraData) throws Exception;
}
