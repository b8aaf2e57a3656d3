/*
 * The three states a Resource can report.
 */
package com.meltavex.chimesns.android.service;

public enum ResourceStatus {
    LOADING,

    SUCCESS,

    ERROR
}
