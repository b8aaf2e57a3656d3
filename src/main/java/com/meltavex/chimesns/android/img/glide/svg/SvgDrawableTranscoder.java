/*
 * Glide's last step for SVG loads: renderToPicture records the document's drawing commands into a
 * Picture at its own size, and PictureDrawable replays them when drawn, so the image stays vector
 * until display.
 */
package com.meltavex.chimesns.android.img.glide.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/** Renders a decoded SVG into a PictureDrawable. */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode, Options options) {
        Picture picture = toTranscode.get().renderToPicture();
        return new SimpleResource<PictureDrawable>(new PictureDrawable(picture));
    }
}
