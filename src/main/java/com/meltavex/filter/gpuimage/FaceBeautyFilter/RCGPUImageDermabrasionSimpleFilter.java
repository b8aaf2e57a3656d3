/*
 * Smooths an image with a blur that weights each neighbour by how close its colour is to the
 * centre pixel, and runs as a two-input fragment shader. The second input texture is used as a
 * lookup row, indexed by each pixel's brightest channel. Its green value sets how large a colour
 * difference still counts as similar. onInitialized uploads values to the uniform locations that
 * onInit stores, so onInit has to run first.
 */
package com.meltavex.filter.gpuimage.FaceBeautyFilter;

import android.opengl.GLES20;

import com.meltavex.filter.gpuimage.GPUImageFilterNewBlend;
import com.meltavex.filter.gpuimage.GPUImageTwoInputFilter;

import java.util.Locale;

public class RCGPUImageDermabrasionSimpleFilter extends GPUImageTwoInputFilter{
    
    /**
     * Image size in pixels. onInitialized turns each into a one-texel step in texture coordinates,
     * and because that is float division, a zero size gives an infinite step.
     */
    private int width=0;
    private int height=0;
    /**
     * Uploaded as the shader's mix weight: 0 keeps only the smoothed colour, 1 keeps only the
     * original, and 0.5 averages the two.
     */
    private float value=0.5f;
    /**
     * Only pixels with r+g above 2*grayThr are smoothed. At 0.0 every pixel goes through the blur
     * except those whose red and green are both zero.
     */
    private float grayThr=0.0f;
    private int valueLocation;
    private int grayThrLocation;
    private int texelWidthOffsetLocation;
    private int texelHeightOffsetLocation;
    private float texelWidth;
    private float texelHeight;
    private GPUImageFilterNewBlend blendFilter=null;

    public RCGPUImageDermabrasionSimpleFilter(int w, int h) {
        super(buildFragmentShader());
        this.width=w;
        this.height=h;
        value=0.5f;
        grayThr=0.0f;
    }
    
    /**
     * sum and weight start with the centre pixel at weight 1, and the loop then adds nine samples,
     * the centre again among them at offset 0,0. Each sample is scaled per channel by k, which
     * falls from 1 at equal colour to 0 once the difference reaches 2.5*paraArray.g. Example: a
     * lookup green of 0.8 becomes paraArray.g 0.1, so the cut-off is 0.25 and a neighbour
     * differing by 0.1 gets k=0.6.
     */
    private static String buildFragmentShader(){
        String strPerPixel;
        strPerPixel=" varying highp vec2 textureCoordinate;\n"+
        " \n uniform sampler2D inputImageTexture;\n "+
        "uniform sampler2D inputImageTexture2;\n "+
        "uniform highp float value;\n "+
        "uniform highp float grayThr;\n "+
        "uniform highp float texelWidthOffset;\n "+
        "uniform highp float texelHeightOffset;\n "+
        "    \n     void main()\n     {\n     "+
        "mediump vec4 sum = vec4(0.0);\n     "+
        "lowp vec4 nowdata=texture2D(inputImageTexture, textureCoordinate);\n     "+
        "lowp vec4 datatmp;\n     "+
        "mediump vec4 weight = vec4(1.0);\n     "+
        "mediump vec4 k;\n     "+
        "sum += nowdata;\n     "+
        "mediump float tdm=max(max(nowdata.r,nowdata.g),nowdata.b);\n     "+
        "mediump vec4 paraArray = " +
                " texture2D(inputImageTexture2, vec2(tdm, 0.5));\n     "+
        "paraArray = paraArray/8.0;\n\t  "+
        "if (nowdata.r+nowdata.g>grayThr*2.0){\n";
        // 3x3 neighbourhood sampled 12 texels apart, each sample weighted by its colour similarity
        for (int i2 = -1; i2 <= 1; i2++) {
            for (int j = -1; j <= 1; j++) {
                // Locale.US keeps '.' as the decimal separator, because a comma would make the
                // GLSL invalid. The offsets print as -12.00, 0.00 or 12.00.
                strPerPixel=strPerPixel+
                        String.format(Locale.US, "    datatmp = texture2D(inputImageTexture, textureCoordinate-vec2(%.2f*texelWidthOffset,%.2f*texelHeightOffset));\n    k = clamp(vec4(1.0) - abs(datatmp-nowdata)/(2.5*paraArray.g),0.0,1.0);\n    weight += k;\n    sum += k*datatmp;\n",(float)i2*12,(float)j*12);
            }
        }
        // Dividing by the summed weights gives a weighted mean, which value then blends back
        // toward the original. Alpha is forced to 1 on both branches.
        strPerPixel=strPerPixel+
        "sum = clamp(sum/(weight+0.000001),0.0,1.0);\n       "+
        "sum.rgb = mix(sum.rgb,nowdata.rgb,value);\n;           "+
        "gl_FragColor=vec4(sum.rgb,1.0);\n}else{\n\t  "+
        "gl_FragColor=vec4(nowdata.rgb,1.0);}\n     }\n";
        return strPerPixel;
    }       

    @Override
    public final void onInit() {
        super.onInit();
        valueLocation=GLES20.glGetUniformLocation(this.getProgram(),"value");
        texelWidthOffsetLocation=GLES20.glGetUniformLocation(this.getProgram(),"texelWidthOffset");
        texelHeightOffsetLocation=GLES20.glGetUniformLocation(this.getProgram(),"texelHeightOffset");
        grayThrLocation=GLES20.glGetUniformLocation(this.getProgram(),"grayThr");
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Example: a width of 720 gives a texel width of about 0.00139, so the 12-texel offsets
        // reach about 0.0167 in texture coordinates.
        texelWidth=1.0f/width;
        texelHeight=1.0f/height;
        setFloat(texelWidthOffsetLocation,texelWidth);
        setFloat(texelHeightOffsetLocation,texelHeight);
        setFloat(valueLocation,value);
        setFloat(grayThrLocation,grayThr);
    }


}
