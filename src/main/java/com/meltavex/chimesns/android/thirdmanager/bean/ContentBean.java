/*
 * An empty class that declares no fields or methods.
 */
package com.meltavex.chimesns.android.thirdmanager.bean;

public class ContentBean {
}
