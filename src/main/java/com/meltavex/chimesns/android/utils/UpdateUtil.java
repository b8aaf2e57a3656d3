/*
 * Checks the server for a newer app version, shows an update dialog, and sends the user to the
 * Play Store or a web page. check() clears the cached dialog and sends a
 * "phoneclient.getUpdateInfo" request. Its callback reads the JSON reply and, for a nonzero type,
 * calls initUpdateDialog, which builds the dialog at most once on the UI thread of
 * VarComponent.getActivity() and shows it. Both dialog buttons may store a per-version flag in
 * SharedPrefHelper, and the left button also calls updateClick. dismissDialog and showDialog act
 * on the same single dialog field.
 */
package com.meltavex.chimesns.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.base.AppConfig;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.framework.json.JsonObject;
import com.meltavex.chimesns.android.framework.json.JsonValue;
import com.meltavex.chimesns.android.framework.net.INetRequest;
import com.meltavex.chimesns.android.framework.net.INetResponse;
import com.meltavex.chimesns.android.service.HttpService;
import com.meltavex.chimesns.android.service.VarComponent;
import com.meltavex.chimesns.android.view.CustomAlertDialog;
import com.meltavex.chimesns.android.view.DialogBuilder;

import java.util.List;

/**
 * A one-constant enum, so the single updateVersionDialog field is shared by check, showDialog and
 * dismissDialog.
 */
public enum UpdateUtil {
    INSTANCE;

    private static final String TAG = "UpdateUtil";

    /**
     * Values of the reply's "type" field; check ignores type 0, and only NORMAL_UPDATE stores a
     * flag that can suppress the dialog later.
     */
    public final static int FORCE_UPDATE = 1; //type=1
    public final static int NORMAL_UPDATE = 2;//type=2

    /**
     * Fallback market URL that check uses when the reply's marketUrl is empty.
     */
    public final static String MARKET_MAVEN = "market://details?id=com.meltavex.chimesns.android";
    public final static String WEB_MAVEN = "http://play.google.com/store/apps/details?id=com.meltavex.chimesns.android";
    public final static String MAVEN_PACKAGE_NAME = "com.meltavex.chimesns.android";

    public interface UpdateListener {
    }

    /**
     * Built lazily by initUpdateDialog and reset to null by check, so each check builds at most
     * one dialog.
     */
    private CustomAlertDialog updateVersionDialog;

    /**
     * Does nothing when isShowDialog is false. Work is posted to the UI thread of
     * VarComponent.getActivity(), but the dialog is built with the activity passed in.
     */
    private void initUpdateDialog(final Activity activity, final int type,
                                  final String version, final String title, final String info,
                                  final String leftKey, final String rightKey, final String marketUrl, final String url, final boolean isShowDialog) {
        VarComponent.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowDialog) {
                    if (updateVersionDialog == null) {
                        DialogBuilder builder = new DialogBuilder(activity);
                        builder.title = title;
                        builder.message = info;
                        builder.messageGravity = 3;
                        DialogBuilder dialogBuilder = builder
                                .setLeftButton(leftKey, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For a normal update the version is flagged as handled,
                                        // so later checks skip it. A forced update never
                                        // dismisses, so the dialog stays up after the store opens.
                                        if (type == NORMAL_UPDATE) {
                                            SharedPrefHelper.putBoolean2(version, true);
                                        }
                                        updateClick(marketUrl, url);
                                        if (type != FORCE_UPDATE) {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                                .setRightButton(type == FORCE_UPDATE ? "" : rightKey, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (type == NORMAL_UPDATE) {
                                            SharedPrefHelper.putBoolean2(version, true);
                                        }
                                        if (type != FORCE_UPDATE) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                        dialogBuilder.cancelable = true;
                        updateVersionDialog = dialogBuilder.build();
                        // Runs after build, so the dialog itself is non-cancelable and only a
                        // button can close it.
                        updateVersionDialog.setCancelable(false);
                    }
                    // Guards against calling show on a dialog that is already visible.
                    if (updateVersionDialog != null && !updateVersionDialog.isShowing()) {
                        updateVersionDialog.show();
                    }
                }
            }
        });
    }


    /**
     * Tries the Play Store app first when it is installed and marketUrl is not empty. Only a
     * successful first launch returns early; if that launch throws, or the store is missing, the
     * web url step below also runs.
     */
    public static void updateClick(final String marketUrl, final String url) {
        if (Methods.isAppInstalled("com.android.vending")
                && !TextUtils.isEmpty(marketUrl)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            try {
                // Targets a specific Play Store activity; if starting it throws, the catch retries
                // with a second activity of the same package.
                intent.setClassName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                VarComponent.getActivity().startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    intent.setClassName("com.android.vending", "com.android.vending.SearchAssetListActivity");
                    VarComponent.getActivity().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // An empty url does nothing. Otherwise the intent is launched only when
        // queryIntentActivities finds at least one handler; with none, a "no browser" toast is
        // shown.
        if (!TextUtils.isEmpty(url)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Methods.logDebug(TAG, " has installed google play------------------> false");
            PackageManager pm = RenrenApplication.getContext().getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                Methods.logDebug(TAG, "Browser is available");
                VarComponent.getActivity().startActivity(intent);
            } else {
                Methods.showToastWithFlag(RenrenApplication.getContext().getResources().getString(R.string.about_no_browser), false);
            }
        }
    }

    /**
     * Sends the request asynchronously. All the dialog work happens in the callback, so the dialog
     * field stays null until a qualifying reply arrives.
     */
    public final void check(final Activity activity, final UpdateListener listener, final boolean isShowDialog) {
        updateVersionDialog = null;
        final INetResponse response = new INetResponse() {
            @Override
            public final void onValue(final INetRequest request, final JsonValue value) {
                // A null or non-object reply is logged and ignored.
                if (value == null || !(value instanceof JsonObject)) {
                    Methods.logDebug(TAG, "obj == null || !(obj instanceof JsonObject)");
                    return;
                }
                final JsonObject jsonObject = (JsonObject) value;
                if (Methods.isResponseSuccessWithFlag(jsonObject, false)) {
                    // The JSON number is cast to int; 0 means no update, so nothing is shown.
                    final int type = (int) jsonObject.getNum("type");
                    if (type != 0) {
                        final JsonObject configInfo = jsonObject.getJsonObject("configInfo");
                        final String leftKey = configInfo.getString("leftKey");
                        final String rightKey = configInfo.getString("rightKey");
                        final String title = configInfo.getString("title");
                        final String url = jsonObject.getString("url");
                        final String info = jsonObject.getString("info");
                        final String marketUrl = jsonObject.getString("marketUrl");
                        // For example, a reply with marketUrl "" uses MARKET_MAVEN, while a
                        // non-empty value is passed through unchanged.
                        final String url_market = TextUtils.isEmpty(marketUrl) ? MARKET_MAVEN : marketUrl;
                        final String version = jsonObject.getString("version");
                        // The dialog is skipped only for type 2 when this version's flag is
                        // already true. For example, after the user taps either button for version
                        // "5.0", a later type 2 reply for "5.0" is ignored, but a type 1 reply for
                        // it still shows.
                        if (type != 2 || !SharedPrefHelper.getBoolean2(version, false)) {
                            initUpdateDialog(activity, type, version, title, info, leftKey, rightKey, url_market, url, isShowDialog);
                        }
                    }
                }
            }
        };
        HttpService.RequestBuilder builder = HttpService.newRequestBuilder();
        builder.apiMethod = "phoneclient.getUpdateInfo";
        builder.callback = response;
        // Sends the app's version name and channel id from AppConfig; every other parameter is a
        // fixed value.
        final INetRequest request = builder
                .addLongParam("name", 0L)
                .addLongParam("property", 0L)
                .addLongParam("subproperty", 0L)
                .addStringParam("version", AppConfig.getVersionName())
                .addLongParam("channelId", AppConfig.getFromId())
                .addStringParam("ua", "")
                .addStringParam("os", "")
                .addStringParam("pubdate", "20180605")
                .addLongParam("up", 1L)
                .build();
        request.execute(false);
    }

    /**
     * Hides the dialog but keeps the instance, so showDialog can bring it back until the next
     * check clears it.
     */
    public final void dismissDialog() {
        if (updateVersionDialog != null) {
            updateVersionDialog.dismiss();
        }
    }

    /**
     * Does nothing if no dialog has been built or it is already showing.
     */
    public final void showDialog() {
        if (updateVersionDialog != null && !updateVersionDialog.isShowing()) {
            updateVersionDialog.show();
        }
    }
}
