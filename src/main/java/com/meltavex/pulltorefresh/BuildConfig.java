package com.meltavex.pulltorefresh;

public final class BuildConfig {
}
