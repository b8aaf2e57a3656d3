package com.meltavex.chimesns.android.chat.utils;

import com.meltavex.chimesns.android.R;

/**
 * The row kinds of the chat list. Each value is one list view type (its ordinal); its layout is
 * put into the received or sent row shell, and -1 means the shell alone.
 */
public enum ChatItemLayouts {
    TEXT_FROM(R.layout.chat_item_text),
    TEXT_TO(R.layout.chat_item_text),
    IMAGE_FROM(R.layout.chat_item_image),
    IMAGE_TO(R.layout.chat_item_image),
    VOICE_FROM(R.layout.chat_item_voice),
    VOICE_TO(R.layout.chat_item_voice),
    BUSINESS_CARD_FROM(R.layout.chat_item_business_card),
    BUSINESS_CARD_TO(R.layout.chat_item_business_card),
    FEED_STATUS_FROM(R.layout.chat_item_feed_status),
    FEED_STATUS_TO(R.layout.chat_item_feed_status),
    FEED_PHOTO_FROM(R.layout.chat_item_feed_photo),
    FEED_PHOTO_TO(R.layout.chat_item_feed_photo),
    FEED_LINK_FROM(R.layout.chat_item_feed_link),
    FEED_LINK_TO(R.layout.chat_item_feed_link),
    FEED_LISTING_FROM(R.layout.chat_item_feed_listing),
    FEED_LISTING_TO(R.layout.chat_item_feed_listing),
    SOFT_MESSAGE_FROM(-1),
    SOFT_MESSAGE_TO(-1);

    private final int layoutId;

    ChatItemLayouts(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
