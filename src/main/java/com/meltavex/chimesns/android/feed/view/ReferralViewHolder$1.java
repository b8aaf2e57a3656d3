/*
 * Handles the reply to a delete request for one referral: onValue hands the work to the UI thread,
 * and if the response passes the default success check it posts a DeleteReferralEvent with the
 * referral's id on the default EventBus.
 */
package com.meltavex.chimesns.android.feed.view;

import com.meltavex.chimesns.android.feed.model.ReferralModel;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.referrals.DeleteReferralEvent;
import com.meltavex.chimesns.android.utils.Methods;
import com.zhihu.matisse.internal.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

class ReferralViewHolder$1 extends INetResponse {

    /**
     * Referral whose id goes into the posted event; it is read when the response is handled.
     */
    ReferralModel model;
    @Override
    public final void onValue(final INetRequest iNetRequest, final JsonValue jsonValue) {
        UIUtils.runOnUiThread(() -> onDeleteSuccess(iNetRequest, jsonValue, model));

    }

    private static void onDeleteSuccess(INetRequest r, JsonValue value, ReferralModel referral) {
        // The value is cast to JsonObject without a type check, so a reply that is not an object
        // throws ClassCastException here.
        if (Methods.isResponseSuccessDefault((JsonObject) value)) {
            EventBus.getDefault().post(new DeleteReferralEvent(referral.getReferId()));
        }
    }

}
