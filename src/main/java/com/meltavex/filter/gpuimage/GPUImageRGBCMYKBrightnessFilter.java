/*
 * Brightens or darkens pixels on the GPU according to their hue, with a separate amount for each
 * of the red, yellow, green, cyan, blue and magenta hue bands plus one amount for the whole image.
 * The constructor builds a pass-through vertex shader and a fragment shader, and stores the
 * amounts as fractions. Uniform locations are then looked up and the amounts uploaded, so the
 * lookups have to come first. In the shader the per-band amount is applied first and the
 * whole-image amount second. The result is clamped to [0,1] and alpha is forced to 1.0.
 */
package com.meltavex.filter.gpuimage;

import android.opengl.GLES20;

/**
 * Hue bands are 30 degrees wide and centred on 0, 60, 120, 180, 240 and 300 degrees (red, yellow,
 * green, cyan, blue, magenta). Each 30-degree gap between two neighbouring bands uses a linear mix
 * of their two amounts, so the effect fades across the colour wheel. Lower bounds are exclusive
 * and upper bounds inclusive, so hue 15.0 gets the pure red amount. Hue 45.0 falls in the
 * red–yellow mix, where the weight leaves only the yellow amount.
 */
public class GPUImageRGBCMYKBrightnessFilter  extends GPUImageFilterNewBlend
{
	/**
	 * Each float below is paired with a uniform location. onInit() fills the location and onInitialized() uploads
	 * the float, so a new adjustment needs a field pair, a lookup, an upload and a matching shader
	 * uniform.
	 */
	private int allImgBrightnessLocation;
    /**
     * Whole-image amount as a fraction, applied after the hue-band step as c + (1 - c) * k on each
     * channel: k = 0.5 turns 0.4 into 0.7, and k = -0.5 turns 0.4 into 0.1. The shader skips this
     * step when the value is exactly 0.0, and both constructors leave it at 0.0.
     */
    private float allImgBrightness;
    private int redBrightnessLocation;
    /**
     * Red amount, used fully for hue in (345, 360] or [0, 15] and weighted into the red–yellow
     * (15–45) and magenta–red (315–345) mixes. No constructor parameter sets it, so this class
     * uploads it as 0.0.
     */
    private float redBrightness = 0.0f;
    private int greenBrightnessLocation;
    /**
     * Green amount, applied fully for hue in (105, 135] and mixed with yellow over 75–105 and with
     * cyan over 135–165. It is set from the constructor's green percentage.
     */
    private float greenBrightness;
    private int blueBrightnessLocation;
    /**
     * Blue amount for hue in (225, 255], mixed with cyan over 195–225 and with magenta over
     * 255–285. The constructor sets it to 0.0.
     */
    private float blueBrightness;
    
    private int cyanBrightnessLocation;
    /**
     * Cyan amount for hue in (165, 195], mixed with green over 135–165 and with blue over 195–225.
     */
    private float cyanBrightness;
    private int magentaBrightnessLocation;
    /**
     * Magenta amount for hue in (285, 315], mixed with blue over 255–285 and with red over
     * 315–345.
     */
    private float magentaBrightness;
    private int yellowBrightnessLocation;
    /**
     * Yellow amount for hue in (45, 75], mixed with red over 15–45 and with green over 75–105. It
     * is set from the constructor's yellow percentage.
     */
    private float yellowBrightness;
    
    
    /**
     * With every amount at zero, each hue branch leaves the colour as sampled and the whole-image
     * step is skipped. The output therefore equals the input RGB clamped to [0,1], with alpha
     * forced to 1.0.
     */
    public GPUImageRGBCMYKBrightnessFilter() {
        this(0.0f,0.0f);
    }
    
    /**
     * Takes the green and yellow amounts as percentages, so 25 becomes a factor of 0.25. A
     * positive factor k moves each channel toward the pixel's largest channel by c + (max - c) *
     * k, and a negative one toward its smallest by c + (c - min) * k. At k = 1 every channel
     * becomes the largest and at k = -1 the smallest, which gives grey in both cases. Values
     * beyond ±100 overshoot, and only the final clamp keeps the result within [0, 1].
     */
    public GPUImageRGBCMYKBrightnessFilter(float green, float yellow) {
    	
    	// The fragment shader computes hue in degrees from the largest and smallest channel. For
    	// (0.8, 0.2, 0.1) red is largest and green ≥ blue, so hue = 60 * (0.2 - 0.1) / 0.7 ≈ 8.6,
    	// inside the pure red band. With redBrightness 0.5 the positive formula gives (0.8, 0.5,
    	// 0.45), and with -0.5 the negative one gives (0.45, 0.15, 0.1). A grey pixel takes hue 0
    	// and is unchanged by the band step. In the mixed bands the result goes through
    	// textureColorTmp, which starts as the sampled colour, so a mixed amount of exactly 0
    	// leaves the pixel as it was.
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
                "varying highp vec2 textureCoordinate;\n" +
                		" uniform sampler2D inputImageTexture;\n" +
                		"\n" +
                		" uniform highp float allImgBrightness;\n" +
                		
                        " uniform highp float redBrightness;\n" +
                        " uniform highp float greenBrightness;\n" +
                        " uniform highp float blueBrightness;\n" +
                        " \n" +
                        " uniform highp float cyanBrightness;\n" +
                        " uniform highp float magentaBrightness;\n" + 
                        " uniform highp float yellowBrightness;\n" +
                        
                        " \n" +
                        " \n" +
                        " void main()\n" +
                        " {\n" +
                        "     lowp vec4 textureColorsrc = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     \n" +
                        "     highp float r = textureColorsrc.r;\n" +
                        "     highp float g = textureColorsrc.g;\n" +
                        "     highp float b = textureColorsrc.b;\n" +
                        "     \n" +
                        "     highp float maxValue = max(r, max(g, b));\n" +
                        "     highp float minValue = min(r, min(g, b));\n" +
                        "     \n" +
                        "     highp vec3 color;" +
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
                        "     highp vec4 textureColor;\n"+
                        "     textureColor=textureColorsrc;\n"+
                      "     highp vec3 textureColorTmp;\n"+
                      "     textureColorTmp=textureColor.rgb;\n"+
                      "     highp vec3 textureColorTmp2;\n"+
                        "     textureColorTmp2=textureColor.rgb;\n"+
                        "     \n" +

                		"     highp float Bili;\n"+
                		"     highp float BiliRes;\n"+
                        "     if ((hue > 345.0 && hue <= 360.0) || (hue >= 0.0 && hue <= 15.0))\n" +
                        "     {\n" +
       				
       				"         if(redBrightness>0.0)\n" +
        			"         {\n" +
        			"            textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*redBrightness;\n" +
        			"         }\n" +
        			"         else if(redBrightness<0.0)\n" +
        			"         {\n" +
        			"            textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*redBrightness;\n"+
        			"         }\n" +
       				
                        "\n     }\n" +                        
                        "     else if (hue > 15.0 && hue <= 45.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-15.0)/30.0;\n" + 
                        "         \n" +            
                        "         BiliRes=redBrightness*Bili+yellowBrightness*(1.0-Bili);\n" +     
                        "         if(Bili>(1.0-Bili))\n" +      
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         \n" + 
                        "        \n" + 
       				"         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +                        
                        "     else if (hue > 45.0 && hue <= 75.0)\n" +
                        "     {\n" +
     				"         if(yellowBrightness>0.0)\n" +
     				"         {\n" +
     				"             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*yellowBrightness;\n" +
     				"         }\n" +
     				"         else if(yellowBrightness<0.0)\n" +
     				"         {\n" +
     				"             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*yellowBrightness;\n" +
     				"         }\n" +       					
                        "     }\n" +  
                        "     else if (hue > 75.0 && hue <= 105.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-75.0)/30.0;\n" +                  
                        "         BiliRes=yellowBrightness*Bili+greenBrightness*(1.0-Bili);\n" +    
                        "         if(Bili>(1.0-Bili))\n" +      
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         \n" + 
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +                        
                        "     else if (hue > 105.0 && hue <= 135.0)\n" +
                        "     {\n" +
                        "         if(greenBrightness>0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*greenBrightness;\n" +
                        "         }\n" +
                        "         else if(greenBrightness<0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*greenBrightness;\n" +
                        "         }\n" +  	                        
                        "     }\n" +                        
                        "     else if (hue > 135.0 && hue <= 165.0)\n" +
                        "     {\n" +
                        "         \n" +     
                        "         Bili=1.0-(hue-135.0)/30.0;\n" +                 
                        "         BiliRes=greenBrightness*Bili+cyanBrightness*(1.0-Bili);\n" +    
                        "         if(Bili>(1.0-Bili))\n" +      
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*BiliRes;\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*BiliRes;\n" +
                        "             }\n" +
                        "         }\n" +
                        "        else\n" +
                        "        {\n" +
                        "            if(BiliRes>0.0)\n" +
                        "            {\n" +
                        "                textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*BiliRes;\n" +
                        "            }\n" +
                        "            else if(BiliRes<0.0)\n" +
                        "            {\n" +
                        "                textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*BiliRes;\n" +
                        "            }\n" +
                        "        }\n" +
                        "         \n" + 
                        "\n" +
       				"         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +                        
                        "     else if((hue > 165.0 && hue <= 195.0))\n" +
                        "     {\n" +
        			"         if(cyanBrightness>0.0)\n" +
        			"         {\n" +
        			"             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*cyanBrightness;\n" +
        			"         }\n" +
        			"         else if(cyanBrightness<0.0)\n" +
        			"         {\n" +
        			"             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*cyanBrightness;\n" +
        			"         }\n" +  						
                        "     }\n" +                        
                        "     else if (hue > 195.0 && hue <= 225.0)\n" +
                        "     {\n" +
                        "         Bili=1.0-(hue-195.0)/30.0;\n" +
                        "         BiliRes=cyanBrightness*Bili+blueBrightness*(1.0-Bili);\n" +
                        "         if(Bili>(1.0-Bili))\n" +      
                        "         {\n" +
                        "             if (BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb = textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "         else\n" +
                        "         {\n" +
                        "             if(BiliRes>0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
                        "             }\n" +
                        "             else if(BiliRes<0.0)\n" +
                        "             {\n" +
                        "                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
                        "             }\n" +
                        "         }\n" +
                        "\n" +
                        "         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +                        
                        "     else if (hue > 225.0 && hue <= 255.0)\n" +
                        "     {\n" +
                        "         if(blueBrightness>0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*blueBrightness;\n" +
                        "         }\n" +
                        "         else if(blueBrightness<0.0)\n" +
                        "         {\n" +
                        "             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*blueBrightness;\n" +
                        "         }\n" +   					                        
                        "     }\n" +                        
                        "     else if (hue > 255.0 && hue <= 285.0)\n" +
                        "     {\n" +
       			"         Bili=1.0-(hue-255.0)/30.0;\n" +                  
        			"         BiliRes=blueBrightness*Bili+magentaBrightness*(1.0-Bili);\n" +     
        			"         if(Bili>(1.0-Bili))\n" +      
        			"         {\n" +
        			"             if(BiliRes>0.0)\n" +
        			"             {\n" +
        			"                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
        			"             }\n" +
        			"             else if(BiliRes<0.0)\n" +
        			"             {\n" +
        			"                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
        			"             }\n" +
        			"         }\n" +
        			"         else\n" +
        			"         {\n" +
        			"             if(BiliRes>0.0)\n" +
        			"             {\n" +
        			"                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
        			"             }\n" +
        			"             else if(BiliRes<0.0)\n" +
        			"             {\n" +
        			"                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
        			"             }\n" +
        			"         }\n" +
        			"         \n" + 

       				"         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +                        
                        "     else if (hue > 285.0 && hue <= 315.0)\n" +
                        "     {\n" +
       				"         if(magentaBrightness>0.0)\n" +
        			"         {\n" +
        			"             textureColor.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*magentaBrightness;\n" +
        			"         }\n" +
        			"         else if(magentaBrightness<0.0)\n" +
        			"         {\n" +
        			"             textureColor.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*magentaBrightness;\n" +
        			"         }\n" +     					
                        "     }\n" +                        
                        "     else if (hue > 315.0 && hue <= 345.0)\n" +
                        "     {\n" +
       			"         Bili=1.0-(hue-315.0)/30.0;\n" +                  
       			"         BiliRes=magentaBrightness*Bili+redBrightness*(1.0-Bili);\n" +     
         			"         if(Bili>(1.0-Bili))\n" +      
         			"         {\n" +
         			"             if(BiliRes>0.0)\n" +
         			"             {\n" +
         			"                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
         			"             }\n" +
         			"             else if(BiliRes<0.0)\n" +
         			"             {\n" +
         			"                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
         			"             }\n" +
         			"         }\n" +
         			"         else\n" +
         			"         {\n" +
         			"             if(BiliRes>0.0)\n" +
         			"             {\n" +
         			"                 textureColorTmp.rgb=textureColor.rgb+(vec3(maxValue)-textureColor.rgb)*(BiliRes);\n" +
         			"             }\n" +
         			"             else if(BiliRes<0.0)\n" +
         			"             {\n" +
         			"                 textureColorTmp.rgb=textureColor.rgb+(textureColor.rgb-vec3(minValue))*(BiliRes);\n" +
         			"             }\n" +
         			"         }\n" +
         			"         \n" + 

       				"         textureColor.rgb=textureColorTmp.rgb;\n" +
                        "     }\n" +                          						

                	"     if (allImgBrightness!=0.0)\n" +
        			"     {\n" +
        			"         textureColor.rgb = vec3(textureColor.rgb+(vec3(1.0)-textureColor.rgb)*allImgBrightness);\n" +
        			"     }\n"+		
        			"     \n"+
        			"     gl_FragColor = vec4(clamp( textureColor.rgb,vec3(0.0),vec3(1.0)),1.0);\n"+
                        " }\n");
        // Arguments are percentages; the shader expects fractions.
        this.greenBrightness = green/100.0f;
        // Blue, cyan and magenta are held at 0.0, so their pure bands leave pixels as sampled and
        // the mixed bands beside them carry only the neighbour's share. At hue 150 with green 0.2,
        // Bili = 1 - 15/30 = 0.5, and the mix is 0.2 * 0.5 + 0 * 0.5 = 0.1.
        this.blueBrightness = 0.0f;
        this.cyanBrightness = 0.0f;
        this.magentaBrightness = 0.0f;
        // Same percentage scaling as green. With green 20 and yellow 40, a pixel at hue 90 gets
        // Bili = 1 - (90 - 75) / 30 = 0.5 and a mixed amount of 0.4 * 0.5 + 0.2 * 0.5 = 0.3. A
        // pixel at hue 60 gets the full 0.4.
        this.yellowBrightness = yellow/100.0f;
        // Zero here makes the shader skip its whole-image branch entirely.
        this.allImgBrightness = 0.0f;
    }

    /**
     * Each identifier passed to glGetUniformLocation must match the uniform name declared in the
     * fragment shader exactly. A name that is not an active uniform yields -1, and OpenGL ES
     * ignores uniform uploads to location -1, so a typo silently disables that amount.
     */
    @Override
    public final void onInit() {
        // Comes before the lookups so that getProgram() is queried only after the base class has
        // done its own initialisation.
        super.onInit();
        allImgBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "allImgBrightness");
        redBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "redBrightness");
        greenBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "greenBrightness");
        blueBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "blueBrightness");
        cyanBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "cyanBrightness");
        magentaBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "magentaBrightness");
        yellowBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "yellowBrightness");
    }

    /**
     * Passes the amounts held at this point to the locations found in onInit(), through the
     * inherited setFloat. The class has no setter, so these constructor-time values are the only
     * ones it passes on, and red goes out as 0.0.
     */
    @Override
    public final void onInitialized() {
        super.onInitialized();
        // Each call targets its own location, so the order among these uploads does not affect the
        // result.
        this.setFloat(this.allImgBrightnessLocation, this.allImgBrightness);
        this.setFloat(this.redBrightnessLocation, this.redBrightness);
        this.setFloat(this.greenBrightnessLocation, this.greenBrightness);
        this.setFloat(this.blueBrightnessLocation, this.blueBrightness);
        this.setFloat(this.cyanBrightnessLocation, this.cyanBrightness);
        this.setFloat(this.magentaBrightnessLocation, this.magentaBrightness);
        this.setFloat(this.yellowBrightnessLocation, this.yellowBrightness);
    }
}
