/*
 * Builds a cartoon-style edge mask. The generated shader sums five-tap horizontal and vertical
 * gradients scaled by amounts and zeroes any channel below threshold. It outputs opaque grey that
 * is white where the image is flat and dark along edges. Texel sizes come from the width and
 * height given to the constructor and are sent with threshold and amounts when the filter is
 * initialized.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

import java.util.Locale;

public class GPUImageCartoonFilter extends GPUImageFilterNewBlend {
    private float threshold = 0.001f;
    private int thresholdLocation;
    private float amounts = 10.0f;
    private int amountsLocation;
    private float texelWidthOffset;
    private int texelWidthOffsetLocation;
    private float texelHeightOffset;
    private int texelHeightOffsetLocation;
    private int width;
    private int height;

    public GPUImageCartoonFilter(int width, int height) {
        super(generateShaderSource());
        this.width = width;
        this.height = height;
        // These values replace the field defaults, so each filter starts with threshold 1.0 and
        // amounts 15.0.
        this.threshold = 1.0f;
        this.amounts = 15.0f;
    }

    @Override
    public final void onInit() {
        super.onInit();
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
        thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
        amountsLocation = GLES20.glGetUniformLocation(getProgram(), "amounts");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Width and height must be nonzero; for a width of 720, one texel is about 0.00139 in
        // texture coordinates.
        this.texelWidthOffset = 1.0f / (float) this.width;
        this.texelHeightOffset = 1.0f / (float) this.height;
        setFloat(this.texelWidthOffsetLocation, this.texelWidthOffset);
        setFloat(this.texelHeightOffsetLocation, this.texelHeightOffset);
        setFloat(this.thresholdLocation, this.threshold);
        setFloat(this.amountsLocation, this.amounts);
    }

    /**
     * Tap weights for offsets -2 to 2, read as weights[i + 2].
     */
    private static double[] weights = new double[]{(double) -1.0f, (double) -1.0f, 0.0d, 1.0d, 1.0d};

    // builds a 5-tap horizontal and vertical edge kernel into the fragment shader
    private static String generateShaderSource() {
        String baseSource = " varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform mediump float texelWidthOffset;\n uniform mediump float texelHeightOffset;\n uniform mediump float threshold;\n uniform mediump float amounts;\n const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n     \n     void main()\n     {\n     mediump vec4 sumX = vec4(0.0);\n     mediump vec4 dataX;\n     mediump vec4 temp = vec4(0.0);\n     mediump float step = 2.0;\n";
        for (int i = -2; i <= 2; i++) {
            // Locale.US keeps a dot as the decimal mark, because a locale that writes a comma
            // would produce invalid GLSL. Tap i samples at textureCoordinate minus i texels, so i
            // = -2 reads two texels to the right with weight -1.
            baseSource = baseSource + String.format(Locale.US, "    dataX = texture2D(inputImageTexture, textureCoordinate-vec2(%.2f*texelWidthOffset,0.0));\n    temp += dataX*(%f);\n", new Object[]{Float.valueOf(((float) i) * 1.0f), Double.valueOf(weights[i + 2])});
        }
        String mid = baseSource + "sumX += abs(temp*amounts);\ntemp = vec4(0.0);\n";
        int j = -2;
        while (j <= 2) {
            mid = mid + String.format(Locale.US, "    dataX = texture2D(inputImageTexture, textureCoordinate-vec2(0.0,%.2f*texelHeightOffset));\n    temp += dataX*(%f);\n", new Object[]{Float.valueOf(((float) j) * 1.0f), Double.valueOf(weights[j + 2])});
            j++;
        }
        baseSource = mid + "sumX += abs(temp*amounts);\nif(sumX.r<threshold) sumX.r = 0.0;\nif(sumX.g<threshold) sumX.g = 0.0;\nif(sumX.b<threshold) sumX.b = 0.0;\n";
        // Example: with 1.0 on the left of the pixel and 0.0 on the right, horizontal temp is 2.0,
        // times 15 is 30, and 30/8 clamps to 1, so the output is 0 (black); a flat area gives sumX
        // 0 and therefore white.
        baseSource += "    sumX = 1.0-clamp(sumX/8.0,0.0,1.0);\n";
        baseSource += "    sumX.rgb = vec3(dot(sumX.rgb, luminanceWeighting));\n";
        return baseSource + "   gl_FragColor=vec4(sumX.rgb,1.0);}\n";
    }
}
