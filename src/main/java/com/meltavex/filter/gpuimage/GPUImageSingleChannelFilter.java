/*
 * Turns the image grey, using the red channel as the grey level, except for pixels whose hue is
 * red or near red, which keep a red tint. The whole effect is in the fragment shader. The Java
 * side only supplies a vertex shader that passes texture coordinates through, and it adds no
 * uniforms.
 */
package com.meltavex.filter.gpuimage;

public class GPUImageSingleChannelFilter extends GPUImageFilterNewBlend {
    /**
     * Hue is computed in degrees from 0 to 360, and s as (max - min) / max. A pixel takes the
     * tinted branch when hue is above 330 or at most 35 and s is at least 0.15. The weight utmp
     * stays between 0 and 1, because at most one hue term is nonzero, and it also grows with s and
     * max. Pure red (1, 0, 0) gives utmp 1, so u1 is 2.0, u2 2.3 and u3 3.2, and the output is (1,
     * about 0.435, 0.3125). Every other pixel becomes (r, r, r), and alpha is kept in both cases.
     */
    public static final String VERSION_THREE_FRAGMENT_SHADER = " varying highp vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            "  highp float pi=3.141592653;\n" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 textureColorsrc = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     lowp float r = textureColorsrc.r;\n" +
            "     lowp float g = textureColorsrc.g;\n" +
            "     lowp float b = textureColorsrc.b;\n" +
            "     \n" +
            "     lowp float maxValue = max(r, max(g, b));\n" +
            "     lowp float minValue = min(r, min(g, b));\n" +
            "     \n" +
            "     //convert to hue\n" +
            "     highp float hue = 0.0;\n" +
            "     if (maxValue == minValue)\n" +
            "     {\n" +
            "         hue = 0.0;\n" +
            "     }\n" +
            "     else if (maxValue == r && g >= b)\n" +
            "     {\n" +
            "         hue = 60.0 * (g - b) / (maxValue - minValue);\n" +
            "     }\n" +
            "     else if (maxValue == r && g < b)\n" +
            "     {\n" +
            "         hue = 60.0 * (g - b) / (maxValue - minValue) + 360.0;\n" +
            "     }\n" +
            "     else if (maxValue == g)\n" +
            "     {\n" +
            "         hue = 60.0 * (b - r) / (maxValue - minValue) + 120.0;\n" +
            "     }\n" +
            "     else if (maxValue == b)\n" +
            "     {\n" +
            "         hue = 60.0 * (r - g) / (maxValue - minValue) + 240.0;\n" +
            "     }\n" +
            "     \n" +
            "     highp float s=0.0;\n" +
            "     if(maxValue>0.0)\n" +
            "     {\n" +
            "         s=(maxValue-minValue)/maxValue;\n" +
            "     }\n" +
            "     lowp vec4 textureColortmp=textureColorsrc;\n" +
            "     highp float ftmp = textureColortmp.r;//(textureColortmp.r+textureColortmp.b+textureColortmp.g)/3.0;\n" +
            "     if((hue>330.0||hue<=35.0)&&(s>=0.15))\n" +
            "     {\n" +
            "            highp float utmp=(smoothstep(0.0,35.0,35.0-hue)+smoothstep(330.0,360.0,hue))*smoothstep(0.15,0.6,s)*smoothstep(0.2,0.45,maxValue);\n" +
            "             highp float u1 = utmp*0.9+1.1;\n" +
            "             highp float u2 = (utmp*1.3+1.0);\n" +
            "             highp float u3 = (utmp*2.2+1.0);\n" +
            "             textureColortmp.r=min(ftmp*u1,1.0);\n" +
            "             textureColortmp.g=ftmp/u2;\n" +
            "             textureColortmp.b=ftmp/u3;\n" +
            "     }\n" +
            "     else\n" +
            "     {\n" +
            "         \n" +
            "         textureColortmp.r=ftmp;\n" +
            "         textureColortmp.g=ftmp;\n" +
            "         textureColortmp.b=ftmp;\n" +
            "     }\n" +
            "     gl_FragColor = textureColortmp;\n" +
            " }";

    /**
     * Supplies a vertex shader that writes position unchanged and forwards the first texture
     * coordinate pair.
     */
    public GPUImageSingleChannelFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                VERSION_THREE_FRAGMENT_SHADER);
    }

    @Override
    public final void onInit() {
        super.onInit();
    }

    @Override
    public final void onInitialized() {
        super.onInitialized();
    }
}
