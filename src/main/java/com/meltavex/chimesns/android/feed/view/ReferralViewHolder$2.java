/*
 * Handles the reply to a save request that ReferralViewHolder.toggleFavorite sends for an unsaved
 * referral. onValue moves the work to the UI thread. On success it broadcasts a
 * ReferralSubscribeEvent marked subscribed and shows a toast saying where the saved referral can
 * be found.
 */
package com.meltavex.chimesns.android.feed.view;

import com.meltavex.chimesns.android.feed.model.ReferralModel;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.referrals.ReferralSubscribeEvent;
import com.meltavex.chimesns.android.utils.Methods;
import com.zhihu.matisse.internal.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

class ReferralViewHolder$2 extends INetResponse {
    @Override
    public final void onValue(final INetRequest request, final JsonValue jsonValue) {
        // model is read from the field, so the event names the referral this callback was built
        // for.
        UIUtils.runOnUiThread(() -> onSaveSuccess(request, jsonValue, model));
    }

    private static void onSaveSuccess(INetRequest r, JsonValue value, ReferralModel referral) {
        if (Methods.isResponseSuccessDefault((JsonObject) value)) {
            // ReferralViewHolder.updateSubscribeStatus receives this event and switches the button
            // to Saved; if the check fails, there is no event and no toast.
            EventBus.getDefault().post(new ReferralSubscribeEvent(referral.getReferId(), true));
            Methods.showToast("This referral is saved in Referral->Manage Referrals.");
        }
    }

    /**
     * The holder is kept but not read; only model feeds the event.
     */
    final ReferralViewHolder holder;
    final ReferralModel      model;

    ReferralViewHolder$2(final ReferralViewHolder holder, final ReferralModel referralModel) {
        super();
        this.holder = holder;
        this.model = referralModel;
    }
}
