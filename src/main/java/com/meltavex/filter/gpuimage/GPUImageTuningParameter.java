/*
 * Holds one static, process-wide tuning state that, once enable() is called, places the bottom
 * overlay of a blend filter group inside the preview. Setters record the context, filter type and
 * preview size. applyTuning hands the group's filter list to updateBottomVector. That method reads
 * the shared size, rotation and mirroring and writes the shared bottomVector before passing it to
 * the overlay filter.
 */
package com.meltavex.filter.gpuimage;

import android.content.Context;

import java.util.List;

public class GPUImageTuningParameter {
    private static DynamicStickersType stickerType = DynamicStickersType.NO_STICKER;
    private static int stickerId = 0;
    private static boolean stickerEnabled = false;

    private static Context context;
    private static FilterType filterType;
    private static boolean tuningEnabled = false;
    /**
     * Four-element vectors; bottomVector is filled as x, y, width and height in preview-relative
     * units, so x = 1 - width pins the overlay right.
     */
    private static float[] tuningVector = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    private static float[] topVector = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    private static float[] sideVector = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    private static float[] bottomVector = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Gate for applyTuning; in this class only enable() sets it and nothing clears it.
     */
    private static boolean applied = false;
    private static int tuningState = 0;
    private static float previewWidth;
    private static float previewHeight;
    private static int rotation;
    private static boolean mirrored;
    private static boolean ready = false;
    private String tag = "GPUImageTuningParameter";

    public GPUImageTuningParameter() {
    }

    public static DynamicStickersType getStickerType() {
        return stickerType;
    }

    public static void setPreviewSize(float width, float height) {
        previewWidth = width;
        previewHeight = height;
    }

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static void setFilterType(FilterType type) {
        filterType = type;
    }

    /**
     * Does nothing until enable() has run or when the filter is not a blend group. Once active,
     * filterType must already be set, because a switch on a null enum throws NullPointerException.
     */
    public static void applyTuning(GPUImageFilterNew filter) {
        if(applied != true) {
            return;
        } else {
            if(!(filter instanceof GPUImageFilterGroupNewBlend)) {
                return;
            } else {
                List<GPUImageFilterNewBlend> filters = ((GPUImageFilterGroupNewBlend)filter).getFilters();

                // Every filter type currently falls to the default branch.
                switch(filterType) {
                    default:
                        updateBottomVector(filters);

                }
            }
        }
    }

    // Fits the bottom overlay into the frame for the current rotation and mirroring.
    private static void updateBottomVector(List<GPUImageFilterNewBlend> filters) {
        // Scans from the end of the list, so when several bottom filters exist the last one wins;
        // an empty list leaves bottomFilter null and nothing is updated.
        int index = filters.size() - 1;

        GPUImageAddBottomFilter bottomFilter;
        while(true) {
            if(index < 0) {
                bottomFilter = null;
                break;
            }

            if(filters.get(index) instanceof GPUImageAddBottomFilter) {
                bottomFilter = (GPUImageAddBottomFilter)filters.get(index);
                break;
            }

            --index;
        }

        if(bottomFilter == null) {
        } else {
            // At rotation 90 the overlay takes full height and a width scaled by the bitmap aspect
            // and preview ratio; mirrored frames pin it to the left edge, unmirrored ones to the
            // right.
            if(mirrored && rotation == 90) {
                bottomVector[3] = 1.0F;
                bottomVector[2] = bottomVector[3] * bottomFilter.bitmapHeight / bottomFilter.bitmapWidth * previewHeight / previewWidth;
                bottomVector[0] = 0.0F;
                bottomVector[1] = 0.0F;
            } else if(!mirrored && rotation == 90) {
                bottomVector[3] = 1.0F;
                bottomVector[2] = bottomVector[3] * bottomFilter.bitmapHeight / bottomFilter.bitmapWidth * previewHeight / previewWidth;
                bottomVector[0] = 1.0F - bottomVector[2];
                bottomVector[1] = 0.0F;
            } else if(rotation == 0) {
                // Rotation 0 means full width, aligned to the bottom: a 200x100 bitmap on a
                // 720x1280 preview gives height 1*100/200*720/1280 = 0.28125 and y = 0.71875.
                bottomVector[2] = 1.0F;
                bottomVector[3] = bottomVector[2] * bottomFilter.bitmapHeight / bottomFilter.bitmapWidth * previewWidth / previewHeight;
                bottomVector[0] = 0.0F;
                bottomVector[1] = 1.0F - bottomVector[3];
            }

            // Any other rotation skips every branch, so the vector left by the previous call is
            // passed again.
            bottomFilter.setHatRect(bottomVector);
        }
    }

    public static void resetRotation() {
        rotation = 0;
    }

    public static void resetMirrored() {
        mirrored = false;
    }

    /**
     * Returns the shared static array itself, so a caller's writes change the stored state.
     */
    public static float[] getTuningVector() {
        return tuningVector;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void enable() {
        applied = true;
    }
}
