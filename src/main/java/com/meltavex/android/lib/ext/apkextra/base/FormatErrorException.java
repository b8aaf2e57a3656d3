/*
 * Extends IOException, so code that catches IOException while reading the APK also catches these.
 */
package com.meltavex.android.lib.ext.apkextra.base;

import java.io.IOException;

/**
 * Thrown when the APK's extra block or its certificate entry is missing or malformed.
 */
public class FormatErrorException extends IOException {
    public FormatErrorException(String message) {
        super(message);
    }
}
