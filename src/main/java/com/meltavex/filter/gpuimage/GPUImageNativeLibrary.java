package com.meltavex.filter.gpuimage;

public class GPUImageNativeLibrary {

	// 初始化加载函数库
	static {
		// Runs once, on first use of the class; a missing library throws UnsatisfiedLinkError
		// here.
		System.loadLibrary("Encrypt_Picture");
	}

	/** 文件内容解密
	 * @param dataSource
	 * @param dataSize
	 */
	public static native int DecryptFile(byte[] dataSource, int dataSize);
	
}
