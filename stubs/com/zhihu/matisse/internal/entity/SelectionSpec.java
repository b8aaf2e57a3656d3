// Stand-in for Matisse (com.zhihu.matisse, not served): the options of the picker being opened.
// Callers set countable, maxSelectable and gridExpectedSize directly.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec current = new SelectionSpec();

    /** Picked images show their number in the order picked. */
    public boolean countable;
    /** How many images may be picked. */
    public int maxSelectable = 1;
    /** The wanted grid cell size in pixels; 0 leaves it to the picker. */
    public int gridExpectedSize;
    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public ImageEngine imageEngine;

    public static SelectionSpec getInstance() {
        return current;
    }

    public static SelectionSpec reset() {
        current = new SelectionSpec();
        return current;
    }
}
