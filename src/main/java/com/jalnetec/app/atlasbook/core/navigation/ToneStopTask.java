/*
 * Stops and releases the owner's tone generator and clears toneActive so that playAlertTone can
 * start another tone; it does nothing once the generator is gone.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import java.util.TimerTask;

/**
 * Timer task to stop tone from playing.
 *
 */
class ToneStopTask extends TimerTask {
    final AnnouncementPlayer player;

    ToneStopTask(AnnouncementPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if ( player.toneGenerator != null ) {
            player.toneGenerator.stopTone();
            player.toneGenerator.release();
            player.toneGenerator = null;
            player.toneActive = false;
        }
    }
}
