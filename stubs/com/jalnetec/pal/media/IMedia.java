/*
 * Stand-in for the outside SDK: the audio output the app hands to the SDK: players and clip combiners.
 */
package com.jalnetec.pal.media;

public interface IMedia {

    MediaPlayer createMediaPlayer();

    AudioCombiner getCombiner(IFilesetExtractor extractor);
}
