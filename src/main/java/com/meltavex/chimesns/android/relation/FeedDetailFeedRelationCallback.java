/*
 * Variant of DiscoverFeedRelationUpdateCallback that changes only the loading look. It shows
 * link-colored, fake-bold text: connect when isLoading is true, go_watch_hint otherwise. The
 * protected constructor passes null to the superclass.
 */
package com.meltavex.chimesns.android.relation;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.feed.utils.DiscoverFeedRelationUpdateCallback;

public class FeedDetailFeedRelationCallback extends DiscoverFeedRelationUpdateCallback {
    protected FeedDetailFeedRelationCallback() {
        super(null);
    }

    @Override
    public final void setLoading(boolean isLoading) {
        if (textView != null) {
            textView.setTextColor(RenrenApplication.getContext().getResources().getColor(R.color.view_link_text_color));
            textView.setText(isLoading ? R.string.connect : R.string.go_watch_hint);
            textView.getPaint().setFakeBoldText(true);
        }
    }
}
