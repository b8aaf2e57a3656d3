// Stand-in for Flexbox (com.google.android.flexbox, served only for AndroidX): cross-axis alignment.
package com.google.android.flexbox;

public final class AlignItems {
    public static final int FLEX_START = 0;

    private AlignItems() {
    }
}
