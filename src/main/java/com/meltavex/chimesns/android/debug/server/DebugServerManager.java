/*
 * Singleton that loads, caches and applies the debug server configuration. loadConfig prefers the
 * JSON cache file and falls back to the bundled asset, which it then writes to the cache. init
 * applies each category's selected servers on a background thread, and update writes the in-memory
 * config back to the cache. All state lives in mConfig, guarded by the instance lock of the
 * synchronized methods, and each public entry point returns early when isNotDebug is true.
 */
package com.meltavex.chimesns.android.debug.server;

import android.content.Context;

import com.google.gson.Gson;
import com.meltavex.chimesns.android.base.RenrenApplication;
import com.meltavex.chimesns.android.utils.AssetsUtil;
import com.meltavex.chimesns.android.utils.FileUtils;

import java.io.File;

public enum DebugServerManager {
    INSTANCE;
    
    private static final String TAG = "DebugServerManager";
    /**
     * Null until a load succeeds, and stays null when neither the cache nor the asset yields a
     * config.
     */
    private DebugServerConfig mConfig;

    // Always true here, so debug server switching stays disabled.
    private boolean isNotDebug() {
        return true;
    }

    private Context getContext() {
        return RenrenApplication.getContext();
    }

    private synchronized void loadConfig() {
        if (!loadConfigFromCache()) {
            loadConfigFromAssets();
            // Saving right after the asset load means later starts read the cache instead of the
            // asset.
            saveToCache();
        }
    }

    private synchronized void loadConfigFromAssets() {
        String assetsPath = DebugServerConfig.getAssetsPath();
        String readAssetText = AssetsUtil.readAssetText(getContext(), assetsPath);
        if (readAssetText != null) {
            // Gson throws on malformed JSON. A missing asset leaves mConfig unchanged.
            this.mConfig = new Gson().fromJson(readAssetText, DebugServerConfig.class);
        }
    }

    private synchronized boolean loadConfigFromCache() {
        File cacheFile = DebugServerConfig.getCacheFile();
        // A cache file that exists but parses to null counts as missing, so the asset is loaded
        // instead.
        if (cacheFile != null && cacheFile.exists()) {
            String readFile = FileUtils.readFile(cacheFile);
            if (readFile != null) {
                this.mConfig = new Gson().fromJson(readFile, DebugServerConfig.class);
                if (this.mConfig != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private synchronized void saveToCache() {
        if (this.mConfig == null) {
            return;
        }
        String json = new Gson().toJson(this.mConfig);
        if (json != null) {
            FileUtils.writeFile(json, DebugServerConfig.getCacheFile());
        }
    }

    public final synchronized DebugServerConfig getConfig() {
        if (isNotDebug()) {
            return null;
        }
        if (this.mConfig == null) {
            loadConfig();
        }
        return this.mConfig;
    }

    public final void init() {
        if (isNotDebug()) {
            return;
        }
        // Loading and applying run on a new thread, so the updaters change network settings from
        // that background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugServerManager.this.loadConfig();
                // When there is no config or no category list, nothing is applied.
                if (DebugServerManager.this.mConfig == null || DebugServerManager.this.mConfig.categoryList == null) {
                    return;
                }
                for (DebugServerConfig.ServerCategory serverCategory : DebugServerManager.this.mConfig.categoryList) {
                    serverCategory.updateServer();
                }
            }
        }).start();
    }

    public final void update() {
        if (isNotDebug()) {
            return;
        }
        // Writes on a new thread so that callers such as an activity's onDestroy are not blocked
        // by file IO.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugServerManager.this.saveToCache();
            }
        }).start();
    }
}
