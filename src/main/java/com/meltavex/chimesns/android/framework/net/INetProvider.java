/*
 * Empty marker interface that HttpProvider implements; it declares no operations.
 */
package com.meltavex.chimesns.android.framework.net;

public interface INetProvider {

}
