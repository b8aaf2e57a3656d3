/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.meltavex.chimesns.android.account;

public class DeveloperKey {
}
