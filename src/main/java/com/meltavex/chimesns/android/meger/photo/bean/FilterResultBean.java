/*
 * Declares an empty class with no fields or methods.
 */
package com.meltavex.chimesns.android.meger.photo.bean;

public class FilterResultBean {
}
