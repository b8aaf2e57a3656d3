/*
 * Empty interface with no constants declared; implementing it adds nothing.
 */
package com.meltavex.chimesns.android.socialaccount.googletagmanager;

public interface GTMConstants {
}
