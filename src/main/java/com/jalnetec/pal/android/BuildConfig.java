package com.jalnetec.pal.android;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
