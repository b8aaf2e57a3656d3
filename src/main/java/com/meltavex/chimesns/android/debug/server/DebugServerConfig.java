/*
 * Gson-mapped model of the debug server configuration: a list of categories, each holding servers
 * and an updater name. The same file name is used for the bundled asset and for the cache file in
 * the app's cache directory.
 */
package com.meltavex.chimesns.android.debug.server;

import com.meltavex.chimesns.android.base.RenrenApplication;

import java.io.File;
import java.util.List;

public class DebugServerConfig {
    public static final String FILE_NAME = "debug_server_config";
    List<ServerCategory> categoryList;

    public static String getAssetsPath() {
        return FILE_NAME;
    }

    public static File getCacheFile() {
        return new File(RenrenApplication.getContext().getCacheDir(), FILE_NAME);
    }

    public static class ServerCategory {
        public String name;
        public List<Server> serverList;
        public String updaterName;

        public DebugServerUpdater getUpdater() {
            // valueOf throws IllegalArgumentException if updaterName matches no DebugServerUpdater
            // constant (anything other than "MCS" or "TALK"), and NullPointerException if
            // updaterName is null.
            return DebugServerUpdater.valueOf(this.updaterName);
        }

        public void updateServer() {
            if (this.serverList != null) {
                for (Server server : this.serverList) {
                    // Every selected server is applied in list order. With two selected servers,
                    // the last one applied is the address left in effect.
                    if (server.isSelected) {
                        getUpdater().update(server.address);
                    }
                }
            }
        }
    }

    public static class Server {
        public String address;
        public String name;
        public boolean isSelected = false;
    }
}
