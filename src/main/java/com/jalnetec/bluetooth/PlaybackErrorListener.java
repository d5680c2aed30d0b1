/*
 * On any playback error it stops the failing player, restoring audio and shutting Bluetooth down,
 * notifies the callback, and returns true so the error counts as handled.
 */
package com.jalnetec.bluetooth;

import android.media.MediaPlayer;

class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    private final AnnouncementPlayer owner;

    PlaybackErrorListener(AnnouncementPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.stopPlayer(mp);
        if (owner.callback != null) {
            owner.callback.notifyResult(owner.callbackData);
        }
        return true;
    }
}
