/*
 * Carries one announcement from file preparation to playback on the looper thread. Its one-element
 * flag arrays are shared with prepareAudioFiles: cancelFlag lets a newer announcement stop it
 * between clips, and runningFlag tells AnnouncementPlayer whether it is still busy.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.app.Activity;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.navigation.NavAudio;

class VoicePlayTask implements Runnable {
  final AnnouncementPlayer player;
  private NavAudio audio;
  private int volumeLevel;
  private boolean[] runningFlag;
  private boolean[] cancelFlag;

  public VoicePlayTask ( AnnouncementPlayer player, NavAudio audio, int volumeLevel) {
    this.player = player;
    runningFlag = new boolean[] { false };
    cancelFlag = new boolean[] { false };

    this.audio = audio;
    this.volumeLevel = volumeLevel;
  }

  public boolean isRunning() {
    return runningFlag[0];
  }

  public void cancel() {
    cancelFlag[0] = true;
  }

  @Override
  public void run() {
    runningFlag[0] = true;

    // Read when the task runs rather than when it was posted.
    String announceName = player.lastAnnouncementNames;
    boolean success = player.prepareAudioFiles(
            cancelFlag, runningFlag, announceName);

    // The maximum is 6 on limited output and 20 otherwise; it is used only when a user request
    // arrives with volume 0.
    int maxVoiceVolume = 6;
    if (AddressFormatter.isLimitedVolumeOutput(player.context)) {
      maxVoiceVolume = 6;
    } else {
      maxVoiceVolume = 20;
    }

    // Voice files are always prepared as AAC.
    if ( "aac".equals ( "aac" ) ) {
      String[] names = announceName.split(",");

      // On failure or cancel the audio is acknowledged without playing.
      if (success && !cancelFlag[0]) {
        if (player.userTriggered && volumeLevel == 0) {
          volumeLevel = maxVoiceVolume;
        }
        player.playVoice(audio, names, volumeLevel);
      } else {
        player.onAudioFinished(audio);
      }
      // Cleared after each run so that the next automatic announcement is not treated as user
      // requested.
      if (player.userTriggered) {
        player.userTriggered = false;
      }
    } else if ( "amr".equals( "aac" ) ) {
      String[] names = new String[1];
      names[0] = "temp";

      if (success && !cancelFlag[0]) {
        if (player.userTriggered && volumeLevel == 0) {
          volumeLevel = maxVoiceVolume;
        }
        player.playVoice(audio, names, volumeLevel);
        if (player.userTriggered) {
          player.userTriggered = false;
        }
      } else {
        player.onAudioFinished(audio);
        Logger.warn("NAH", "nothing to play");
      }
    } else { // "pcm"
      player.onAudioFinished(audio);
    }
    runningFlag[0] = false;
    // Points the volume keys of the most recent activity in sharedHelper at the stream used for
    // announcements.
    if (!AppGlobalState.sharedHelper.isEmpty()) {
      ((Activity) AppGlobalState.sharedHelper
              .get(AppGlobalState.sharedHelper.size() - 1))
              .setVolumeControlStream(AddressFormatter.getVolumeControlStream(player.context));
    }
  }
}
