/*
 * Holds the HomeTab that a selection refers to in one public field.
 */
package com.meltavex.chimesns.android.home;

public class HomeTabSelectEvent {
  public HomeTab tab;

  public HomeTabSelectEvent(HomeTab tab) {
    this.tab = tab;
  }
}
