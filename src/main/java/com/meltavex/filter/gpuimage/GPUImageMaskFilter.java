/*
 * Darkens the first input by the alpha of the second at the same coordinate, so alpha 0 gives
 * black and alpha 1 keeps the color.
 */
package com.meltavex.filter.gpuimage;

/**
 * 蒙版滤镜
 */
public class GPUImageMaskFilter extends GPUImageTwoInputFilter {


	/**
	 * Instantiates a new GPUImageMaskFilter filter.
	 */
    public GPUImageMaskFilter() {
        // Output alpha is fixed at 0.7 whatever either input holds.
        super("precision lowp float;"
        		+"varying highp vec2 textureCoordinate;"
        		+"uniform sampler2D inputImageTexture;"
        		+"uniform sampler2D inputImageTexture2;"
        		+"void main(){"
        		+ "   vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;"
        		+ "   vec3 mask = vec3(texture2D(inputImageTexture2, textureCoordinate).a);"
        		+ "   texel = texel * mask;"
        		+ "   gl_FragColor = vec4(texel, 0.7);"
        		+ "}");
    }

}
