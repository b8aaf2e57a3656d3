/*
 * Enumerates sticker kinds and offers two lookups that turn a string into a constant: getType
 * takes a single-letter code and getTypeByString takes the constant's name. Both cover only the
 * thirteen lettered face and background kinds and fall back to NO_STICKER for anything else, so
 * neither ever returns MERRY, CHRISTMAS, MERRY1, RED_ENVELOPE or TEARS.
 */
package com.meltavex.filter.gpuimage;

public enum DynamicStickersType {
	NO_STICKER,
	MERRY,
	CHRISTMAS,

	MERRY1,// 圣诞节贴纸
	RED_ENVELOPE,// 红包
	TEARS,
	//A-N中的其中一种
	/**鼻贴
	 **/
	FACE_NOSE_A,
	/**
	 眉贴
	 **/
	EYEBROWS_B,
	/**
	 眼贴
	 **/
	EYES_C,
	/**
	 耳贴
	 **/
	EARS_D,
	/**
	 腮红
	 **/
	CHEEK_E,
	/**
	 口红
	 **/
	MOUTH_F,
	/**
	 下巴
	 **/
	CHIN_G,
	/**
	 刘海，发型
	 **/
	HAIR_H,
	/**
	 头饰（正面头顶）
	 **/
	HEAD_J,
	/**
	 下巴上贴，虚拟项链
	 **/
	UNDER_CHIN_K,
	/**
	 左下脸颊贴
	 **/
	LEFT_CHEEK_L,
	/**
	 右下脸颊贴
	 **/
	RIGHT_CHEEK_M,
	/**
	 背景
	 **/
	BACK_GROUND_N;
	
	/**
	 * Maps the letters A to H and J to N to the matching lettered constant; there is no code for
	 * I. Each test is a separate if, but the codes are distinct, so at most one assignment runs. s
	 * must not be null, since s.equals is called on it directly. Example: "K" gives UNDER_CHIN_K,
	 * while "I" or "a" gives NO_STICKER.
	 */
	public static DynamicStickersType getType(String s){
		DynamicStickersType type = NO_STICKER;
		if(s.equals("A")){
			type = DynamicStickersType.FACE_NOSE_A;
		}
		if(s.equals("B")){
			type = DynamicStickersType.EYEBROWS_B;
		}
		if(s.equals("C")){
			type = DynamicStickersType.EYES_C;
		}
		if(s.equals("D")){
			type = DynamicStickersType.EARS_D;
		}
		if(s.equals("E")){
			type = DynamicStickersType.CHEEK_E;
		}
		if(s.equals("F")){
			type = DynamicStickersType.MOUTH_F;
		}
		if(s.equals("G")){
			type = DynamicStickersType.CHIN_G;
		}
		if(s.equals("H")){
			type = DynamicStickersType.HAIR_H;
		}
		if(s.equals("J")){
			type = DynamicStickersType.HEAD_J;
		}
		if(s.equals("K")){
			type = DynamicStickersType.UNDER_CHIN_K;
		}
		if(s.equals("L")){
			type = DynamicStickersType.LEFT_CHEEK_L;
		}
		if(s.equals("M")){
			type = DynamicStickersType.RIGHT_CHEEK_M;
		}
		if(s.equals("N")){
			type = DynamicStickersType.BACK_GROUND_N;
		}
		return type;
	}
	
	/**
	 * Compares s with toString() of each lettered constant, which for this enum is the constant's
	 * name, so the match is exact and case-sensitive. Example: "HAIR_H" gives HAIR_H, while
	 * "hair_h" and null give NO_STICKER.
	 */
	public static DynamicStickersType getTypeByString(String s){
		DynamicStickersType type = NO_STICKER;
		if(s != null){
			if(s.equals(DynamicStickersType.FACE_NOSE_A.toString())){
				type = DynamicStickersType.FACE_NOSE_A;
			}
			if(s.equals(DynamicStickersType.EYEBROWS_B.toString())){
				type = DynamicStickersType.EYEBROWS_B;
			}
			if(s.equals(DynamicStickersType.EYES_C.toString())){
				type = DynamicStickersType.EYES_C;
			}
			if(s.equals(DynamicStickersType.EARS_D.toString())){
				type = DynamicStickersType.EARS_D;
			}
			if(s.equals(DynamicStickersType.CHEEK_E.toString())){
				type = DynamicStickersType.CHEEK_E;
			}
			if(s.equals(DynamicStickersType.MOUTH_F.toString())){
				type = DynamicStickersType.MOUTH_F;
			}
			if(s.equals(DynamicStickersType.CHIN_G.toString())){
				type = DynamicStickersType.CHIN_G;
			}
			if(s.equals(DynamicStickersType.HAIR_H.toString())){
				type = DynamicStickersType.HAIR_H;
			}
			if(s.equals(DynamicStickersType.HEAD_J.toString())){
				type = DynamicStickersType.HEAD_J;
			}
			if(s.equals(DynamicStickersType.UNDER_CHIN_K.toString())){
				type = DynamicStickersType.UNDER_CHIN_K;
			}
			if(s.equals(DynamicStickersType.LEFT_CHEEK_L.toString())){
				type = DynamicStickersType.LEFT_CHEEK_L;
			}
			if(s.equals(DynamicStickersType.RIGHT_CHEEK_M.toString())){
				type = DynamicStickersType.RIGHT_CHEEK_M;
			}
			if(s.equals(DynamicStickersType.BACK_GROUND_N.toString())){
				type = DynamicStickersType.BACK_GROUND_N;
			}
		}
		return type;
		
	}
}
