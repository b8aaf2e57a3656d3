package com.meltavex.chimesns.android.view;

/** Posted on EventBus to close every open dialog, sheet and floating input (HomeActivity). */
public class DismissAllPopupViewEvent {
}
