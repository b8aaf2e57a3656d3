package com.meltavex.chimesns.android.socialaccount.googletagmanager;

import com.google.android.gms.analytics.HitBuilders;
import com.meltavex.chimesns.android.base.RenrenApplication;

import java.util.Map;

public class GTMEventSender {

    public static void sendScreenView(String name) {
        RenrenApplication.getDefaultTracker().a("&cd", name);
        RenrenApplication.getDefaultTracker().a(new HitBuilders.ScreenViewBuilder().b());
    }

    /**
     * Fluent wrapper: each setter returns this so calls can be chained. Nothing is sent until
     * send() is called.
     */
    public static class EventBuilder {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        public final EventBuilder setCategory(String category) {
            builder.a(category);
            return this;
        }

        public final EventBuilder setAction(String action) {
            builder.b(action);
            return this;
        }

        public final EventBuilder setLabel(String label) {
            builder.c(label);
            return this;
        }

        /**
         * Builds the hit map from whatever category, action and label were set, then passes it to
         * the shared default tracker.
         */
        public final void send() {
            Map<String, String> map = builder.b();
            RenrenApplication.getDefaultTracker().a(map);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

}
