package com.jalnetec.pal.android.utils;

import com.jalnetec.pal.utils.Platform;

/**
 * The description of the Android platform handed to the SDK.
 */
public class AndroidPlatform extends Platform {
}
