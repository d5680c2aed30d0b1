/*
 * Stand-in for the outside SDK: a prompt the app plays before listening. Type 1 is the beep that
 * tells the user to speak; recording starts once the app calls onAudioPlayed.
 */
package com.jalnetec.ab.asr;

public class SpeechRecognitionAnnouncement {

    /** The beep before listening. */
    public static final int AUDIO_BEEP = 1;

    private final int audioType;

    private boolean played;

    SpeechRecognitionAnnouncement(int audioType) {
        this.audioType = audioType;
    }

    public int getAudioType() {
        return audioType;
    }

    public synchronized void onAudioPlayed() {
        played = true;
        notifyAll();
    }

    /**
     * Waits until the app has played the prompt, at most that long; true when it has.
     */
    synchronized boolean awaitPlayed(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!played) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }
}
