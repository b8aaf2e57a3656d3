// Stand-in for Fabric (io.fabric.sdk.android, not served): starts no kit and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {
    }

    /**
     * Empty and returns nothing in this stub, unlike Fabric, which initializes each kit it is
     * given and returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
