/*
 * Enumerates every filter kind, from preset looks and single adjustments through video looks to
 * the R-, C- and A-coded presets. getFilterTypeByString resolves only the R-coded presets and uses
 * R000 as its default.
 */
package com.meltavex.filter.gpuimage;

public enum FilterType {
    NORMAL,
    
    NASHVILLE,//怀旧,氤氲
    RISE,//温暖
    RISE2,
    WALDEN,//巴黎
    ESTEELAUDER,//依恋
    HEFE,//上世纪70年代照片风格(古老的照片 )  做旧
    SHARPEN,
    LARK,//质朴(素净、田园、动人)
    LINHOF,//初恋
    AMARO,
    XPROII,//古老
    CITYLIGHT,//清冷
    DUSK,//黄昏时的暖色
    TOASTOR,//眩晕(盖的一阵发暗淡)
    F1977,//朦胧
    HUDSON,//晨曦
    EARLYBIRD,
    INKWELL,
    FACE,
    SUTRO,
    SLUMBER,//深冬
    LUDWIG,
    PERPETUA,
    HDR,
    FLEETINGTIME, 
    MIDWAY,
	DAWN,
    BEAMGRADIENT,//白
    STARLIGHT,//浅蓝(星光)
    YEARS,
    AFTERGLOW,
    REYES,// 营业时的咖啡馆的样子
    CREMA,// 蔓延 反常规蔓延
    MAYPAIR,// 瑞亚 飞黄腾达
    JUNO,// 淡紫
    ELEGANT,// 退伍归来
    VALENCIA, //日夜,朱诺绿幕
    TIMEMACHINE,//时光机
    POLISH,//波兰
    BLACKWHITESTYLE,//黑色风格
    MOJITO,//莫西托
    MUMU,//木木
    HIGHCONTRASTGRAY, //高对比度灰度;
    COLORMAP,//调色表
    CARTOONSKY,//曲线表
    SINGLECHANNEL,//绿地
    CARTOONSKETCH,//卡通素描
    MAGIC_MIRROR,//动态魔镜
    MOSAIC,//马赛克
    DERMABRASION_SIMPLIFIED,//磨皮(简易)
    COOLWARM,// 加温
    BEAUTYWHITE,//美白
    DERMABRASION,//磨皮
    FACELIFT,//美型
    EYEBIGGER,//大眼
    EYESBEAUTY,//美眼
    SLIMMING,  //瘦身
    MIRROR,  //镜像、对称
    BRIGHTNESS,
    CONTRAST,
    SATURATION,
    COLORTEMP,
    HIGHLIGHT,
    SHADOW,
    DRAKCORNER,
    ROTATE,
    EXPOSURE,
    
    ROTATE3D_HORIZONTAL,
    ROTATE3D_VERTICAL,
    LUX_BLEND,
    FADE,
    LIGHT_SHADOW,
    
    COLOR_SHADOW,
    COLOR_HIGHLIGHT,

    FILM_VIDEO,
    LOMO_VIDEO,
    PAST_VIDEO,
    SUNNY_VIDEO,
    SMEAR_VIDEO,
    BLACKWHITE_VIDEO,

    GRAYSCALE,
    SEPIA,
    SOBEL_EDGE_DETECTION,
    
    THREE_X_THREE_CONVOLUTION,
    FILTER_GROUP,
    EMBOSS,
    POSTERIZE,
    GAMMA,
    SKINBEAUTY,
    GAUSSIAN,

    LOMO,   //中间为椭圆的暗四角
    JAPEN,
    KELVIN,
    LOMOFILM,
    VINTAGE,  //棕老照片
	TILTSHIFTCIRCLE,    //中间为圆的暗四角模糊
	AMBILIGHT,   //黑白   
	JAPEN2,
	SIERRA,
	BRANNAN,
	OLD,
    
	/**
	 * These thirteen R-coded constants are the only values getFilterTypeByString can return, and
	 * R000 doubles as its fallback.
	 */
	R000,
	R001,
	R101,
	R201,
	R301,
	R401,
	R501,
	R901,
	R102,
	R202,
	R302,
	R402,
	R303,
	/**
	 * The C- and A-coded presets are not resolved from strings; getFilterTypeByString maps their
	 * names to R000.
	 */
	C001,
	C002,
	C003,
	C004,
	C006,
	A100,
	LIUSANGEN_JIAJIA,
	KAICHENG,
	MERRY,// 圣诞节滤镜
	CHRISTMAS;
    
    
    /**
     * Starts from R000 and compares s against each R code in turn; the codes are distinct, so at
     * most one if matches. Null, an unknown code or a name from outside the R block all yield
     * R000. Example: "R402" gives R402, while "r402", "C001" or "NORMAL" give R000.
     */
    public static FilterType getFilterTypeByString(String s){
    	FilterType type = R000;
    	if(s != null){
    		if(s.equals("R000")){
    			type = R000;
    		}
    		if(s.equals("R001")){
    			type = R001;
    		}
    		if(s.equals("R101")){
    			type = R101;
    		}
    		if(s.equals("R201")){
    			type = R201;
    		}
    		if(s.equals("R301")){
    			type = R301;
    		}
    		if(s.equals("R401")){
    			type = R401;
    		}
    		if(s.equals("R501")){
    			type = R501;
    		}
    		if(s.equals("R901")){
    			type = R901;
    		}
    		if(s.equals("R102")){
    			type = R102;
    		}
    		if(s.equals("R202")){
    			type = R202;
    		}
    		if(s.equals("R302")){
    			type = R302;
    		}
    		if(s.equals("R402")){
    			type = R402;
    		}
    		if(s.equals("R303")){
    			type = R303;
    		}
    	}
    	return type;
    }
}
