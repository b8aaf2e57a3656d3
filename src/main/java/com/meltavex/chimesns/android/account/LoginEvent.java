/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.meltavex.chimesns.android.account;

public class LoginEvent {
}
