/*
 * Maps numeric feed type codes onto a small set of categories. Several codes fold into each
 * category, and every value here is reachable from at least one code.
 */
package com.meltavex.chimesns.android.talk.db.orm;

/**
 * 动态映射到聊天的类型
 *
 */
public enum Feed2TalkType implements NewsfeedType {
	STATUS, LISTING, SHARE_LISTING, PHOTO, SHARE_PHOTO, ALBUM, SHARE_ALBUM, VIDEO, LIVE, SHARE_LIVE, SHORT_VIDEO, LINK, NAME_CARD,
	OTHER;

	/**
	 * A stateless lookup: 2060 and 4002 both give STATUS, while 2059 matches no case and gives
	 * OTHER.
	 */
	public static Feed2TalkType getFeed2TalkType(int feedtype) {
		switch (feedtype) {
		case 502:
		case 2008:
		case 2060:// 动态-我写了新鲜事
		case 4002:
			return STATUS;
		case 601:
		case 2012:
		case 2061:// 转发/公告
		case 4001:
			return LISTING;
		case 102:
		case 2003:// 转发/公告
		case 2032:// 分享公告
		case 2056:
			return SHARE_LISTING;
		case 709:
		case 2013: // 转发/相册
		case 2062:// 专辑
		case 4003:
			return ALBUM;
		case 104: // 分享专辑
		case 2009:
		case 2035:
		case 2057:// 分享专辑
			return SHARE_ALBUM;
		case 103:// 分享照片
		case 2004: // 转发 分享照片
		case 2036:// 转发/上传照片
		case 2058:// 转发 上传了一组照片/分享
			return SHARE_PHOTO;
		case 1113:
			return LIVE;
		case 117:
			return SHARE_LIVE;
		case 110:
		case 2006:// 转发视频
		case 2055: // 视频
			return VIDEO;
		case 1011:
			return SHORT_VIDEO;// 短视频
		case 107:
		case 2005:// 分享链接
		case 4005:
			return LINK;
		case 150:
			return NAME_CARD;// 分享名片
		case 701: // 上传照片
		case 708:
		case 2038:// 转发/两张以上照片
		case 2063:// 转发/上传照片
		case 4004:
			return PHOTO;
		default:
			return OTHER;
		}
	}

}
