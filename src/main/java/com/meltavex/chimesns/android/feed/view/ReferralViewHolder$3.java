/*
 * Handles the reply to an unsave request sent by ReferralViewHolder.toggleFavorite for a saved
 * referral. On success, and on the UI thread, it posts a ReferralSubscribeEvent with subscribed
 * false, which turns the button back to Save.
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

class ReferralViewHolder$3 extends INetResponse {
    @Override
    public final void onValue(final INetRequest r, final JsonValue v) {
        // The model captured at construction decides which referral the event refers to.
        UIUtils.runOnUiThread(() -> {onUnsaveSuccess(r, v, model);});
    }

    private static void onUnsaveSuccess(INetRequest r, JsonValue value, ReferralModel model) {
        // A failed reply posts nothing, so the button and the model flag stay saved.
        if (Methods.isResponseSuccessDefault((JsonObject) value)) {
            EventBus.getDefault().post(new ReferralSubscribeEvent(model.getReferId(), false));
        }
    }

    final ReferralViewHolder holder;
    /**
     * Set once by the constructor from the referral bound when the user tapped the saved button.
     */
    final ReferralModel model;

    ReferralViewHolder$3(final ReferralViewHolder holder, final ReferralModel model) {
        super();
        this.holder = holder;
        this.model = model;
    }
}
