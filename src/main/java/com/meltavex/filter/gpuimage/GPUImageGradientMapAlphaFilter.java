/*
 * Gradient map: each pixel's luminance picks a color from the second input, and that color is
 * mixed over the original by mixturePercent while the original alpha is kept.
 */
package com.meltavex.filter.gpuimage;

public class GPUImageGradientMapAlphaFilter extends GPUImageMixBlendFilter {
    /**
     * The luma weights sum to 1.0, so t stays in 0..1 for in-range colors and indexes the gradient
     * along x at height 0.5; gradient alpha is forced to 1, so mixturePercent alone sets the mix.
     */
    public GPUImageGradientMapAlphaFilter() {
        super("varying highp vec2 textureCoordinate;\n" +
        		" varying highp vec2 textureCoordinate2;\n" +
        		"\n" +
        		" uniform sampler2D inputImageTexture;\n" +
        		" uniform sampler2D inputImageTexture2;\n" +
        		"\n" +
        		" uniform lowp float mixturePercent;\n" +
        		"\n" +
        		" void main()\n" +
        		" {\n" +
        		"   lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
        		"   lowp vec3 texel = textureColor.rgb;\n" +
        		"   lowp vec3 luma = vec3(.2125, .7154, .0721);\n" +
        		"   lowp float t = dot(luma, texel);\n" +
        		"   lowp vec3 gradSample = texture2D(inputImageTexture2, vec2(t, .5)).rgb;\n\n" +
        		
        		"   lowp vec4 textureColorTemp = vec4(gradSample, 1.0);\n" +
        		"   gl_FragColor = vec4(mix(textureColor.rgb, textureColorTemp.rgb, textureColorTemp.a * mixturePercent), textureColor.a);\n" +
        		" }");
    }
    
    @Override
    public final void setMixturePercent(float newValue) {
    	super.setMixturePercent(newValue);
    }

}
