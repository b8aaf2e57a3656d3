/*
 * Declares no members; it is an empty interface in the billing package.
 */
package com.meltavex.chimesns.android.billing;

public interface PayType {
}
