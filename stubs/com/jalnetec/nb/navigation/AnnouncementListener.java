/*
 * Stand-in for the outside SDK (nb.navigation): where NavController sends its announcements,
 * implemented by the app's AnnouncementPlayer.
 */
package com.jalnetec.nb.navigation;

public interface AnnouncementListener {

    /** Plays the clips of the announcement; the app calls audio.onAudioPlayed() when done. */
    void play(NavAudio audio);

    /** Plays a tone (see NavController for the ids). */
    void playTone(byte soundId);
}
