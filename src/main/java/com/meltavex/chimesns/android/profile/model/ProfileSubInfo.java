/*
 * Common type of profile sections, each parcelable and marked Cloneable, told apart by the integer
 * code from getSubInfoType.
 */
package com.meltavex.chimesns.android.profile.model;

import android.os.Parcelable;

public interface ProfileSubInfo extends Parcelable, Cloneable {

    public int getSubInfoType();
}
