/*
 * Checked exception carrying an integer error code, left at 0 by the no-argument constructor.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = -3373091015193093620L;
	public int errorCode;

	public ConnectionException() {}

	public ConnectionException(int error) {
		errorCode = error;
	}

}
