/*
 * Shows one switch for lead capture authorization. When the view is created, it reads the current
 * setting from the server to set the switch, and each later toggle writes the new value back. The
 * server value is inverted against the switch: 0 means on and 1 means off.
 */
package com.meltavex.chimesns.android.lead;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.view.CellView;

public class LeadCaptureFragment extends BaseFragment {

    CellView cell_lead_capture;

    /**
     * Opens this fragment inside TerminalIAcitvity with no arguments.
     */
    public static void show(Context context) {
        TerminalIAcitvity.show(context, LeadCaptureFragment.class, null);
    }

    @Override
    public int getContentLayout() {
        return R.layout.lead_capture_fragment;
    }

    @Override
    public String onSetTitleString() {
        return "Lead Capture";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the calls below, because both use cell_lead_capture.
        ButterKnife.bind(this, view);
        LeadHttpService.getLeadCaptureAuth(new INetResponse() {
            @Override
            public void onValue(INetRequest req, JsonValue value) {
                JsonObject json = (JsonObject) value;
                if (Methods.isResponseSuccessDefault(json)) {
                    long authValue = json.getLong("auth");
                    // The switch changes only on a successful response. For example, auth 0 turns
                    // it on, and any other value turns it off.
                    cell_lead_capture.setSwitchStatus(authValue == 0);
                }
            }
        });
        // Turning the switch on sends 0 and turning it off sends 1, matching how the read above is
        // decoded.
        cell_lead_capture.setOnSwitchChangeListener((buttonView, isChecked) -> {
            //true就传false,false(关闭)就传true
            LeadHttpService.updateLeadCaptureAuth(isChecked ? 0 : 1, new INetResponse() {
                @Override
                public void onValue(INetRequest req, JsonValue value) {
                    JsonObject json = (JsonObject) value;
                    Methods.isResponseSuccessDefault(json);
                }
            });
        });
    }
}
