package com.meltavex.chimesns.android;

public final class BuildConfig {}
