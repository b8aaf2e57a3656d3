// Stand-in for Flexbox (com.google.android.flexbox, served only for AndroidX): main-axis direction.
package com.google.android.flexbox;

public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
