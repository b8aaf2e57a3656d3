/*
 * Handles the profile lookup started by the chat button and routes the user to a one-to-one chat.
 * A non-zero error code is shown as a toast and ends the flow. Otherwise the base profile is
 * built, and its relation status picks the path. NO_WATCH first goes through the verify check and
 * then a relation request whose callback, ReferralViewHolder$5, opens the chat. Any other status
 * opens the chat directly.
 */
package com.meltavex.chimesns.android.feed.view;

import com.meltavex.chimesns.android.base.BaseGsonEntity;
import com.meltavex.chimesns.android.chat.ChatAction;
import com.meltavex.chimesns.android.chat.ChatContentFragment;
import com.meltavex.chimesns.android.framework.net.GsonResponse;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.profile.ProfileUtil;
import com.meltavex.chimesns.android.profile.entity.DefaultProfileInfoFactory;
import com.meltavex.chimesns.android.profile.entity.ProfileInfoEntity;
import com.meltavex.chimesns.android.profile.model.ProfileBaseInfo;
import com.meltavex.chimesns.android.relation.RelationHttpService;
import com.meltavex.chimesns.android.relation.RelationStatus;
import com.meltavex.chimesns.android.talk.db.MessageSource;
import com.meltavex.chimesns.android.talk.db.module.Session;
import com.meltavex.chimesns.android.utils.AppUtils;
import com.meltavex.chimesns.android.utils.Methods;

class ReferralViewHolder$4 extends GsonResponse {

    final ReferralViewHolder holder;

    /**
     * entityClass tells GsonResponse which entity to parse into; onSuccess casts the result to
     * ProfileInfoEntity, so the caller passes ProfileInfoEntity.class.
     */
    ReferralViewHolder$4(final ReferralViewHolder holder, final Class entityClass) {
        super(entityClass);
        this.holder = holder;
    }

    @Override
    public final void onSuccess(final INetRequest r, final BaseGsonEntity resultEntity) {
        final ProfileInfoEntity profileEntity = (ProfileInfoEntity) resultEntity;
        if (profileEntity.getError_code() != 0) {
            Methods.showToast(profileEntity.getError_msg());
        } else {
            // The base info is built before posting, so the deferred lambda captures only that
            // object.
            final ProfileBaseInfo profileBaseInfo = new DefaultProfileInfoFactory(profileEntity).getBaseInfo();
            AppUtils.post2(() -> handleProfileInfo(profileBaseInfo));
        }
    }

    private void handleProfileInfo(ProfileBaseInfo profileBaseInfo) {
        if (profileBaseInfo.getRelationStatus() == RelationStatus.NO_WATCH) {
            // A true result from the verify check stops the flow here, so neither the relation
            // request nor the chat happens.
            if (ProfileUtil.handleVerifyStatus(holder.getActivity())) {
                return;
            }
            // The callback receives this profile, so it can compute the new status from the status
            // seen here.
            RelationHttpService.modifyRelation(
                    profileBaseInfo.getUserId(),
                    new ReferralViewHolder$5(holder, profileBaseInfo),
                    new String[]{""});
        } else {
            // For any status other than NO_WATCH the chat opens at once, with the same arguments
            // ReferralViewHolder$5 uses after a relation change.
            ChatContentFragment.show(holder.getActivity(), profileBaseInfo.getUserId(), profileBaseInfo.getUserName(), 1, Session.sUnReadNotificationSingleAndDiscussCount, MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        }
    }
}
