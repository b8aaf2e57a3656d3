/*
 * Three positions: fully open, fully closed, and anywhere in between.
 */
package com.meltavex.chimesns.android.publish;

/**
 * Where a collapsing app bar stands, as AppBarStateChangeListener reports it.
 */
public enum State {
    EXPANDED,
    COLLAPSED,
    IDLE
}
