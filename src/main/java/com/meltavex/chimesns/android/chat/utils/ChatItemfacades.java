package com.meltavex.chimesns.android.chat.utils;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkCommand;
import com.meltavex.chimesns.android.talk.db.module.MessageHistory;
import com.meltavex.chimesns.android.talk.db.orm.Feed2TalkType;

/**
 * Which facade draws a message and with which row layouts. A feed shared into chat is drawn by
 * its feed facade only when its feed type has been registered with addFeed2TalkFacade; any
 * message without a facade of its own is drawn by the soft-message facade.
 */
public enum ChatItemfacades {
    TEXT(ChatItemLayouts.TEXT_FROM, ChatItemLayouts.TEXT_TO),
    IMAGE(ChatItemLayouts.IMAGE_FROM, ChatItemLayouts.IMAGE_TO),
    VOICE(ChatItemLayouts.VOICE_FROM, ChatItemLayouts.VOICE_TO),
    BUSINESS_CARD(ChatItemLayouts.BUSINESS_CARD_FROM, ChatItemLayouts.BUSINESS_CARD_TO),
    FEED_STATUS(ChatItemLayouts.FEED_STATUS_FROM, ChatItemLayouts.FEED_STATUS_TO),
    FEED_PHOTO(ChatItemLayouts.FEED_PHOTO_FROM, ChatItemLayouts.FEED_PHOTO_TO),
    FEED_ALBUM(ChatItemLayouts.FEED_PHOTO_FROM, ChatItemLayouts.FEED_PHOTO_TO),
    FEED_LINK(ChatItemLayouts.FEED_LINK_FROM, ChatItemLayouts.FEED_LINK_TO),
    FEED_LISTING(ChatItemLayouts.FEED_LISTING_FROM, ChatItemLayouts.FEED_LISTING_TO),
    SOFT_MESSAGE(ChatItemLayouts.SOFT_MESSAGE_FROM, ChatItemLayouts.SOFT_MESSAGE_TO);

    /**
     * Feed type code to facade, for the feed types that can be shown in chat.
     */
    private static final SparseArray<ChatItemfacades> sFeed2TalkFacades = new SparseArray<ChatItemfacades>();

    static {
        Feed2TalkCommand.getInstance().event.registerFacades();
    }

    private final ChatItemLayouts fromLayout;
    private final ChatItemLayouts toLayout;
    /**
     * One facade per kind, made on first use and shared by every row of that kind.
     */
    private ChatItemFacade facade;

    ChatItemfacades(ChatItemLayouts fromLayout, ChatItemLayouts toLayout) {
        this.fromLayout = fromLayout;
        this.toLayout = toLayout;
    }

    public ChatItemLayouts getFromLayout() {
        return fromLayout;
    }

    public ChatItemLayouts getToLayout() {
        return toLayout;
    }

    public ChatItemFacade createFacade() {
        if (facade == null) {
            facade = newFacade();
        }
        return facade;
    }

    private ChatItemFacade newFacade() {
        switch (this) {
            case TEXT:
                return new ChatItemFacade_Text();
            case IMAGE:
                return new ChatItemFacade_Image();
            case VOICE:
                return new ChatItemFacade_Voice();
            case BUSINESS_CARD:
                return new ChatItemFacade_BusinessCard();
            case FEED_STATUS:
                return new ChatItemFacade_FeedStatus();
            case FEED_PHOTO:
                return new ChatItemFacade_FeedPhoto();
            case FEED_ALBUM:
                return new ChatItemFacade_FeedAlbum();
            case FEED_LINK:
                return new ChatItemFacade_FeedLink();
            case FEED_LISTING:
                return new ChatItemFacade_FeedListing();
            default:
                return new ChatItemFacade_SoftMessage();
        }
    }

    /**
     * Lets feeds of this type code be shown in chat by the facade for its kind.
     */
    public static void addFeed2TalkFacade(int feedType) {
        ChatItemfacades facades;
        switch (Feed2TalkType.getFeed2TalkType(feedType)) {
            case STATUS:
                facades = FEED_STATUS;
                break;
            case PHOTO:
            case SHARE_PHOTO:
                facades = FEED_PHOTO;
                break;
            case ALBUM:
            case SHARE_ALBUM:
                facades = FEED_ALBUM;
                break;
            case LINK:
                facades = FEED_LINK;
                break;
            case LISTING:
            case SHARE_LISTING:
                facades = FEED_LISTING;
                break;
            default:
                return;
        }
        sFeed2TalkFacades.put(feedType, facades);
    }

    public static ChatItemfacades getChatItemFacades(MessageHistory history) {
        switch (history.type) {
            case TEXT:
                return TEXT;
            case IMAGE:
                return IMAGE;
            case AUDIO:
                return VOICE;
            case BUSINESS_CARD:
                return BUSINESS_CARD;
            case FEED_TO_TALK: {
                int feedType = 0;
                if (history.feedTalk != null && !TextUtils.isEmpty(history.feedTalk.type)
                        && TextUtils.isDigitsOnly(history.feedTalk.type)) {
                    feedType = Integer.parseInt(history.feedTalk.type);
                }
                return sFeed2TalkFacades.get(feedType, SOFT_MESSAGE);
            }
            default:
                return SOFT_MESSAGE;
        }
    }
}
