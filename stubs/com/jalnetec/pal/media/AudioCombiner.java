/*
 * Stand-in for the outside SDK: the joiner of voice clips from a fileset into one announcement; the app supplies it through IMedia.
 */
package com.jalnetec.pal.media;

public abstract class AudioCombiner {
}
