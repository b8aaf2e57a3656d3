/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.meltavex.chimesns.android.profile.entity;

public class ProfileInfoType {
}
