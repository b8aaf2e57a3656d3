/*
 * A Glide ResourceDecoder that accepts every stream and parses it with AndroidSVG; the requested
 * width and height are unused, so the SVG keeps its own document size.
 */
package com.meltavex.chimesns.android.img.glide.svg;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/** Decodes an SVG document from a stream (registered by RenrenAppGlideModule). */
public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }

    @Override
    public Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
        try {
            return new SimpleResource<SVG>(SVG.getFromInputStream(source));
        } catch (SVGParseException ex) {
            // Rethrowing as IOException, the type decode declares, turns a parse error into a
            // failed load with the cause attached.
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }
}
