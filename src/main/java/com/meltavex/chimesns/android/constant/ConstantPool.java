package com.meltavex.chimesns.android.constant;

/**
 * 常量池<br>
 * 用法：interface->final class->StaticConstant<br>
 */
public interface ConstantPool {

	/**
	 * sharedPreference存值
	 */
	public static final class SharedPreferenceKey{

	}
}
