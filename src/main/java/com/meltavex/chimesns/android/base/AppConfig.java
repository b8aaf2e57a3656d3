/*
 * Holds process-wide app settings in static fields that init fills once from the Application. The
 * channel id and revision come from the bundled appcfg JSON asset. A channel id in the APK extra
 * area then overrides the asset's, and the version name and code come from the package manager.
 * Getters return whatever init left, or the field defaults if init never ran or a step failed.
 */
package com.meltavex.chimesns.android.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltavex.android.lib.ext.apkextra.base.ApkExtraUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class AppConfig {
    private static int fromId;
    private static String versionName = "";
    private static int versionCode;
    @Deprecated
    private static String legacyVersionName;
    private static String revision = "";

    private static JSONObject configJson;
    private static JSONObject apkExtraJson;

    private static Application application;

    public static String getVersionName() {
        return versionName;
    }
    /**
     * Reads the whole asset into memory in 1024-byte chunks and decodes it as UTF-8; a 2500-byte
     * asset takes reads of 1024, 1024 and 452 bytes, then -1 ends the loop.
     */
    private static String readAsset(String name) throws IOException {
        byte[] buffer = new byte[1024];
        InputStream stream = application.getAssets().open(name);
        ByteArrayOutputStream stringOS = new ByteArrayOutputStream(1024);

        while (true) {
            int read = stream.read(buffer);
            if (read < 0) {
                break;
            }
            stringOS.write(buffer, 0, read);
        }

        return new String(stringOS.toByteArray(), "UTF-8");
    }

    public static void init(Application a) {
        application = a;
        // 先从配置文件中读渠道号
        try {
            configJson = new JSONObject(readAsset("appcfg"));
            // If fromId is missing, getInt throws before rev is read, so revision stays empty.
            fromId = configJson.getInt("fromId");
            revision = configJson.getString("rev");
        } catch (Exception e) {
        }

        // 再从apk extra区域读渠道号，可覆盖配置文件中写的渠道号
        try {
            apkExtraJson = ApkExtraUtils.readExtraJson(application.getPackageResourcePath());
            if (apkExtraJson != null) {
                // Example: appcfg gives 5 and the extra gives 7, so fromId ends at 7; a null
                // extra, or one without fromId, leaves 5.
                fromId = apkExtraJson.getInt("fromId");
            }
        } catch (Exception e) {
        }

        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
    }

    @Deprecated
    public static String getLegacyVersionName() {
        return versionName;
    }

    public static Boolean isDebugEnabled() {
        return Boolean.FALSE;
    }

    public static int getFromId() {
        return fromId;
    }

    public static String getRevision() {
        return revision;
    }
}
