/*
 * Sends screen views and events to the application's default Google Analytics tracker.
 * sendScreenView writes the screen name onto the shared tracker and then sends a screen-view hit.
 * EventBuilder wraps HitBuilders.EventBuilder with chainable setters and a send method.
 */
package com.meltavex.chimesns.android.socialaccount.googletagmanager;

import com.google.android.gms.analytics.HitBuilders;
import com.meltavex.chimesns.android.base.RenrenApplication;

import java.util.Map;

public class GTMEventSender {

    public static void sendScreenView(String name) {
        // &cd is the screen-name parameter. It is set on the tracker itself, so the name stays in
        // place for later hits sent through the same tracker.
        RenrenApplication.getDefaultTracker().set("&cd", name);
        RenrenApplication.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static class EventBuilder {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        public final EventBuilder setCategory(String category) {
            builder.setCategory(category);
            return this;
        }

        public final EventBuilder setAction(String action) {
            builder.setAction(action);
            return this;
        }

        public final EventBuilder setLabel(String label) {
            builder.setLabel(label);
            return this;
        }

        /**
         * Builds the category, action and label set so far into a hit parameter map and sends it
         * on the shared tracker.
         */
        public final void send() {
            Map<String, String> map = builder.build();
            RenrenApplication.getDefaultTracker().send(map);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

}
