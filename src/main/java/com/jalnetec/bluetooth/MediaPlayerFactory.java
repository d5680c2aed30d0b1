/*
 * Implements IMedia by creating an AnnouncementPlayer with the stream type given at construction,
 * and by wrapping a fileset extractor in a FilesetAudioCombiner. A stream type of -1 leaves the
 * player's default in place, because setStreamType ignores it.
 */
package com.jalnetec.bluetooth;

import android.content.Context;

import com.jalnetec.pal.media.AudioCombiner;
import com.jalnetec.pal.media.IFilesetExtractor;
import com.jalnetec.pal.media.IMedia;
import com.jalnetec.pal.media.MediaPlayer;

public class MediaPlayerFactory implements IMedia {

    Context context;
    int streamType = -1;

    public MediaPlayerFactory(Context context, int streamType) {
        this.streamType = streamType;
        this.context = context;
    }

    @Override
    public MediaPlayer createMediaPlayer() {
        AnnouncementPlayer mediaPlayer = new AnnouncementPlayer(context);
        mediaPlayer.setStreamType(streamType);
        return mediaPlayer;
    }

    @Override
    public AudioCombiner getCombiner(IFilesetExtractor extractor) {
        return new FilesetAudioCombiner(extractor);
    }

}
