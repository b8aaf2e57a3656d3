/*
 * Draws a mask image from the second input over a rectangle of the first input, turned by an
 * angle, and leaves every other pixel as it is. Each setter stores its value in a field and sends
 * it to its uniform, and onInitialized sends all stored values again once onInit has looked up the
 * uniform locations. In the shader the rectangle is grown by 10% of its size on each side and its
 * corners are turned by -theta about nostPts. A pixel counts as inside when it lies between both
 * pairs of opposite edges.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageAddMaskFilter extends GPUImageTwoInputFilter{
    /**
     * Mask rectangle as x, y of its corner, then width and height, in texture coordinates; while
     * all four are zero the shader outputs the first input unchanged.
     */
    private float[] hatRect = {0.0f, 0.0f, 0.0f,0.0f};
    private int hatRectLocation;
    /**
     * The shader samples the mask only for 0 and 90, and with 90 the mask lookup swaps its axes.
     */
    private int rotation = 0;
    private int rotationLocation;
    /**
     * Read only when rotation is 90: both values mirror the first lookup coordinate (1.0 - po.y),
     * and 1 also mirrors the second one (1.0 - po.x instead of po.x).
     */
    private int isFlipVertical = 1;
    private int isFlipVerticalLocation;
    /**
     * 0 makes the shader output the first input unchanged, whatever the rectangle.
     */
    private int isOpen = 1;
    private int isOpenLocation;
    /**
     * Angle in radians, fed to the shader's cos and sin, of the turn about nostPts; 0 keeps the
     * rectangle axis-aligned.
     */
    private float theta = 0;
    /**
     * Both offsets scale x and y before the turn and are divided out after it, so the turn happens
     * in a space with different units per axis; at 1.0 the turn is a plain rotation.
     */
    private float texelWidthOffset = 1.0f;
    private float texelHeightOffset = 1.0f;
    private int thetaLocation;
    private int texelWidthOffsetLocation;
    private int texelHeightOffsetLocation;
    /**
     * Pivot of the turn in texture coordinates, the image centre by default.
     */
    private float[] nostPts = {0.5f, 0.5f};
    private int nostPtsLocation;
    public GPUImageAddMaskFilter() {
        // The first input is the image, and inputImageTexture2 is the mask drawn into the
        // rectangle.
        super(AddMask_SHADER);
    }

    @Override
    public final void onInit() {
        super.onInit();
        hatRectLocation = GLES20.glGetUniformLocation(getProgram(), "hatRect");
        rotationLocation = GLES20.glGetUniformLocation(getProgram(), "rotation");
        isFlipVerticalLocation = GLES20.glGetUniformLocation(getProgram(), "isFlipVertical");
        isOpenLocation = GLES20.glGetUniformLocation(getProgram(), "isOpen");
        thetaLocation = GLES20.glGetUniformLocation(getProgram(), "theta");
        texelWidthOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelWidthOffset");
        texelHeightOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelHeightOffset");
        nostPtsLocation = GLES20.glGetUniformLocation(getProgram(), "nostPts");
    }


    public final void setRotation(int rotation) {
        this.rotation = rotation;
        setInteger(rotationLocation, rotation);
    }

    public final void setHatRect(float [] hatRect){
        // Keeps the caller's array rather than a copy, so later changes to that array are sent on
        // the next setHatRect or onInitialized call.
        this.hatRect = hatRect;

        setFloatVec4(hatRectLocation,this.hatRect);
    }

    @Override
    public final void onInitialized() {
        // theta, the two texel offsets and nostPts reach the shader only here, from their field
        // values.
        super.onInitialized();
        setHatRect(hatRect);
        setRotation(rotation);
        setIsFlipVertical(isFlipVertical);
        setIsOpen(isOpen);
        setFloat(texelHeightOffsetLocation, texelHeightOffset);
        setFloat(texelWidthOffsetLocation, texelWidthOffset);
        setFloat(thetaLocation, theta);
        setFloatVec2(nostPtsLocation, nostPts);
    }

    public final void setIsFlipVertical(int isFlipVertical) {
        this.isFlipVertical = isFlipVertical;
        setInteger(isFlipVerticalLocation, this.isFlipVertical);
    }
    public final void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
        setInteger(isOpenLocation, this.isOpen);
    }

    /**
     * getLine gives a value whose sign flips across the line through two points, so f1*f2<0 puts
     * the pixel between the left and right edges and f3*f4<0 puts it between the top and bottom
     * ones. Inside, getCoord3 turns the pixel back by +theta, and po maps it into the rectangle,
     * with values below 0 raised to 0. Example with theta 0 and hatRect (0.2, 0.3, 0.4, 0.2): the
     * grown area spans x 0.16 to 0.64 and y 0.28 to 0.52, and a pixel at (0.4, 0.4) maps to po
     * (0.5, 0.5), the middle of the mask. The mask is then laid over the image by its alpha.
     */
    public static final String AddMask_SHADER =
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "     uniform sampler2D inputImageTexture;\n" +
            "     uniform sampler2D inputImageTexture2;\n" +
            "     uniform highp vec4 hatRect;\n"+
            "     uniform int rotation;\n"+
            "     uniform int isFlipVertical;\n"+
            "     uniform int isOpen;\n"+
            "     uniform highp float theta;\n"+
            "     uniform highp float texelWidthOffset;\n"+
            "     uniform highp float texelHeightOffset;\n"+
            "     uniform highp vec2 nostPts;\n"+
            "     highp float getLine(highp vec2 pt1,highp vec2 pt2)\n"+
            "     {\n"+
            "         return (textureCoordinate.x - pt1.x)/(pt2.x-pt1.x) - (textureCoordinate.y- pt1.y)/(pt2.y-pt1.y);\n"+
            "     }\n" +
            "     highp vec2 getCoord2(highp vec2 cord)\n"+
            "     {\n"+
            "     highp vec2 rotCoord;\n"+
            "     highp vec2 fPts=(cord-nostPts);\n"+
            "     fPts.x = fPts.x*texelWidthOffset;\n"+
            "     fPts.y = fPts.y*texelHeightOffset;\n"+
            "     rotCoord.x = cos(-theta)*(fPts.x)-sin(-theta)*(fPts.y);\n"+
            "     rotCoord.y = sin(-theta)*(fPts.x)+cos(-theta)*(fPts.y);\n"+
            "     fPts.x = rotCoord.x/(texelWidthOffset);\n"+
            "     fPts.y = rotCoord.y/(texelHeightOffset);\n"+
            "     return (fPts+nostPts);\n"+
            "}\n" +
            "     highp vec2 getCoord3(highp vec2 cord)\n"+
            "     {\n"+
            "     highp vec2 rotCoord;\n"+
            "     highp vec2 fPts=(cord-nostPts);\n"+
            "     fPts.x = fPts.x*texelWidthOffset;\n"+
            "     fPts.y = fPts.y*texelHeightOffset;\n"+
            "     rotCoord.x = cos(theta)*(fPts.x)-sin(theta)*(fPts.y);\n"+
            "     rotCoord.y = sin(theta)*(fPts.x)+cos(theta)*(fPts.y);\n"+
            "     fPts.x = rotCoord.x/(texelWidthOffset);\n"+
            "     fPts.y = rotCoord.y/(texelHeightOffset);\n"+
            "     return (fPts+nostPts);\n"+
            "}\n" +
            "     void main()\n" +
            "     {\n" +
            "      highp float midX=hatRect.r;\n" +
            "      highp float midY=hatRect.g;\n" +
            "      highp float midW=hatRect.b;\n" +
            "      highp float midH=hatRect.a;\n" +
            "      highp vec2 rectPt1 = getCoord2(vec2(midX-0.1*midW,midY-0.1*midH));\n" +
            "      highp vec2 rectPt2 = getCoord2(vec2(midX-0.1*midW,midY-0.1*midH+midH*1.2));\n" +
            "      highp vec2 rectPt3 = getCoord2(vec2(midX-0.1*midW+midW*1.2,midY-0.1*midH));\n" +
            "      highp vec2 rectPt4 = getCoord2(vec2(midX-0.1*midW+midW*1.2,midY-0.1*midH+midH*1.2));\n" +
            "      lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "      highp float f1 = getLine(rectPt1,rectPt2);\n" +
            "      highp float f2 = getLine(rectPt3,rectPt4);\n" +
            "      highp float f3 = getLine(rectPt1,rectPt3);\n" +
            "      highp float f4 = getLine(rectPt2,rectPt4);\n" +
            "     if (f1*f2<0.0&&f3*f4<0.0)\n"+
            "     {\n"+
            "     highp vec2 po = getCoord3(textureCoordinate);\n" +
            "     po=max(vec2((po.x-midX)/midW,(po.y-midY)/midH),0.0);\n" +
            "     lowp vec4 background;\n" +
            "     if(rotation == 90&&isFlipVertical==1)" +
            "           background = texture2D(inputImageTexture2, vec2(1.0-po.y,1.0-po.x));\n" +
            "     if(rotation == 0)" +
            "           background = texture2D(inputImageTexture2, po);\n" +
            "     if(rotation == 90&&isFlipVertical==0)" +
            "           background = texture2D(inputImageTexture2, vec2(1.0-po.y,po.x));\n" +
            "     \n" +
            "     lowp vec4 outputColor;\n" +
            "     \n" +
            "     outputColor.r = background.r*background.a + base.r * base.a * (1.0 - background.a);\n" +
            "\n" +
            "     outputColor.g = background.g*background.a + base.g * base.a * (1.0 - background.a);\n" +
            "     \n" +
            "     outputColor.b = background.b*background.a + base.b * base.a * (1.0 - background.a);\n" +
            "     \n" +
            "     outputColor.a = background.a + base.a * (1.0 - background.a);\n" +
            "     gl_FragColor = outputColor;\n" +
            "       if(hatRect==vec4(0.0))\n" +
            "           gl_FragColor = base;\n" +
            "     }\n"+
            "     else\n"+
            "     {\n"+
            "        gl_FragColor = base;\n" +
            "     }\n" +
            "      if(isOpen==0)" +
            "        gl_FragColor = base;" +
            "     }\n";
}
