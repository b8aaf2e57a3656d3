/*
 * Wraps RenrenAppGlideModule and forwards the options, the component registration and the
 * manifest-parsing choice to it, so Glide's setup runs the app's own module code.
 */
package com.bumptech.glide;

import android.content.Context;

import com.meltavex.chimesns.android.img.glide.RenrenAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide loads it (by this name): it hands Glide the app's options and
 * components, and makes Glide.with(...) return the app's GlideRequests. Written by hand, as the
 * annotation processor would write it.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Made once in the constructor; every forwarded call goes to this same instance.
     */
    private final RenrenAppGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new RenrenAppGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no library module is left out of Glide's setup.
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // Returns a new factory on each call; the factory keeps no state, so every instance
        // behaves the same.
        return new GeneratedRequestManagerFactory();
    }
}
