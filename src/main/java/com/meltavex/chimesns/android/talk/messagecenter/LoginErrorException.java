/*
 * Adds errorCode2 to a ConnectionException. doConnect throws (2, 3) when no auth challenge arrives
 * and (1, 1) when login gets no success.
 */
package com.meltavex.chimesns.android.talk.messagecenter;

public class LoginErrorException extends ConnectionException {

  private static final long serialVersionUID = 7702052136720425360L;

  public int errorCode2;

  public LoginErrorException(int error) {
    this.errorCode2 = error;
  }

  public LoginErrorException(int error, int code) {
    super(code);
    errorCode2 = error;
  }
}
