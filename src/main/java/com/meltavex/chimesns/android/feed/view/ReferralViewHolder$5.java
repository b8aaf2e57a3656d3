/*
 * Completes the chat flow once the relation request from ReferralViewHolder$4 returns. A reply
 * that is a JsonObject and passes the success check with flag true leads to three steps: compute
 * the new relation status, broadcast it, and open a single chat with the user. Replies that are
 * not objects, and failed replies, are dropped silently, so no chat opens.
 */
package com.meltavex.chimesns.android.feed.view;

import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.relation.RelationUtils;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;

class ReferralViewHolder$5 extends INetResponse {

    final ReferralViewHolder holder;
    /**
     * Profile captured when the relation request was sent; its relation status is the value from
     * before the request.
     */
    final ProfileBaseInfo    info;

    ReferralViewHolder$5(final ReferralViewHolder holder, final ProfileBaseInfo profileBaseInfo) {
        super();
        this.holder = holder;
        this.info = profileBaseInfo;
    }

    @Override
    public final void onValue(final INetRequest iNetRequest, final JsonValue jsonValue) {
        // The instanceof guard drops a reply that is not an object instead of failing a cast.
        if (jsonValue instanceof JsonObject) {
            JsonObject object = (JsonObject) jsonValue;
            if (Methods.isResponseSuccessWithFlag(object, true)) {
                AppUtils.post2(() -> chatAfterRelation(info));
            }
        }
    }

    private void chatAfterRelation(ProfileBaseInfo profileBaseInfo) {
        // Example: SINGLE_WATCHED becomes DOUBLE_WATCH; any other value, such as the NO_WATCH that
        // led here from ReferralViewHolder$4, becomes SINGLE_WATCH.
        RelationStatus status = profileBaseInfo.getRelationStatus() == RelationStatus.SINGLE_WATCHED
                ? RelationStatus.DOUBLE_WATCH : RelationStatus.SINGLE_WATCH;
        profileBaseInfo.isPrivacyOn();
        // The computed status is broadcast for this user id before the chat screen is shown.
        RelationUtils.broadcastRelationChange(
                profileBaseInfo.getUserId(),
                status);
        ChatContentFragment.show(
                holder.getActivity(),
                profileBaseInfo.getUserId(),
                profileBaseInfo.getUserName(),
                1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
    }
}
