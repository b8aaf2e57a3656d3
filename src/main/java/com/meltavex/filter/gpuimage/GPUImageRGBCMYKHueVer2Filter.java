/*
 * Shifts each pixel's hue on the GPU by an angle that depends on the hue it already has. There is
 * a separate angle for each of the red, yellow, green, cyan, blue and magenta bands, plus one
 * offset added to every pixel. The fragment shader converts the sample to HSV, picks or linearly
 * mixes band angles in 30-degree bands, adds the offset, wraps the hue and converts back, keeping
 * saturation and value. The constructor stores the angles, onInit() finds the uniform locations
 * and onInitialized() uploads the angles to them, so the lookups must come first.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

public class GPUImageRGBCMYKHueVer2Filter extends GPUImageFilterNewBlend
{
	private int allImgHLocation;
    /**
     * Offset in degrees added to every pixel's band angle; the shader skips the add when it is
     * exactly 0.0. Nothing in this class reassigns it, so it uploads as 0.0.
     */
    private float allImgH = 0.0f;
    private int redHLocation;
    /**
     * Angles are in degrees and, unlike the brightness filter, are not divided by 100. For
     * example, hue 30 with redH 0 and yellowH 20 gives Bili 0.5 and addH 10, moving the pixel to
     * hue 40.
     */
    private float redH = 0.0f;
    private int greenHLocation;
    private float greenH;
    private int blueHLocation;
    private float blueH;
    
    private int cyanHLocation;
    private float cyanH;
    private int magentaHLocation;
    private float magentaH;
    private int yellowHLocation;
    private float yellowH;
    
    
    /**
     * With all angles zero, addH stays 0 and each pixel converts to HSV and back unchanged apart
     * from rounding, with alpha set to 1.0.
     */
    public GPUImageRGBCMYKHueVer2Filter() {
        this(0.0f,0.0f,0.0f);
    }
    
    /**
     * In the shader, rgb_to_hsv returns hue in [0, 1], which is scaled to degrees. A result of 360
     * or more is wrapped with mod. A negative result passes through and is wrapped by the fract()
     * inside hsv_to_rgb, so -30 lands where 330 would. Grey pixels have saturation 0 and come back
     * as their value on all three channels whatever the angle. Alpha is forced to 1.0.
     */
    public GPUImageRGBCMYKHueVer2Filter(float green, float blue,float yellow) {
    	
    	super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",
                "precision highp float;\n"+
                		" varying highp vec2 textureCoordinate;\n" +
                		" uniform sampler2D inputImageTexture;\n" +
                		" \n"+
                		" uniform  float allImgH;\n" +
                		" uniform  float redH;\n" +
                        " uniform  float greenH;\n" +
                        " uniform  float blueH;\n" +
                        " \n" +
                        " uniform  float cyanH;\n" +
                        " uniform  float magentaH;\n" +
                        " uniform  float yellowH;\n" +
                		" \n"+
                        " vec3 rgb_to_hsv(vec3 c) {\n"+
                		"     vec4 K = vec4(0.0, -1.0 / 3.0, 2.0 / 3.0, -1.0);\n"+
                        "     vec4 p = c.g < c.b ? vec4(c.bg, K.wz) : vec4(c.gb, K.xy);\n"+
                        "     vec4 q = c.r < p.x ? vec4(p.xyw, c.r) : vec4(c.r, p.yzx);\n"+
                        "     \n"+
                        "     float d = q.x - min(q.w, q.y);\n"+
                        "     float e = 1.0e-10;\n"+
                        "     return vec3(abs(q.z + (q.w - q.y) / (6.0 * d + e)), d / (q.x + e), q.x);\n"+
                		" }\n"+
                		" \n"+
                		" vec3 hsv_to_rgb(vec3 c) {\n"+
                		"     vec4 K = vec4(1.0, 2.0 / 3.0, 1.0 / 3.0, 3.0);\n"+
                		"     vec3 p = abs(fract(c.xxx + K.xyz) * 6.0 - K.www);\n"+
                		"     return c.z * mix(K.xxx, clamp(p - K.xxx, 0.0, 1.0), c.y);\n"+
                		" }\n"+
                		" \n"+
                		" void main()\n" +
                		" {\n" +
                		"     highp vec4 textureColorsrc = texture2D(inputImageTexture, textureCoordinate);\n" +
               		"\n"+
                		"      vec3 hsv = rgb_to_hsv(textureColorsrc.rgb);\n" +
						"     vec3 rgbtmp;\n"+
						"     \n"+
						"     //convert to hue\n"+
						"     highp float hue;\n"+
						"     hue = hsv.r*360.0;\n"+
						"     \n"+
						"     highp float addH;\n"+
						"     addH=0.0;\n"+
						"\n"+
						"     highp float Bili;\n"+
						"     highp float BiliRes;\n"+
						"     if ((hue > 345.0 && hue <= 360.0) || (hue >= 0.0 && hue <= 15.0))\n" +
						"     {\n" +
						"         addH=redH;\n"+
						"     }\n" +                        
						"     else if (hue > 15.0 && hue <= 45.0)\n" +
						"     {\n" +
						"         Bili=1.0-(hue-15.0)/30.0;\n" + 
						"         addH=redH*Bili+yellowH*(1.0-Bili);\n" +     
						"     }\n" +                        
						"     else if (hue > 45.0 && hue <= 75.0)\n" +
						"     {\n" +
						"         addH=yellowH;\n"+
						"     }\n" +  
						"     else if (hue > 75.0 && hue <= 105.0)\n" +
						"     {\n" +
						"         Bili=1.0-(hue-75.0)/30.0;\n" +                  
						"         addH=yellowH*Bili+greenH*(1.0-Bili);\n" +    
						"     }\n" +                        
						"     else if (hue > 105.0 && hue <= 135.0)\n" +
						"     {\n" +
						"         addH=greenH;\n" +
						"     }\n" +                        
						"     else if (hue > 135.0 && hue <= 165.0)\n" +
						"     {\n" +
						"         \n" +     
						"         Bili=1.0-(hue-135.0)/30.0;\n" +                 
						"         addH=greenH*Bili+cyanH*(1.0-Bili);\n" +    
						"     }\n" +                        
						"     else if((hue > 165.0 && hue <= 195.0))\n" +
						"     {\n" +
						"         addH=cyanH;\n" +
						"     }\n" +                        
						"     else if (hue > 195.0 && hue <= 225.0)\n" +
						"     {\n" +
						"         Bili=1.0-(hue-195.0)/30.0;\n" +
						"         addH=cyanH*Bili+blueH*(1.0-Bili);\n" +
						"     }\n" +                        
						"     else if (hue > 225.0 && hue <= 255.0)\n" +
						"     {\n" +
						"         addH=blueH;\n" +
						"     }\n" +                        
						"     else if (hue > 255.0 && hue <= 285.0)\n" +
						"     {\n" +
						"         Bili=1.0-(hue-255.0)/30.0;\n" +                  
						"         addH=blueH*Bili+magentaH*(1.0-Bili);\n" +     
						"     }\n" +                        
						"     else if (hue > 285.0 && hue <= 315.0)\n" +
						"     {\n" +
						"         addH=magentaH;\n" +
						"     }\n" +                        
						"     else if (hue > 315.0 && hue <= 345.0)\n" +
						"     {\n" +
						"         Bili=1.0-(hue-315.0)/30.0;\n" +                  
						"         addH=magentaH*Bili+redH*(1.0-Bili);\n" +     
						"     }\n" +                                                
						"     if (allImgH!=0.0)\n" +
						"     {\n" +
						"         addH=addH+allImgH;\n" +
						"     }\n" +
						"     \n"+
						"     hue=hue+addH;\n" +
						"     if(hue>=360.0)\n"+
						"     {\n"+
						"         hue=mod(hue,360.0);\n"+
						"     }\n"+
						"      vec3 hsvtmp;\n"+
						"     hsvtmp.r=hue/360.0;\n"+
						"     hsvtmp.g=hsv.g;\n"+
						"     hsvtmp.b=hsv.b;\n"+
						"\n"+
						"     rgbtmp=hsv_to_rgb(hsvtmp);\n"+
						"\n"+
						"     gl_FragColor = vec4(clamp(rgbtmp,0.0,1.0),1.0);\n"+
						" }\n");
        // Green, blue and yellow arrive already in degrees; redH keeps its field initialiser of
        // 0.0.
        this.greenH = green;
        this.blueH = blue;
        // Cyan and magenta are held at 0.0, so their pure bands add no shift and their mixed
        // neighbours carry only the other band's share.
        this.cyanH = 0.0f;
        this.magentaH = 0.0f;
        this.yellowH = yellow;
    }

    /**
     * Identifiers must match the uniform names declared in the fragment shader. This runs after
     * super.onInit() so that getProgram() is asked only once the base class has initialised.
     */
    @Override
    public final void onInit() {
        super.onInit();
        allImgHLocation = GLES20.glGetUniformLocation(getProgram(), "allImgH");
        redHLocation = GLES20.glGetUniformLocation(getProgram(), "redH");
        greenHLocation = GLES20.glGetUniformLocation(getProgram(), "greenH");
        blueHLocation = GLES20.glGetUniformLocation(getProgram(), "blueH");
        cyanHLocation = GLES20.glGetUniformLocation(getProgram(), "cyanH");
        magentaHLocation = GLES20.glGetUniformLocation(getProgram(), "magentaH");
        yellowHLocation = GLES20.glGetUniformLocation(getProgram(), "yellowH");
    }

    /**
     * Uploads the constructor-time angles. With no setter in this class, later changes cannot
     * reach the shader through it.
     */
    @Override
    public final void onInitialized() {
        super.onInitialized();
        this.setFloat(this.allImgHLocation, this.allImgH);
        this.setFloat(this.redHLocation, this.redH);
        this.setFloat(this.greenHLocation, this.greenH);
        this.setFloat(this.blueHLocation, this.blueH);
        this.setFloat(this.cyanHLocation, this.cyanH);
        this.setFloat(this.magentaHLocation, this.magentaH);
        this.setFloat(this.yellowHLocation, this.yellowH);
    }
}
