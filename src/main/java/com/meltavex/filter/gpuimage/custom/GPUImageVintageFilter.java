/*
 * Recolours each pixel with a fixed per-channel tone curve in a fragment shader, paired with a
 * vertex shader that passes position and texture coordinates straight through. The constructor
 * hands both shader sources to the base filter. Once the base class has built the program, onInit
 * looks up five uniform locations by name and writes a fixed float to each. Output alpha is always
 * forced to 1.0.
 */
package com.meltavex.filter.gpuimage.custom;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilterOld;

public class GPUImageVintageFilter extends GPUImageFilterOld {

    /**
     * Uniform locations, meaningful only after onInit has queried them from the linked program.
     */
    private int brightnessLocation;
    private int contrastLocation;
    private int bfiLocation;
    private int cfLocation;
    private int cfiLocation;

    public GPUImageVintageFilter() {
        // Each channel is scaled to 0-255, shifted down, multiplied, shifted up and clamped to
        // 0-255. For a red of 0.5 that gives 127.5 - 65 = 62.5, times 1.125 = 70.3, plus 90 =
        // 160.3, which divides back to about 0.63.
        super("attribute vec4 position; \n" +
                "attribute vec4 inputTextureCoordinate; \n" +
                "varying vec2 textureCoordinate; \n" +
                "void main()   \n" +
                "{ \n" +
                "gl_Position = position; \n" +
                "textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "precision highp float; \n" +
                "varying vec2 textureCoordinate; \n" +
                "uniform sampler2D inputImageTexture; \n" +
                "uniform float BrightnessFactor; \n" +
                "uniform float ContrastFactor; \n" +
                "uniform float bfi; \n" +
                "uniform float cf; \n" +
                "void main()        \n" +
                "{  \n" +
                "  vec4  imageColor = texture2D(inputImageTexture, textureCoordinate);  \n" +
                "  float r,g,b; \n" +
                "  r = imageColor.r*255.0; \n" +
                "  g = imageColor.g*255.0;  \n" +
                "  b = imageColor.b*255.0;  \n" +
                "  float ri, gi, bi;  \n" +
                "  int cfi;  \n" +
                "  cfi =int((cf * 32768.0) + 1.0);  \n" +
                "  ri = r - 65.0; \n" +
                "  gi = g - 98.0; \n" +
                "  bi = b - 88.0; \n" +
                "  ri = ri * 1.125; \n" +
                "  gi = gi * 1.125; \n" +
                "  bi = bi * 0.563; \n" +
                "  ri = ri + 90.0; \n" +
                "  gi = gi + 80.0; \n" +
                "  bi = bi + 90.0; \n" +
                "  r = ri > 255.0? 255.0 : (ri < 0.0 ? 0.0 : ri); \n" +
                "  g = gi > 255.0 ? 255.0 : (gi < 0.0 ? 0.0 : gi); \n" +
                "  b = bi > 255.0 ? 255.0 : (bi < 0.0 ? 0.0 : bi);\n" +
                " gl_FragColor =vec4(r/255.0,g/255.0,b/255.0,1.0); \n" +
                "} \n");

    }

    @Override
    public final void onInit() {
        // Must run first, because the uniform lookups below read programId.
        super.onInit();
        brightnessLocation = GLES20.glGetUniformLocation(programId, "BrightnessFactor");
        contrastLocation = GLES20.glGetUniformLocation(programId, "ContrastFactor");
        bfiLocation = GLES20.glGetUniformLocation(programId, "bfi");
        cfLocation = GLES20.glGetUniformLocation(programId, "cf");
        cfiLocation = GLES20.glGetUniformLocation(programId, "cfi");
        // These constants are the only values this class ever writes to these locations, and they
        // are written once per onInit.
        setFloat(brightnessLocation, 0.05f);
        setFloat(contrastLocation, 0.5f);
        setFloat(bfiLocation, 127.5f);
        setFloat(cfLocation, 2.25f);
        setFloat(cfiLocation, 73729.0f);
    }

}
