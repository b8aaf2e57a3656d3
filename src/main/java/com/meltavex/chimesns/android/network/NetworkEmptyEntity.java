/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavex.chimesns.android.network;

public class NetworkEmptyEntity {
}
