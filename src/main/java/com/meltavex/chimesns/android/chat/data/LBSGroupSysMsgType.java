/*
 * Declares an empty class that has no fields or methods.
 */
package com.meltavex.chimesns.android.chat.data;

public class LBSGroupSysMsgType {
}
