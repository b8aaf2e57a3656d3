/*
 * Maps a feed privacy value to its label string resource. Unknown values fall back to the public
 * label; for example, 0 gives feed_privacy_friends and 5 gives feed_privacy_public.
 */
package com.meltavex.chimesns.android.feed.privacy;

import com.meltavex.chimesns.android.R;

public class FeedPrivacyUtil {

    public static int getPrivacyLabelRes(@FeedPrivacy int value) {
        int privacyLabel = R.string.feed_privacy_public;
        switch (value) {
            case 99:
                privacyLabel = R.string.feed_privacy_public;
                break;
            case 0:
                privacyLabel = R.string.feed_privacy_friends;
                break;
            case -1:
                privacyLabel = R.string.feed_privacy_private;
                break;
        }
        return privacyLabel;
    }

}
