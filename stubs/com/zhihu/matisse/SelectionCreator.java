// Stand-in for Matisse (com.zhihu.matisse, not served): the picker's options, set in a chain.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    /** The options the picker reads when it opens. */
    public final SelectionSpec mSelectionSpec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mSelectionSpec = SelectionSpec.reset();
        mSelectionSpec.mimeTypes = mimeTypes;
    }

    /** Turns the camera entry on or off (this picker lists stored images only; the flag is kept). */
    public SelectionCreator capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    /** How many images may be picked; 1 picks one image at a time. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        // Values below 1 are kept here; the library throws IllegalArgumentException for them.
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    /** A display option of the full library (orientation) that this picker does not have. */
    public SelectionCreator restrictOrientation() {
        return this;
    }

    /** A display option of the full library (thumbnail scale) that this picker does not have. */
    public SelectionCreator thumbnailScale() {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSelectionSpec.imageEngine = imageEngine;
        return this;
    }

    /** Opens the picker; the paths come back to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.fragment.getActivity(), MatisseActivity.class);
        matisse.fragment.startActivityForResult(intent, requestCode);
    }
}
