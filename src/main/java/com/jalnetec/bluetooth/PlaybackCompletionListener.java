/*
 * Finishes an announcement: when the owner's playingIndex reaches totalCount minus one, it stops
 * the completed player, restoring audio and Bluetooth, and notifies the callback. Earlier
 * completions are ignored, since the next clip is already scheduled.
 */
package com.jalnetec.bluetooth;

import android.media.MediaPlayer;

/**
	 * Listen for normal player completion. Handle error case scenarios in onError.
	 * 
	 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AnnouncementPlayer owner;
    private final int totalCount;

    PlaybackCompletionListener(AnnouncementPlayer owner, int toPlay) {
        this.owner = owner;
        this.totalCount = toPlay;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (owner.playingIndex >= totalCount - 1) {
            owner.stopPlayer(mp);
            if (owner.callback != null) {
                owner.callback.notifyResult(owner.callbackData);
            }
        }
    }
}
