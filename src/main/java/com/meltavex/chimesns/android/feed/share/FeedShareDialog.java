/*
 * Builds an action sheet from whichever share routes a FeedShareable offers, then carries out the
 * chosen one. show() must run first: it caches both shareables in fields. onActionClick, called
 * back by the sheet, reads those fields to open the publisher, the chat picker, or an
 * ExternalShareDialog with the third-party link. Each show() overwrites the cached shareables, so
 * one instance serves one sheet at a time.
 */
package com.meltavex.chimesns.android.feed.share;

import android.app.Activity;
import android.app.Dialog;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.chat.utils.feedtochat.Feed2TalkActivity;
import com.meltavex.chimesns.android.feed.share.external.ExternalShareDialog;
import com.meltavex.chimesns.android.feed.share.internal.FeedInternalShareable;
import com.meltavex.chimesns.android.feed.share.talk.ToTalkShareable;
import com.meltavex.chimesns.android.publish.PublishTabFragment;
import com.meltavex.chimesns.android.publish.model.PublishParamsBundle;
import com.meltavex.chimesns.android.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Share sheet of a feed: reshare it in the app through the publisher, send it to a chat, or share
 * its link to the linked social accounts. A way the shareable does not offer is left out.
 */
public class FeedShareDialog implements ActionSheetDialog.OnActionClickListener {

    /**
     * Keys stored in each ActionItem and matched in onActionClick. The click position is not used,
     * so the order of items in the sheet can change without touching the switch.
     */
    private static final int ACTION_RESHARE = 1;
    private static final int ACTION_CHAT = 2;
    private static final int ACTION_SOCIAL = 3;

    private final Activity mActivity;
    /**
     * Set by show() and read later in onActionClick; either may be null when the feed lacks that
     * route.
     */
    private FeedInternalShareable mInternalShareable;
    private ToTalkShareable mToTalkShareable;

    public FeedShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(FeedShareable shareable) {
        // Either getter may return null. The checks below then drop the matching item, so an item
        // is listed only when its shareable was present at show time.
        mInternalShareable = shareable.getInternalShareable();
        mToTalkShareable = shareable.getToTalkShareable();
        List<ActionSheetDialog.ActionItem> items = new ArrayList<>();
        if (mInternalShareable != null) {
            items.add(new ActionSheetDialog.ActionItem(ACTION_RESHARE, mActivity.getString(R.string.feed_share_to_feed)));
        }
        if (mToTalkShareable != null) {
            items.add(new ActionSheetDialog.ActionItem(ACTION_CHAT, mActivity.getString(R.string.feed_share_to_chat)));
        }
        // The social item depends on the internal shareable too, because its link comes from
        // getThirdShareLink. The sheet order is reshare, chat, social.
        if (mInternalShareable != null) {
            items.add(new ActionSheetDialog.ActionItem(ACTION_SOCIAL, mActivity.getString(R.string.feed_share_to_social)));
        }
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        // Passing this as the listener is what routes clicks to onActionClick.
        dialog.setItems(items.toArray(new ActionSheetDialog.ActionItem[items.size()]), this);
        dialog.show();
    }

    @Override
    public void onActionClick(Dialog dialog, ActionSheetDialog.ActionItem actionItem, int position) {
        // A key that matches no case does nothing.
        switch (actionItem.itemKey) {
            case ACTION_RESHARE:
                // A fresh bundle whose only field set here is the shareable;
                // PublishTabFragment.show opens the publisher with it.
                PublishParamsBundle bundle = new PublishParamsBundle();
                bundle.mShareable = mInternalShareable;
                PublishTabFragment.show(mActivity, bundle);
                break;
            case ACTION_CHAT:
                Feed2TalkActivity.show(mActivity, mToTalkShareable.buildTalkItem());
                break;
            case ACTION_SOCIAL:
                new ExternalShareDialog(mActivity, mInternalShareable.getThirdShareLink()).show();
                break;
        }
    }
}
