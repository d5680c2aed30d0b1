/*
 * Stand-in for the outside SDK: the log writer of the platform that the PAL supplies (the app subclasses it).
 */
package com.jalnetec.pal.utils;

public abstract class LoggerUtility {
}
