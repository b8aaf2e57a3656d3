/*
 * Gaussian-blurs bitmaps with RenderScript's blur intrinsic, keeping the RenderScript context, the
 * script and an output allocation across calls. The output allocation is rebuilt only when the
 * input size changes, the input allocation is made and freed on each call, and release frees
 * everything, after which the instance must not be used.
 */
package com.meltavex.chimesns.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurKit {
    private ScriptIntrinsicBlur blurScript;
    private RenderScript renderScript;
    private Allocation outputAllocation;
    /**
     * -1 never equals a bitmap size, so the first blur always creates the output allocation.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;

    public BlurKit(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public final void release() {
        blurScript.destroy();
        renderScript.destroy();
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
    }

    /**
     * 模糊
     *
     * @param in      输入
     * @param out     输出
     * @param radius  模糊半径
     */
    public final void blur(Bitmap in, Bitmap out, int radius) {

        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, in);
        // 若尺寸变化则重新创建
        if (in.getWidth() != lastWidth || in.getHeight() != lastHeight) {
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            lastWidth = in.getWidth();
            lastHeight = in.getHeight();
        }
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, and out must match the dimensions of
        // in for the copy.
        blurScript.setRadius(radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(out);
        inputAllocation.destroy();
    }
}
