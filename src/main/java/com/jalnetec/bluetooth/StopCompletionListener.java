/*
 * Used by playResource: when the resource finishes, it releases the player without restoring audio
 * and notifies the callback with null rather than the callback data.
 */
package com.jalnetec.bluetooth;

import android.media.MediaPlayer;

class StopCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AnnouncementPlayer owner;

    StopCompletionListener(AnnouncementPlayer owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        owner.releasePlayer(player);
        if (owner.callback != null) {
            owner.callback.notifyResult(null);
        }
    }
}
