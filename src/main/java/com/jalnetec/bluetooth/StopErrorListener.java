/*
 * Used by playResource: on an error it releases the player and reports the error as handled.
 * Unlike the completion path, it does not notify the callback.
 */
package com.jalnetec.bluetooth;

import android.media.MediaPlayer;

class StopErrorListener implements MediaPlayer.OnErrorListener {
    private final AnnouncementPlayer owner;

    StopErrorListener(AnnouncementPlayer owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        owner.releasePlayer(player);
        return true;
    }
}
