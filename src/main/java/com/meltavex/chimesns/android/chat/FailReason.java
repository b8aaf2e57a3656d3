package com.meltavex.chimesns.android.chat;

public class FailReason {

	/** {@link FailReason}原因 */
	public static enum FailType {
		/**
		 * SUCCESS is the only value that is not a failure.
		 */
		SUCCESS,
		/** 读取IO错误 */
		IO_ERROR,
		/** 磁盘空间不足 */
		DISK_NO_SPACE,
		/** 图片解码失败 */
		DECODING_ERROR,
		/** 网络结果不允许下载 */
		NETWORK_DENIED,
		/** 不允许下载图片 */
		DONOT_ALLOW_DOWNLOAD,
		/** 内存不足 */
		OUT_OF_MEMORY,
		/** 未知原因 */
		UNKNOWN
	}
}
