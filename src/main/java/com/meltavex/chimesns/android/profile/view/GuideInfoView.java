/*
 * Shows the profile guide entry. Binding it makes a tap on the guide layout send a Profile /
 * Improve Profile / Edit Profile analytics event, then notify the inherited callback if one is
 * set.
 */
package com.meltavex.chimesns.android.profile.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.profile.model.ProfileSubInfo;
import com.meltavex.chimesns.android.socialaccount.googletagmanager.GTMEventSender;

public class GuideInfoView extends ProfileSubInfoBaseView {


  /**
   * Filled by GuideInfoView_ViewBinding and required to be non-null when bind runs.
   */
  LinearLayout mGuideLayout;

  public GuideInfoView(Fragment parent, ViewGroup container) {
    super(parent, container, R.layout.profile_guide_info_view);
  }

  /**
   * subInfo is not read; each call replaces the click listener, so binding again does not stack
   * handlers.
   */
  @Override
  public final void bind(ProfileSubInfo subInfo) {

    mGuideLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        new GTMEventSender.EventBuilder()
                .setCategory("Profile")
                .setAction("Improve Profile")
                .setLabel("Edit Profile")
                .send();
        if(callback != null)
          callback.onSubInfoCancel();
      }
    });
  }

}
