package com.meltavex.chimesns.android.utils;

/**
 * Declares two type parameters, R and E, and no methods.
 */
public interface RenrenCallback<R, E> {

}
