/*
 * Shows the About settings screen and sets the app name label from the legacy version name once
 * the view exists. AboutFragment_ViewBinding wires the rate, privacy and terms cells to the three
 * public click methods. Privacy and terms open fixed pages in WebViewFragment. Rating tries the
 * Play Store app through a market URI, then falls back to opening the web listing in any app that
 * can view it, or shows a toast if none can.
 */
package com.meltavex.chimesns.android.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.base.view.BaseFragment;
import com.meltavex.chimesns.android.base.view.TerminalIAcitvity;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.utils.Methods;
import com.meltavex.chimesns.android.webview.WebViewFragment;

import java.util.List;

public class AboutFragment extends BaseFragment {

  TextView mAppNameTV;

  /**
   * Opens this fragment inside TerminalIAcitvity with no argument bundle.
   */
  public static void show(Context context) {
    TerminalIAcitvity.show(context, AboutFragment.class, null);
  }

  @Override
  public int getContentLayout() {
    return R.layout.fragment_about;
  }

  public static final String MARKET_CHIME =
      "market://details?id=com.meltavex.chimesns.android";
  public static final String WEB_CHIME =
      "http://play.google.com/store/apps/details?id=com.meltavex.chimesns.android";

  /**
   * Tries two explicit Play Store activities in turn with the market URI, then opens url with any
   * matching activity if neither launched. Example: the store is installed and the first activity
   * throws, so the second is tried; if that throws too, the web URL is used. An empty market skips
   * the store step, and an empty url returns with nothing opened.
   */
  private void updateClick(String market, String url) {
    Context context = RenrenApplication.getContext();

    // Set only after startActivity returns without throwing, so it alone decides whether the web
    // fallback runs.
    boolean start_store = false;
    // checking if store is installed, if yes, start store
    if (Methods.isPackageInstalled(RenrenApplication.getContext(),
        "com.android.vending")) {
      if (!TextUtils.isEmpty(market)) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
        try {
          intent.setClassName("com.android.vending",
              "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
          VarComponent.getActivity().startActivity(intent);
          start_store = true;
        } catch (Exception e) {
          e.printStackTrace();
          // Second explicit target, reached only when launching the first one threw.
          try {
            intent.setClassName("com.android.vending",
                "com.android.vending.SearchAssetListActivity");
            VarComponent.getActivity().startActivity(intent);
            start_store = true;
          } catch (Exception e1) {
            e1.printStackTrace();
          }
        }
      }

    }

    if (!start_store) {

      if (TextUtils.isEmpty(url)) {
        return;
      }

      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

      Methods
          .logWithCaller(" has installed google play------------------> "
              + start_store);
      // startActivity throws when no activity handles the intent, so the query picks between
      // launching and showing the toast.
      List<ResolveInfo> list = RenrenApplication.getContext().getPackageManager()
          .queryIntentActivities(intent, 0);
      boolean isAvailable = false;
      if (list != null && list.size() > 0) {
        isAvailable = true;
      }
      if (isAvailable) {

        Methods.logWithCaller("Browser is available");
        VarComponent.getActivity().startActivity(intent);
      } else {
        Methods
            .showToastWithFlag(
                context.getResources().getString(R.string.about_no_browser), false);
      }

    }
  }

  public void onPrivacyCellClick() {
    WebViewFragment.show(mContext, "", "https://site.example/privacy-policy.html");
  }

  public void onRateCellClick() {
    updateClick(MARKET_CHIME, WEB_CHIME);
  }

  @Override
  public String onSetTitleString() {
    return getString(R.string.setting_about);
  }

  public void onTermsCellClick() {
    WebViewFragment.show(mContext, "", "https://site.example/terms-of-use.html");
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    ButterKnife.bind(this, view);

    // Must follow bind, because mAppNameTV is null until ButterKnife.bind assigns it.
    mAppNameTV.setText("LOFTY " + AppConfig.getLegacyVersionName());
  }
}
