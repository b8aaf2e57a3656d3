/*
 * Declares an interface with no members of its own.
 */
package com.meltavex.chimesns.android.profile.updater;

public interface ProfileInfoUpdateType {
}
