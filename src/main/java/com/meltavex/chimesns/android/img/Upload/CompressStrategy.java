package com.meltavex.chimesns.android.img.Upload;

/**
 * 图片压缩策略
 */
public interface CompressStrategy {

}
