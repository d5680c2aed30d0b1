/*
 * Stand-in for the outside SDK: the media helper of the platform that the PAL supplies (the app subclasses it).
 */
package com.jalnetec.pal.utils;

public abstract class MediaUtil {
}
