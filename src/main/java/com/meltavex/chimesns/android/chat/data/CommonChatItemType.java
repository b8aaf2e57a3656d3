/*
 * Lists the chat item kinds and maps numeric message type codes to them.
 */
package com.meltavex.chimesns.android.chat.data;

public enum CommonChatItemType {
	OTHERS, ONLY_TEXT, ONLY_PHOTO, PHOTO_TEXT, MULTI_PHOTO_TEXT, APPGAME, NEWAPPGAME, VOICE,VIDEO,INSETAPPGAME,FEEDTOTALK,NEWINSETAPPGAME;

	/**
	 * Codes 1 to 11 map, in declaration order, to ONLY_TEXT through NEWINSETAPPGAME; any other
	 * code gives OTHERS. A null msgType throws NullPointerException when the switch unboxes it.
	 */
	public static CommonChatItemType getCommonChatItemType(Integer msgType) {
		CommonChatItemType type = OTHERS;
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
		case 4:
			type = MULTI_PHOTO_TEXT;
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
