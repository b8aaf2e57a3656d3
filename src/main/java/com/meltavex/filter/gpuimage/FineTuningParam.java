/*
 * Holds the state of each image adjustment in up to three fields: a float value, an int progress
 * position and, for many adjustments, a boolean active flag. applyFilterType resets one adjustment
 * to progress 50 and to the value halfway between that adjustment's two end values, choosing the
 * active flag per type. hasAnyFilterActive reports whether any flag in a fixed subset is set. The
 * non-private fields have package access, so other classes in this package read and change them
 * directly.
 */
package com.meltavex.filter.gpuimage;

public class FineTuningParam {
	private int colorMapProgress = 0; 
	private int colorMapIndex = 0; 
	
	//颜色平衡
	float[] colorBalanceShadows = new float[] { 0, 0, 0 };
	float[] colorBalanceHighlights = new float[] { 0, 0, 0 };

	// 亮度
	float brightness = 0.0f;
	/**
	 * A progress default of 50 is the middle position that applyFilterType also restores;
	 * brightness 0 is the midpoint of its -1..1 range.
	 */
	private int brightnessProgress = 50;
	public boolean brightnessActive = false;

	// 对比度 -1～1 0为原图
	float contrast = 0.0f;
	private int contrastProgress = 50;
	public boolean contrastActive = false;

	// 高光
	float highlight = 1.0f;
	/**
	 * Progress starts at 0 here, and highlight starts at 1.0, the first end value passed to
	 * interpolate. The default therefore equals the progress-0 end of the range, not the reset
	 * midpoint of 0.75.
	 */
	private int highlightProgress = 0;
	public boolean highlightActive = false;

	// 饱和度
	float saturation = 0.0f;
	private int saturationProgress = 50;
	public boolean saturationActive = false;

	// 阴影 0为原图
	float shadow = 0.0f;
	private int shadowProgress = 0;
	public boolean shadowActive = false;

	// 锐化 默认不使用
	float sharpen = 0.0f;
	private int sharpenProgress = 0;
	public boolean sharpenActive = false;

	// 暗角
	float drakCorner = 3.0f;
	/**
	 * The 3.0 default is likewise the start of the 3.0..0.685 range used on reset.
	 */
	private int drakCornerProgress = 0;
	public boolean drakCornerActive = false;

	// 色温 默认温度5000K
	float colorTemp = 5000.0f;
	/**
	 * colorTemp starts at 5000, but applyFilterType(COLORTEMP) sets it to 0, the midpoint of
	 * -1..1, not back to 5000.
	 */
	private int colorTempProgress = 50;
	public boolean colorTempActive = false;

	// 曝光度
	float exposure = 0.0f;
	private int exposureProgress = 50;
	public boolean exposureActive = false;

	// smooth
	boolean smoothActive = false;
	float skinSmoothness = 0.5f;
	float skinSmoothnessRadius = 1f;

	// 边缘锐化
	boolean sharpenEdgeActive = false;
	float redBalance = 0.5f;
	float greenBalance = 0.5f;
	float blueBalance = 0.5f;

	// 3D旋转
	public boolean rotate3dHorizontalActive = false;
	float rotate3dHorizontal = 1.0f;
	private int rotate3dHorizontalProgress = 50;

	public boolean rotate3dVerticalActive = false;
	float rotate3dVertical = 1.0f;
	private int rotate3dVerticalProgress = 50;

	// 2D旋转
	public boolean rotateActive = false;
	float rotate = 0.0f;
	private int rotateProgress = 50;

	// lux混度
	public boolean luxBlendActive = false;
	private float luxBlend = 0.0f;
	private int luxBlendProgress = 50;// 默认在中间

	// 淡入淡出
	public boolean fadeActive = false;
	float fade = 0.0f;
	private int fadeProgress =0;

	//light_shadow
	public boolean lightShadowActive = false;
	float lightShadow = 0.0f;
	private int lightShadowProgress = 50;

	//色相
	public boolean hueActive = false;
	float hueLevel = 0.5f;
	private int hueProgress = 50;
	
	//vignette
	public boolean vignetteActive = false;
	float vignetteLevel = 0.5f;
	float[] vignetteSettings = new float[] { 0.3f, 0.75f };
	private int vignetteProgress = 50;
	
	//美型faselift
	public boolean faceLiftActive = false;
	/**
	 * Reset sets faceLift to 1.9, the midpoint of 0.5..3.3, not the 1.4 it starts with; eyeBigger
	 * likewise goes from 0.2 to 0.25.
	 */
	private float faceLift = 1.4f;
	private int faceLiftProgress = 0;
	
	//大眼 eyeBigger
	public boolean eyeBiggerActive = false;
	private float eyeBigger = 0.2f;
	private int eyeBiggerProgress = 0;
	
	//美眼 eyesBeauty
	public boolean eyesBeautyActive = false;
	private float eyesBeauty = 1.0f;
	private int eyesBeautyProgress = 0;
	
	//美白 beautyWhite int 0~100;
	public boolean beautyWhiteActive = false;
	/**
	 * Stored as an int; the reset casts the float midpoint 50.0 to 50.
	 */
	private int beautyWhite  = 0;
	private int beautyWhiteProgress = 0;
	
	//磨皮 dermabrasion 0~1
	public boolean dermabrasionActive = false;
	private float dermabrasion = 0.5f;
	private int dermabrasionProgress = 0;
	
	//简易磨皮 dermabrasionSimplified 0~1	
	public boolean dermabrasionSimplifiedActive = false;
	private float dermabrasionSimplified = 0.5f;
	private int dermabrasionSimplifiedProgress = 0;
	
	/**
	 * Within this class only hasAnyFilterActive reads these two flags.
	 */
	public boolean extraActiveA = false;
	public boolean extraActiveB = false;
	
	public FineTuningParam(){
	}

    // 取start和end之间进度为50%处的值
    private static float interpolate(float start, float end) {
        // The result is computed in float because end - start is a float. For -1..1 this gives -1
        // + 2 * 50 / 100 = 0, and for 3.0..0.685 it gives 3.0 - 2.315 * 0.5 = 1.8425. Descending
        // ranges work the same way, since only the halfway point is taken.
        return start + (end - start) * 50 / 100;
    }
    
    /**
     * Branches that set the flag false use a range symmetric about 0, or about 1.0 for the 3D
     * rotations, so the value comes out as exactly 0 or 1.0. HIGHLIGHT, SHADOW, SHARPEN,
     * DRAKCORNER and FADE start their range at the field's starting value, so the midpoint moves
     * off that value and the flag is set true.
     */
    public final void applyFilterType(FilterType filterType) {
        switch (filterType) {
            case BRIGHTNESS:
                brightnessProgress = 50;
                brightness = interpolate(-1.0f, 1.0f);
                brightnessActive = false;
                break;

            case CONTRAST:
                contrastProgress = 50;
                contrast = interpolate(-1.0f, 1.0f);
                contrastActive = false;
                break;

            case HIGHLIGHT:
                highlightProgress = 50;
                highlight = interpolate(1.0f, 0.5f);
                highlightActive = true;
                break;

            case SATURATION:
                saturationProgress = 50;
                saturation = interpolate(-1.0f, 1.0f);
                saturationActive = false;
                break;

            case SHADOW:
                shadowProgress = 50;
                shadow = interpolate(0.0f, 0.6f);
                shadowActive = true;
                break;

            case SHARPEN:
                sharpenProgress = 50;
                sharpen = interpolate(0.0f, 0.4f);
                sharpenActive = true;
                break;

            case DRAKCORNER:
                drakCornerProgress = 50;
                drakCorner = interpolate(3.0f, 0.685f);
                drakCornerActive = true;
                break;

            case COLORTEMP:
                colorTempProgress = 50;
                colorTemp = interpolate(-1.0f, 1.0f);
                colorTempActive = false;
                break;

            case EXPOSURE:
                exposureProgress = 50;
                exposure = interpolate(-10.0f, 10.0f);
                exposureActive = false;
                break;
                
            case ROTATE3D_HORIZONTAL:
                rotate3dHorizontalProgress = 50;
                rotate3dHorizontal = interpolate(0.8f, 1.2f);
                rotate3dHorizontalActive = false;
                break;
                
            case ROTATE3D_VERTICAL:
                rotate3dVerticalProgress = 50;
                rotate3dVertical = interpolate(0.8f, 1.2f);
                rotate3dVerticalActive = false;
                break;
                
            case ROTATE:
                rotateProgress = 50;
                rotate = interpolate(-0.5f, 0.5f);
                rotateActive = false;
                break;
                
            case LUX_BLEND:
                luxBlendProgress = 50;
                luxBlend = interpolate(-1.0f, 1.0f);
                luxBlendActive = false;
                break;
                
            case FADE:
                fadeProgress = 50;
                fade = interpolate(0.0f, 1.0f);
                fadeActive = true;
                break;
                
            case LIGHT_SHADOW:
                lightShadowProgress = 50;
                lightShadow = interpolate(-0.4f, 0.4f);
                lightShadowActive = false;
                break;
                
            case FACELIFT:
                faceLiftProgress = 50;
                faceLift   = interpolate(0.5f, 3.3f);
                faceLiftActive = true;               
                break;
                
            case EYEBIGGER:
                eyeBiggerProgress = 50;
                eyeBigger = interpolate(0.0f, 0.5f);
                // Progress was set to 50 just above, so this test takes the else branch and the
                // flag becomes true; the same holds for the four blocks below.
                if(eyeBiggerProgress == 0){
                	eyeBiggerActive = false;   
                }else{
                	eyeBiggerActive = true;  
                }
                                      
                break;            
                
            case EYESBEAUTY:
                eyesBeautyProgress = 50;
                eyesBeauty = interpolate( 0.3f, 1.7f);
                if(eyesBeautyProgress == 0){
                	eyesBeautyActive = false;   
                }else{
                	eyesBeautyActive = true;  
                }                         
                break;
                
            case BEAUTYWHITE:
                beautyWhiteProgress = 50;
                beautyWhite = (int) interpolate( 0.0f, 100.0f);
                if(beautyWhiteProgress == 0){
                	beautyWhiteActive = false;   
                }else{
                	beautyWhiteActive = true;  
                }            
                break;
                
            case DERMABRASION_SIMPLIFIED:
                dermabrasionSimplifiedProgress = 50;
                // This range runs from 1.0 down to 0.0, so the midpoint is 0.5, the same as the
                // field's starting value; DERMABRASION below does the same.
                dermabrasionSimplified = interpolate(1.0f, 0.0f);
                if(dermabrasionSimplifiedProgress == 0){
                	dermabrasionSimplifiedActive = false;   
                }else{
                	dermabrasionSimplifiedActive = true;  
                }            
                break;
                
            case DERMABRASION:
                dermabrasionProgress = 50;
                dermabrasion = interpolate(1.0f, 0.0f);
                if(dermabrasionProgress == 0){
                	dermabrasionActive = false;   
                }else{
                	dermabrasionActive = true;  
                }             
                break;
                
            // Any other FilterType, such as NORMAL or a preset look, leaves every field unchanged.
            default:
            	break;
        }
    }
    
    /**
     * ORs nineteen flags. hueActive, vignetteActive and the face and skin flags (faceLift,
     * eyeBigger, eyesBeauty, beautyWhite, dermabrasion, dermabrasionSimplified) are not included,
     * so after applyFilterType(FACELIFT) alone this still returns false.
     */
    public final boolean hasAnyFilterActive() {
        return brightnessActive 
                || contrastActive 
                || highlightActive 
                || saturationActive 
                || shadowActive 
                || sharpenActive 
                || drakCornerActive    
                || colorTempActive
                || exposureActive
                || smoothActive
                || sharpenEdgeActive
            	|| rotate3dHorizontalActive
            	|| rotateActive
            	|| luxBlendActive
            	|| fadeActive
            	|| lightShadowActive
            	|| rotate3dVerticalActive
            	|| extraActiveA
            	|| extraActiveB;
    }

}
