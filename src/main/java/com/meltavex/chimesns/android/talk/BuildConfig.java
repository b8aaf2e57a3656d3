package com.meltavex.chimesns.android.talk;

public final class BuildConfig {
}
