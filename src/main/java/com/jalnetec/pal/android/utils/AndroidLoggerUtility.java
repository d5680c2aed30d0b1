package com.jalnetec.pal.android.utils;

import com.jalnetec.pal.utils.LoggerUtility;

/**
 * The log writer of the platform layer; the SDK logs through its own loggers.
 */
public class AndroidLoggerUtility extends LoggerUtility {
}
