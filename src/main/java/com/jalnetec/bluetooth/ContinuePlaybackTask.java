/*
 * Runnable posted by playAndScheduleNext. It advances the owner's playingIndex and plays that clip
 * on the given player at the owner's volume, and that call schedules the clip after it.
 */
package com.jalnetec.bluetooth;

import android.media.MediaPlayer;

//continue to play the next voice item in list
class ContinuePlaybackTask implements Runnable {
    private final AnnouncementPlayer owner;
    private final int timeGap;
    private final MediaPlayer player;
    private final String[] voiceNames;

    ContinuePlaybackTask(AnnouncementPlayer owner, int timeGap, MediaPlayer current,
            String[] voiceNames) {
        this.owner = owner;
        this.timeGap = timeGap;
        this.player = current;
        this.voiceNames = voiceNames;
    }

    @Override
    public void run() {
        owner.playingIndex++;
        owner.playAndScheduleNext(timeGap, player, voiceNames, owner.playingIndex, owner.volume);
    }
}
