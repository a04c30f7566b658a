package com.veldalin.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
