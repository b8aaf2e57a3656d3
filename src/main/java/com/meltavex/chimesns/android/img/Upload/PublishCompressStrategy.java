package com.meltavex.chimesns.android.img.Upload;

/**
 * 发Feed时图片压缩策略
 */
public class PublishCompressStrategy implements CompressStrategy {

}
