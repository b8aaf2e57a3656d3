/*
 * A static flag, true by default, that any code may read or reset.
 */
package com.meltavex.chimesns.android.chat;

public class FreshmanGroupReferences {
    public static boolean enabled = true;// 新生群开关
}
