/*
 * Lists the share dialog kinds and maps numeric message type codes to them.
 */
package com.meltavex.chimesns.android.chat.data;

public enum CommonShareDialogType {

	OTHERS, ONLY_TEXT, ONLY_PHOTO, PHOTO_TEXT,  MULTI_PHOTO_TEXT/* 4 */,APPGAME, NEWAPPGAME/* 6 */, VOICE,VIDEO,INSETAPPGAME,FEEDTOTALK/* 10 */, NEWINSETAPPGAME;
	/**
	 * Codes 1–3 and 5–11 map to the constant with that ordinal, while 4 and every unlisted code
	 * give OTHERS. A null msgType throws NullPointerException on unboxing.
	 */
	public static CommonShareDialogType getShareDialogType(Integer msgType) {
		CommonShareDialogType type = OTHERS;
		switch (msgType) {
		case 1:
			type = ONLY_TEXT;
			break;
		case 2:
			type = ONLY_PHOTO;
			break;
		case 3:
			type = PHOTO_TEXT;
			break;
		case 5:
			type = APPGAME;
			break;
		case 6:
			type = NEWAPPGAME;
			break;
		case 7:
			type = VOICE;
			break;
		case 8:
			type = VIDEO;
			break;
		case 9:
			type = INSETAPPGAME;
			break;
		case 10:
			type = FEEDTOTALK;
			break;
		case 11:
			type = NEWINSETAPPGAME;
			break;
		}
         
		return type;
	}

}
