/*
 * Passes the player's completion result to onAudioFinished. The data is the audio that playVoice
 * stored with setCallbackData; anything that is not a NavAudio is ignored.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import com.jalnetec.bluetooth.PlayerCallback;
import com.jalnetec.nb.navigation.NavAudio;

/**
 * Callback class for audio play.
 *
 */
class AudioPlayCallback implements PlayerCallback {
    final AnnouncementPlayer player;

    AudioPlayCallback(AnnouncementPlayer player) {
        this.player = player;
    }

    @Override
    public void notifyResult(Object data) {
        if(data instanceof NavAudio) {
            player.onAudioFinished((NavAudio) data);
        }
    }
}
