/*
 * Player callback that playTestAudio in TestBTConnectionActivity attaches to each new
 * AnnouncementPlayer, keeping a reference to that activity.
 */
package com.jalnetec.app.atlasbook.bt;

import com.jalnetec.bluetooth.PlayerCallback;

class PlaybackCallback implements PlayerCallback {

    PlaybackCallback(TestBTConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyResult(Object result) {
    }

    final TestBTConnectionActivity activity;
}
