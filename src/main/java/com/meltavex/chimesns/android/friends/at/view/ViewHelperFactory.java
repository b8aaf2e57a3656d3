/*
 * Chooses a ViewHelper for the running platform version, so callers can scroll, post and check
 * hardware acceleration without version checks of their own. Each subclass overrides only what its
 * newer API offers and inherits the rest from the one below it.
 */
package com.meltavex.chimesns.android.friends.at.view;

import android.os.Build;
import android.view.View;

public class ViewHelperFactory {
    public static final ViewHelper create(final View view) {
        // Checked newest first: JELLY_BEAN and up gets postOnAnimation, ICE_CREAM_SANDWICH and up
        // gets setScrollX, and anything older gets the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new ViewHelper16(view);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ViewHelper14(view);
        } else {
            return new ViewHelperDefault(view);
        }
    }

    /**
     * Access to View functions whose availability depends on the platform
     * version.
     */
    public abstract static class ViewHelper {
        protected View mView;

        protected ViewHelper(final View view) {
            this.mView = view;
        }

        public abstract void setScrollX(int value);

        public abstract void post(Runnable runnable);

        public abstract boolean isHardwareAccelerated();
    }

    public static class ViewHelperDefault extends ViewHelper {
        public ViewHelperDefault(final View view) {
            super(view);
        }

        @Override
        public void setScrollX(final int value) {
            // Emulates setScrollX by scrolling horizontally while keeping the current vertical
            // scroll.
            this.mView.scrollTo(value, this.mView.getScrollY());
        }

        @Override
        public void post(final Runnable runnable) {
            this.mView.post(runnable);
        }

        @Override
        public boolean isHardwareAccelerated() {
            // Reports false on this path without asking the view.
            return false;
        }
    }
}
