/*
 * Parses one extra block; EndExtraReader calls setAdditionalData before parseData.
 */
package com.meltavex.android.lib.ext.apkextra.base;

public interface IExtraData<T> {
    void setAdditionalData(byte[] data);

    void parseData(byte[] rawData) throws Exception;
}
