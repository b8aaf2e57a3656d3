/*
 * Turns one shared chat message into a flat set of display fields. The constructor switches on
 * message.history.type and copies data from the matching payload: feed talk, group feed, group
 * vote, group feed comment or app message. Feed talks, whether they arrive directly or nested in
 * an app message, go through applyFeedTalk, and group feeds go through applyGroupFeed; both choose
 * titles from string resources. String IDs are parsed by toLong and toInt, which give 0 for null,
 * empty or unparsable text. Fields that a branch does not touch keep their defaults, and message
 * is stored last.
 */
package com.meltavex.chimesns.android.chat.model;

import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.chat.data.CommonChatItemType;
import com.meltavex.chimesns.android.talk.db.orm.Feed2TalkType;
import com.meltavex.chimesns.android.talk.messagecenter.Utils;
import com.meltavex.chimesns.android.talk.xmpp.node.AppInfo;
import com.meltavex.chimesns.android.talk.xmpp.node.AppMsg;
import com.meltavex.chimesns.android.talk.xmpp.node.FeedTalk;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeed;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupFeedComment;
import com.meltavex.chimesns.android.talk.xmpp.node.GroupVote;
import com.meltavex.chimesns.android.talk.xmpp.node.Photo;
import com.meltavex.chimesns.android.utils.Variables;

import java.util.ArrayList;

/**
 * 好友状态分享消息
 *
 */
public class FeedDataModel {
	/**
	 * Assigned at the end of the constructor for every history type, after all payload fields are
	 * filled.
	 */
	public ChatMessageModel message;

	/**
	 * Raw feed type parsed by toInt; it stays 0 for group votes and for app messages other than
	 * FEEDTOTALK.
	 */
	public int type;

	/**
	 * feedId, userId and sourceId are 0 when the payload value is missing or unparsable; the group
	 * feed comment branch never sets feedId.
	 */
	public long feedId;
	public long userId;
	public long sourceId;
	public String srcContent;

	public String userName;

	/**
	 * Starts true in the constructor, and only the STATUS feed type reads it from the message.
	 * LINK, NAME_CARD, LIVE and VIDEO feed talks leave it true, while group, vote and app-content
	 * branches set it false.
	 */
	public boolean forward;

	public String title;
	public String content;

	public String headUrl;

	public String sourceUserName;
	public String sourceHeadUrl;

	public int photoCount;
	/**
	 * Stays null unless an album or group album branch runs; those branches always create a list,
	 * which may be empty.
	 */
	public ArrayList<String> photoUrls;

	public String url;

	public String mainUrl;

	/**
	 * The listing fields are filled only when a LISTING or SHARE_LISTING feed talk carries
	 * listingInfo.
	 */
	public String price;
	public String bedCount;
	public String bathCount;
	public String houseSize;
	public String address;
	public boolean hasVideo;

	public String linkTitle;
	public String linkUrl;

	public String nameCardGender;
	public String nameCardDescription;

	public String appUrl;
	public String packageName;

	/**
	 * Defaults are set before the switch so each branch overrides only what its payload carries.
	 * Both message and message.history are dereferenced without checks, so they must be non-null.
	 */
	public FeedDataModel(ChatMessageModel message) {
		this.userId = 0;
		this.sourceId = 0;
		this.forward = true;
		this.hasAppInfo = false;

		switch (message.history.type) {
		case FEED_TO_TALK:
			applyFeedTalk(message.history.feedTalk);
			break;
		case GROUP_FEED:
			applyGroupFeed(message.history.groupFeed);
			break;
		case GROUP_VOTE: {
			GroupVote groupVote = message.history.groupVote;

			// The vote id stands in as feedId, and the whole GroupVote is kept in vote so its
			// other fields stay reachable.
			this.feedId = toLong(groupVote.voteId);

			this.userId = toLong(groupVote.creatorId);
			this.userName = groupVote.creatorName;

			this.forward = false;

			this.content = groupVote.title;
			this.subtitle = groupVote.userMessage;

			this.vote = groupVote;
		}
			break;
		case GROUP_FEED_COMMENT: {
			GroupFeedComment groupFeedComment = message.history.groupFeedComment;

			this.type = toInt(groupFeedComment.newsFeedType);
			this.userId = toLong(groupFeedComment.newsFeedUserId);
			this.sourceId = toLong(groupFeedComment.newsFeedSourceId);

			this.userName = groupFeedComment.newsFeedUserName;

			this.forward = false;
			// Comments always get the same resource subtitle, and the commented photo becomes the
			// main image.
			this.subtitle = RenrenApplication.getContext().getString(R.string.groupfeed_comment_title);
			this.mainUrl = groupFeedComment.photoUrl;
			this.content = groupFeedComment.description;
		}
			break;
		case APPMSG: {
			AppMsg appMsg = message.history.appMsg;

			AppInfo appInfo;

			// The app message type string is parsed by toInt before lookup, so an unparsable value
			// is looked up as 0.
			CommonChatItemType msgType = CommonChatItemType.getCommonChatItemType(toInt(appMsg.type.getValue()));
			switch (msgType) {
			case NEWAPPGAME:
			case NEWINSETAPPGAME:
			case APPGAME:
			case INSETAPPGAME:
				this.forward = false;
				// Game messages get no default title or content, but do get a default app name.
				// They also read packageName, which no other branch here does.
				this.title = Utils.escapeXml(Utils.getNodeValue(appMsg.title));
				this.content = Utils.escapeXml(Utils.getNodeValue(appMsg.description));
				this.lowResUrl = Utils.escapeXml(Utils.getNodeValue(appMsg.resLowUrl));
				appInfo = appMsg.appInfo;
				this.appName = (appInfo != null ? Utils.escapeXml(Utils.getNodeValue(appInfo.appName)) : null);
				if (TextUtils.isEmpty(this.appName)) {
					this.appName = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_app_source);
				}

				// Names longer than 8 characters are cut to 8 plus "..." so a 10-character
				// "ABCDEFGHIJ" becomes "ABCDEFGH...", and an 8-character name is kept as is.
				if (appName != null && appName.length() > 8) {
					appName = appName.substring(0, 8) + "...";
				}

				this.hasAppInfo = true;
				this.url = Utils.escapeXml(Utils.getNodeValue(appMsg.url));

				if (appInfo != null) {
					this.appUrl = Utils.escapeXml(Utils.getNodeValue(appInfo.appUrl));
					this.packageName = Utils.escapeXml(Utils.getNodeValue(appInfo.packageName));
				}
				break;
			case FEEDTOTALK:
				// The nested feed talk is handled like a direct one, and forward is still true
				// from the constructor at this point.
				applyFeedTalk(appMsg.feedToTalk);
				break;
			case VIDEO:
				this.forward = false;
				this.title = Utils.escapeXml(Utils.getNodeValue(appMsg.title));
				// An empty title falls back to a default string formatted with
				// Variables.userName.
				this.title = !TextUtils.isEmpty(this.title) ? this.title : RenrenApplication.getContext().getString(R.string.common_share_dialog_default_title_video, Variables.userName);
				this.content = Utils.escapeXml(Utils.getNodeValue(appMsg.description));
				this.lowResUrl = Utils.escapeXml(Utils.getNodeValue(appMsg.resLowUrl));
				appInfo = appMsg.appInfo;
				this.appName = (appInfo != null ? Utils.escapeXml(Utils.getNodeValue(appInfo.appName)) : null);
				if (TextUtils.isEmpty(this.appName)) {
					this.appName = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_app_source);
				}
				if (this.appName.length() > 8) {
					this.appName = this.appName.substring(0, 8) + "...";
				}

				this.hasAppInfo = true;
				this.url = Utils.escapeXml(Utils.getNodeValue(appMsg.url));
				if (appInfo != null) {
					this.appUrl = Utils.escapeXml(Utils.getNodeValue(appInfo.appUrl));
				}
				break;
			// Voice messages also fill an empty content with the default description.
			case VOICE:
				this.forward = false;
				this.title = Utils.escapeXml(Utils.getNodeValue(appMsg.title));
				this.title = !TextUtils.isEmpty(this.title) ? this.title : RenrenApplication.getContext().getString(R.string.common_share_dialog_default_title_voice, Variables.userName);
				this.content = Utils.escapeXml(Utils.getNodeValue(appMsg.description));
				this.lowResUrl = Utils.escapeXml(Utils.getNodeValue(appMsg.resLowUrl));
				appInfo = appMsg.appInfo;
				this.appName = (appInfo != null ? Utils.escapeXml(Utils.getNodeValue(appInfo.appName)) : null);
				if (TextUtils.isEmpty(this.appName)) {
					this.appName = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_app_source);
				}

				// The content fallback runs before truncation, so the default description gets the
				// full app name rather than the shortened one.
				if (TextUtils.isEmpty(this.content)) {
					this.content = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_description, this.appName);
				}

				if (this.appName.length() > 8) {
					this.appName = this.appName.substring(0, 8) + "...";
				}

				this.hasAppInfo = true;
				this.url = Utils.escapeXml(Utils.getNodeValue(appMsg.url));
				if (appInfo != null) {
					this.appUrl = Utils.escapeXml(Utils.getNodeValue(appInfo.appUrl));
				}
				break;
			case ONLY_TEXT:
				this.forward = false;
				this.title = Utils.escapeXml(Utils.getNodeValue(appMsg.title));
				this.title = !TextUtils.isEmpty(this.title) ? this.title : RenrenApplication.getContext().getString(R.string.common_share_dialog_default_title_text, Variables.userName);
				this.content = Utils.escapeXml(Utils.getNodeValue(appMsg.description));
				appInfo = appMsg.appInfo;
				this.appName = (appInfo != null ? Utils.escapeXml(Utils.getNodeValue(appInfo.appName)) : null);
				if (TextUtils.isEmpty(this.appName)) {
					this.appName = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_app_source);
				}

				if (TextUtils.isEmpty(this.content)) {
					this.content = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_description, this.appName);
				}

				if (this.appName.length() > 8) {
					this.appName = this.appName.substring(0, 8) + "...";
				}

				this.hasAppInfo = true;
				this.url = Utils.escapeXml(Utils.getNodeValue(appMsg.url));
				if (appInfo != null) {
					this.appUrl = Utils.escapeXml(Utils.getNodeValue(appInfo.appUrl));
				}
				break;
			// Only this branch reads the high-resolution URL, and it sets no url.
			case ONLY_PHOTO:
				this.forward = false;
				this.title = Utils.escapeXml(Utils.getNodeValue(appMsg.title));
				this.title = !TextUtils.isEmpty(this.title) ? this.title : RenrenApplication.getContext().getString(R.string.common_share_dialog_default_title_photo, Variables.userName);
				this.lowResUrl = Utils.escapeXml(Utils.getNodeValue(appMsg.resLowUrl));
				this.highResUrl = Utils.escapeXml(Utils.getNodeValue(appMsg.resHighUrl));
				appInfo = appMsg.appInfo;
				this.appName = (appInfo != null ? Utils.escapeXml(Utils.getNodeValue(appInfo.appName)) : null);
				if (TextUtils.isEmpty(this.appName)) {
					this.appName = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_app_source);
				}

				// This branch reads no description, so content is still unset here and always
				// takes the default description built from the app name.
				if (TextUtils.isEmpty(this.content)) {
					this.content = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_description, this.appName);
				}

				if (this.appName.length() > 8) {
					this.appName = this.appName.substring(0, 8) + "...";
				}

				this.hasAppInfo = true;
				if (appInfo != null) {
					this.appUrl = Utils.escapeXml(Utils.getNodeValue(appInfo.appUrl));
				}
				break;
			case PHOTO_TEXT:
				this.forward = false;
				this.title = Utils.escapeXml(Utils.getNodeValue(appMsg.title));
				// Photo-with-text messages reuse the text default title.
				this.title = !TextUtils.isEmpty(this.title) ? this.title : RenrenApplication.getContext().getString(R.string.common_share_dialog_default_title_text, Variables.userName);
				this.content = Utils.escapeXml(Utils.getNodeValue(appMsg.description));
				this.lowResUrl = Utils.escapeXml(Utils.getNodeValue(appMsg.resLowUrl));
				appInfo = appMsg.appInfo;
				this.appName = (appInfo != null ? Utils.escapeXml(Utils.getNodeValue(appInfo.appName)) : null);
				if (TextUtils.isEmpty(this.appName)) {
					this.appName = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_app_source);
				}

				if (TextUtils.isEmpty(this.content)) {
					this.content = RenrenApplication.getContext().getString(R.string.common_share_dialog_default_description, this.appName);
				}

				if (this.appName.length() > 8) {
					this.appName = this.appName.substring(0, 8) + "...";
				}

				this.hasAppInfo = true;
				this.url = Utils.escapeXml(Utils.getNodeValue(appMsg.url));
				if (appInfo != null) {
					this.appUrl = Utils.escapeXml(Utils.getNodeValue(appInfo.appUrl));
				}
				break;
			default:
				break;
			}

			// data1 and data2 are copied for every app message subtype, including FEEDTOTALK and
			// unknown types.
			this.data1 = message.history.data1;
			this.data2 = message.history.data2;
		}
			break;
		default:
			break;
		}

		this.message = message;
	}

	/**
	 * Copies the common feed talk fields, then maps the parsed type to a Feed2TalkType to choose
	 * the title, the subtitle and the type-specific fields.
	 */
	private void applyFeedTalk(FeedTalk message) {
		this.type = toInt(message.type);

		this.subType = toInt(message.subType);

		this.feedId = toLong(message.feedId);

		this.userId = toLong(message.userId);

		this.sourceId = toLong(message.sourceId);

		this.userName = message.userName;

		this.headUrl = message.headUrl;

		this.sourceUserName = message.sourceUserName;

		this.sourceHeadUrl = message.sourceHeadUrl;

		Feed2TalkType type = Feed2TalkType.getFeed2TalkType(this.type);
		switch (type) {
		case STATUS: {
			// An absent flag or "0" means not forwarded; any other value, even "" or "1", counts
			// as forwarded.
			this.forward = (message.isFoward != null) && (!message.isFoward.equals("0"));

			this.title = this.forward ? RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_5) : RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_1);
			this.content = message.content;

			this.srcContent = message.srcContent;
		}
			break;
		case SHORT_VIDEO: {
			this.forward = false;
			this.title = RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_11);
			this.content = message.content;
			this.mainUrl = message.mainUrl;
		}
			break;
		case PHOTO:
			this.forward = false;
			// falls through: the shared variant keeps the current forward flag
		case SHARE_PHOTO: {
			// PHOTO arrives with forward false and gets title 3. SHARE_PHOTO keeps the flag, which
			// is true from the constructor on both call paths, so it gets title 7.
			this.title = this.forward ? RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_7) : RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_3);

			this.mainUrl = message.mainUrl;

			this.photoCount = toInt(message.photoCount);
			this.mediaId = toLong(message.mediaId);
			this.subtitle = message.title;
			this.content = message.content;
			this.srcContent = message.srcContent;
		}
			break;
		case ALBUM:
			this.forward = false;
			// falls through: the shared variant keeps the current forward flag
		case SHARE_ALBUM: {
			// The list is created before the null check, so an album without photos yields an
			// empty list rather than null.
			this.photoUrls = new ArrayList<String>();
			if (message.photos != null) {
				for (Photo p : message.photos.photoList) {
					this.photoUrls.add(p.imgLargeUrl);
				}
			}

			this.title = this.forward ? RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_8) : RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_4);

			this.mainUrl = message.mainUrl;

			this.photoCount = toInt(message.photoCount);
			this.mediaId = toLong(message.mediaId);
			this.subtitle = message.title;
			this.content = message.content;
			this.srcContent = message.srcContent;
		}
			break;

		case LISTING:
			this.forward = false;
			// falls through: the shared variant keeps the current forward flag
		case SHARE_LISTING: {
			// Both listing variants use the same title whatever the forward flag.
			this.title = RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_16);

			this.mainUrl = message.mainUrl;

			this.photoCount = toInt(message.photoCount);
			this.mediaId = toLong(message.mediaId);
			this.content = message.content;
			this.subtitle = message.title;
			this.srcContent = message.srcContent;
			if (message.listingInfo != null) {
				this.price = message.listingInfo.price;
				this.bedCount = message.listingInfo.bedCount;
				this.bathCount = message.listingInfo.bathCount;
				this.houseSize = message.listingInfo.houseSize;
				this.address = message.listingInfo.address;
				// Only the exact lowercase string "true" sets hasVideo; "TRUE" or "1" leave it
				// false.
				this.hasVideo = Boolean.TRUE.toString().equals(message.listingInfo.hasVideo);
			}
		}
			break;

		case LINK: {
			this.content = message.content;
			this.subtitle = message.title;
			this.mainUrl = message.mainUrl;
			this.title = RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_17);
			this.linkUrl = message.linkUrl;
			this.linkTitle = message.linkTitle;
		}
			break;

		case NAME_CARD: {
			this.content = message.content;
			this.mainUrl = message.mainUrl;
			// Name cards set a subtitle but no title, so title stays null.
			this.subtitle = RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_13);
			this.nameCardGender = message.nameCardGender;
			this.nameCardDescription = message.nameCardDes;
		}
			break;
		case SHARE_LIVE:
		case LIVE: {
			// Both live variants share the same fields and differ only in the title resource.
			this.title = type == Feed2TalkType.LIVE ? RenrenApplication.getContext().getString(R.string.feed2talk_dialog_title_14) : RenrenApplication.getContext()
					.getString(R.string.feed2talk_dialog_title_15);
			this.content = message.content;
			this.mainUrl = message.mainUrl;
		}
			break;
		case VIDEO: {
			// The raw subType string is compared, not the parsed subType, so "0100001" would take
			// title 9 even though it parses to the same number.
			this.title = RenrenApplication.getContext().getString(
					("100001".equals(message.subType)) ? R.string.feed2talk_dialog_title_12 : R.string.feed2talk_dialog_title_9);
			this.content = message.content;
			this.mainUrl = message.mainUrl;
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Group feeds always clear forward and get a fixed resource subtitle. Photos and content are
	 * then filled by the parsed feed type.
	 */
	private void applyGroupFeed(GroupFeed groupFeed) {

		this.type = toInt(groupFeed.newsFeedType);

		this.feedId = toLong(groupFeed.newsFeedId);

		this.userId = toLong(groupFeed.newsFeedUserId);
		this.sourceId = toLong(groupFeed.newsFeedSourceId);
		this.userName = groupFeed.newsFeedUserName;

		this.forward = false;
		this.subtitle = RenrenApplication.getContext().getString(R.string.groupfeed_title);

		switch (this.type) {
		// feed types that carry a group album
		case 1621:
		case 1622:
			this.photoUrls = new ArrayList<String>();
			// Both album and photos may be null; in that case the list stays empty and mainUrl
			// stays unset.
			if (groupFeed.album != null && groupFeed.album.photos != null) {
				for (Photo p : groupFeed.album.photos.photoList) {
					this.photoUrls.add(p.imgLargeUrl);
				}
			}

			// When at least one photo is present, the first photo becomes the main image.
			if (!this.photoUrls.isEmpty()) {
				this.mainUrl = this.photoUrls.get(0);
			}

			this.content = groupFeed.description;
			// albumTitle is null when the feed carries no album.
			this.albumTitle = groupFeed.album != null ? groupFeed.album.title : null;

			break;
		case 1620:
			this.content = groupFeed.description;
			break;
		default:
			break;
		}
	}

	/**
	 * Set false in the constructor and true only in the app message content branches.
	 */
	private boolean hasAppInfo;

	private String subtitle;

	private String lowResUrl;
	private String highResUrl;
	private String data1;
	private String data2;
	private String appName;

	private String albumTitle;

	public GroupVote vote;

	/**
	 * Null and "" return 0 without parsing. Other text goes to dealLong, so "12a", " 5" and
	 * "9223372036854775808" also give 0.
	 */
	private static long toLong(String id) {
		return (id != null && !"".equals(id)) ? dealLong(id) : 0;
	}

	/**
	 * Same rules as toLong, but within int range: "3000000000" overflows and gives 0.
	 */
	private static int toInt(String id) {
		if (id != null && !"".equals(id)) {
			try {
				return Integer.parseInt(id);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	private static long dealLong(String id) {
		try {
			return Long.parseLong(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Filled only by the photo, album and listing feed talk branches.
	 */
	private long mediaId;
	/**
	 * Parsed from the feed talk subType and 0 when it is missing or unparsable.
	 */
	public int subType;
}
