/*
 * Stand-in for the outside SDK: the player of announcements and recorder of audio that the app supplies (through IMedia).
 */
package com.jalnetec.pal.media;

import java.io.ByteArrayOutputStream;

public abstract class MediaPlayer {

    /**
     * Plays the audio (clip names or data) at the volume.
     */
    public abstract void play(Object audio, int volume);

    public abstract boolean playBeep(int volume);

    public abstract boolean isPlaying();

    public abstract void stop();

    public abstract void setBluetooth(boolean bluetooth);

    /**
     * Starts recording into the stream; false when it can't.
     */
    public abstract boolean startCapture(ByteArrayOutputStream out);

    public abstract boolean isCapturing();

    public abstract void stopCapture();
}
