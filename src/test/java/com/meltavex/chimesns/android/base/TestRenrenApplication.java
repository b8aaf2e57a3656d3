/*
 * Test Application that creates the API and talk servers once per JVM, gives both the app's secret
 * string, and points the app's static addresses and URLs at them. It also resets state held in
 * statics that outlive each test's application: the default EventBus, Logger's adapter list and
 * the previous instance's account callback. These resets must run before super.onCreate registers
 * anything new.
 */
package com.meltavex.chimesns.android.base;

import com.meltavex.chimesns.android.R;
import com.meltavex.chimesns.android.account.AccountManager;
import com.meltavex.chimesns.android.framework.utils.RSA;
import com.meltavex.chimesns.android.service.HttpServiceConfig;
import com.meltavex.chimesns.android.service.ServiceProvider;
import com.meltavex.chimesns.android.talk.utils.Config;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;
import com.orhanobut.logger.Logger;
import org.greenrobot.eventbus.EventBus;
import server.ApiServer;
import talkserver.TalkServer;

/**
 * The app as Robolectric starts it in tests (picked by its name): before the real onCreate runs,
 * the API and talk server stand-ins are started on 127.0.0.1 and the app's own settings point at
 * them (all but the RSA key's once the context they read is set). A process starts its Application once; tests start one each, so the default EventBus the
 * last one installed is dropped first.
 */
public class TestRenrenApplication extends RenrenApplication {
    public static ApiServer api;
    public static TalkServer talk;
    private static TestRenrenApplication last;

    @Override
    public void onCreate() {
        try {
            // Only the first application instance creates the servers; every later test reuses the
            // same static instances.
            if (api == null) {
                String secret = getString(R.string.secretkey);
                api = new ApiServer(0, secret, "stubs/server/server-data.json");
                talk = new TalkServer(0, 0, Collections.singletonList(secret));
                // Whenever the API server calls onNewSecret, the talk server is given that secret
                // through addSecret.
                api.onNewSecret = talk::addSecret;
            }
            Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
            defaultBus.setAccessible(true);
            // With the static instance cleared, the next EventBus.getDefault() builds a new bus,
            // so subscribers left from the last test's application no longer receive events.
            defaultBus.set(null, null);
            // Logger's printer outlives each test's application and onCreate adds an adapter to it:
            // a list that a request thread of the last test may be logging through.
            Field printer = Logger.class.getDeclaredField("printer");
            printer.setAccessible(true);
            Field adapters = printer.get(null).getClass().getDeclaredField("logAdapters");
            adapters.setAccessible(true);
            // The list is replaced by a copy-on-write list, so adding this test's adapter cannot
            // clash with a leftover thread iterating it.
            adapters.set(printer.get(null), new CopyOnWriteArrayList<>());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        RSA.keyUrl = api.keyUrl();
        // AccountManager outlives each test's application too: only this one hears the logins.
        if (last != null) {
            // Without this, the previous test's application would still receive account callbacks
            // alongside this one.
            AccountManager.INSTANCE.unRegisterAccountCallback(last);
        }
        last = this;
        super.onCreate();
        // These read the context that onCreate sets.
        Config.setAddress("127.0.0.1", talk.httpPort(), talk.socketPort());
        HttpServiceConfig.apiBaseUrl = api.apiBaseUrl();
        ServiceProvider.apiUrl = api.apiBaseUrl();
        ServiceProvider.baseUrl = api.apiBaseUrl();
    }
}
