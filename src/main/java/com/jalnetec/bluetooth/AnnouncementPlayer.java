/*
 * Plays a list of named voice clips one after another on Android MediaPlayer instances, and
 * records audio into a byte stream. play() builds the clip list, adding leading silence clips when
 * a stereo Bluetooth headset is reported. playAndScheduleNext then starts each clip through
 * startPlayback and posts a ContinuePlaybackTask to the Handler, which starts the next clip
 * timeGap ms before the current one ends, optionally alternating between two players.
 * startPlayback changes stream volume, ringer mode and music focus or mute, counting each change,
 * and restoreAudio undoes them when the sequence ends, fails or is stopped. startCapture and
 * stopCapture work as a pair: the first records to a temp AAC file and the second copies it into
 * the caller's stream.
 */
package com.jalnetec.bluetooth;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.jalnetec.pal.media.MediaPlayer;
import com.jalnetec.app.util.LogHelper.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AnnouncementPlayer extends MediaPlayer {

  private static final String TAG        = "VZMediaPlayer";
  private static final String SILENCE_VOICE = "silence";

  public static final String VOICE_FILE_PREFIX = "annouces_";

  /**
   * -1 means no volume is saved. It is set from the first clip of a sequence, while playing is
   * still false, and restoreAudio puts it back and resets it.
   */
  private int                 savedVolume        = -1;
  private boolean             playing            = false;
  /**
   * Index of the clip now playing in the current sequence; ContinuePlaybackTask advances it and
   * PlaybackCompletionListener compares it with the sequence length.
   */
  int                         playingIndex       = 0;
  /**
   * Announcement level, on a scale where AudioConfig.MAX_LEVEL is full volume, kept so every
   * scheduled clip uses the level passed to play().
   */
  int                         volume             = 0;
  private int                 streamType         = AudioManager.STREAM_MUSIC;

  /**
   * soloCount counts the clips started by startPlayback, and muteCount counts those that muted the
   * music stream instead of taking focus; restoreAudio unwinds one step per started clip.
   */
  private int                 soloCount          = 0;
  private int                 muteCount          = 0;

  boolean                     capturing          = false;
  Context                     context            = null;
  private File                filesDir;
  File                        tempFile;
  private Handler             handler;
  /**
   * Last scheduled ContinuePlaybackTask; stopPlayback removes it so that no further clip starts
   * after audio is restored.
   */
  private Runnable            pendingRunnable;
  PlayerCallback              callback;
  Object                      callbackData;

  private boolean             bluetoothEnabled;

  ByteArrayOutputStream       output;
  MediaRecorder               recorder;

  private android.media.MediaPlayer mediaPlayer;
  private android.media.MediaPlayer secondaryPlayer;

  /**
   * -1 means the ringer was not changed and has nothing to restore.
   */
  private int                 savedRingerMode    = -1;

  /**
   * Milliseconds by which the next clip starts before the current one ends; it stays 0 when the
   * one-argument constructor is used.
   */
  private int                 timeGap            = 0;
  private boolean             enableMultiPlayer  = false;
  private boolean             volumeControlDisabled = false;

  public AnnouncementPlayer(Context context) {
    this.context = context;
    // new Handler() binds to the constructing thread's Looper, so scheduled clips run on that
    // thread.
    handler = new Handler();
  }

  public AnnouncementPlayer(Context context, int timeGap, boolean enableMulti) {
    this.context = context;
    handler = new Handler();
    this.timeGap = timeGap;
    this.enableMultiPlayer = enableMulti;
    Logger.error(TAG, "timeGap:" + timeGap + ",enableMultiPlayer:" + enableMulti);
  }

  /**
   * Starts one clip and, unless playingIndex marks it as the last one or startPlayback returned 0,
   * posts the next clip after duration minus timeGap ms. For example, a 1200 ms clip with timeGap
   * 100 schedules the next clip at 1100 ms.
   */
  final int playAndScheduleNext(final int timeGap, final android.media.MediaPlayer current,
      final String[] sequenceVoices, final int sequenceIdx, final int volume) {
    int duration = startPlayback(current, sequenceVoices, sequenceIdx, volume);
    Logger.error(TAG, "[NAH] duration:" + duration + " voiceName:" + sequenceVoices[sequenceIdx]
        + " mPlayingIndex:" + playingIndex);
    if (playingIndex < sequenceVoices.length - 1 && duration != 0) {
      // With two players the next clip goes to the player that is not current, so the overlap
      // never resets the one still sounding; with one player mediaPlayer is reused and reset.
      android.media.MediaPlayer next = enableMultiPlayer
          ? (current == secondaryPlayer ? mediaPlayer : secondaryPlayer) : mediaPlayer;
      ContinuePlaybackTask runnable = new ContinuePlaybackTask(this, timeGap, next, sequenceVoices);
      pendingRunnable = runnable;
      handler.postDelayed(pendingRunnable, duration - timeGap);
    }
    return 0;
  }

  /**
   * Returns the clip's duration in ms, or 0 after any exception; in that case a set callback is
   * notified after the player is stopped and audio restored.
   */
  private int startPlayback(final android.media.MediaPlayer player, String[] voice,
      final int indexInString, final int volume) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    try {
      Logger.debug(TAG, "play streamType = " + streamType);
      // Replaces the stream type on every clip, including any value given to setStreamType, with
      // what BluetoothManager.getScoMode returns.
      streamType = BluetoothManager.getInstance(context).getScoMode();
      BluetoothManager.getInstance(context).onRouteChanged(streamType);
      Logger.debug(TAG, "play streamType = " + streamType);
      // reset puts a reused player back in the idle state so that setDataSource is allowed again.
      player.reset();
      if (!volumeControlDisabled) {
        // Only the first clip of a sequence saves the volume; otherwise later clips would save the
        // announcement volume itself.
        if (!playing)
        savedVolume = audioManager.getStreamVolume(streamType);
        int toVolume = computeVolume(volume);
        // A silent or vibrate ringer is switched to normal only when the clip will be audible, and
        // the old mode is saved for restoreAudio.
        if (toVolume > 0) {
          if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
              || (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
            savedRingerMode = audioManager.getRingerMode();
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
          }
        }
        audioManager.setStreamVolume(streamType, toVolume, 0);
      }
      // Entries named 'silence' play the silence.aac asset; any other name n opens the app-private
      // file annouces_n.aac.
      if (voice[indexInString].equalsIgnoreCase(SILENCE_VOICE)) {
        Log.d(TAG, "MediaPlayerImpl Playing silence ");
        AssetFileDescriptor afd = context.getAssets().openFd("silence.aac");
        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();
        Log.d(TAG, "MediaPlayerImpl Data Source Set ");
      } else {
        Log.d(TAG, "MediaPlayerImpl Playing Voice Setting Data Source");
        FileInputStream fis = context.openFileInput(VOICE_FILE_PREFIX + voice[indexInString] + "."
            + AudioConfig.AUDIO_EXTENSION);
        player.setDataSource(fis.getFD());
        fis.close();
        Log.d(TAG, "MediaPlayerImpl Done Playing Voice Stream Closed");
      }
      // The stream type has to be set before prepare to take effect.
      player.setAudioStreamType(streamType);
      player.prepare();
      // On API 8 and above, transient focus is requested unless a mono Bluetooth connection is
      // reported with no wired headset; otherwise the music stream is muted and counted in
      // muteCount.
      if (Build.VERSION.SDK_INT >= 8
          && (!BluetoothManager.getInstance(context).isConnectedMono() ||
            audioManager.isWiredHeadsetOn())) {
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
      } else {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        muteCount++;
        Log.d(TAG, "MediaPlayerImpl muting music stream, wired " + audioManager.isWiredHeadsetOn());
      }
      Log.d(TAG, "MediaPlayerImpl setStreamMute true soloCount = " + soloCount);
      // Counted for every clip that reaches this point, whichever branch ran, so that restoreAudio
      // can undo each one.
      soloCount++;
      player.start();
      playing = true;
      return player.getDuration();
    } catch (IOException ex) {
      Logger.logException(ex);
    } catch (IllegalArgumentException ex) {
      Logger.logException(ex);
    } catch (IllegalStateException ex) {
      Logger.logException(ex);
    } catch (Exception ex) {
      Logger.info(TAG, ex.toString());
    }
    if (callback != null) {
      stopPlayer(player);
      callback.notifyResult(callbackData);
    }
    return 0;
  }

  /**
   * Removes every '-' and ' ', for example "AB-12 C" becomes "AB12C"; an empty string gives an
   * empty string.
   */
  public static String stripSeparators(String str) {
    String ret = "";
    for (int i = 0; i < str.length(); i++) {
      char ch = str.charAt(i);
      if (ch != '-' && ch != ' ') {
        ret += str.charAt(i);
      }
    }
    return ret;
  }

  /**
   * Stops and releases the player without restoring volume, ringer, focus or Bluetooth; a null
   * player only clears the playing flag.
   */
  void releasePlayer(android.media.MediaPlayer player) {
    if (player != null) try {
      player.stop();
      player.release();
    } catch (IllegalStateException ex) {
      Logger.logException(ex);
    }
    playing = false;
  }

  private void restoreAudio(android.media.MediaPlayer player, boolean shutdownBluetooth) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    BluetoothManager.getInstance(context).setRoutingSpeaker(false);
    try {
      // Turns off the audio parameter that play() turns on for these models; any failure is only
      // printed.
      if (stripSeparators(Build.MODEL).startsWith("VS")) {
        audioManager.setParameters("LG_VZNAVI=OFF");
      }
    } catch (Exception e) {
      System.out.println("Audio manager parameters issue");
    }
    if (!volumeControlDisabled) {
      // Saved values are reset to -1 after they are restored, so the second call from stopPlayback
      // does not apply them again.
      if (savedVolume != -1) {
        audioManager.setStreamVolume(streamType, savedVolume, 0);
        savedVolume = -1;
      }
      if (savedRingerMode != -1) {
        audioManager.setRingerMode(savedRingerMode);
        savedRingerMode = -1;
      }
    }

    // The counters are unwound only when a player is given. For example, soloCount 3 and muteCount
    // 1 unmute once and then abandon focus twice.
    if (player != null) try {
      while (soloCount > 0 || muteCount > 0) {
        if (muteCount > 0) {
          audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
          muteCount--;
          Log.d(TAG, "MediaPlayerImpl unmuting music stream, wired " + audioManager.isWiredHeadsetOn());
        } else {
          audioManager.abandonAudioFocus(null);
        }
        Log.d(TAG, "MediaPlayerImpl setStreamMute false soloCount = " + soloCount);
        soloCount--;
      }
      // stop has its own try so that a player that never started is still released and Bluetooth
      // is still shut down.
      try {
        player.stop();
      } catch (IllegalStateException e) {
        Logger.logException(e);
      }
      Logger.info(TAG, "MediaPlayerImpl stop, shutdownBluetooth " + shutdownBluetooth);
      if (shutdownBluetooth) {
        BluetoothManager.getInstance(context).stopBt(audioManager);
      }
      player.release();
    } catch (IllegalStateException e) {
      Logger.debug(TAG, " IllegalStateException " + e.getMessage());
      Logger.debug(TAG, " IllegalStateException cause " + e.getCause());
      Logger.logException(e);
    }
    playing = false;
  }

  void stopPlayer(android.media.MediaPlayer player) {
    restoreAudio(player, true);
  }

  /**
   * Maps a level to a stream index. Below MAX_LEVEL, the level scales maxVolume-1 and rounds up:
   * with max 15 and level 10, ceil(14*10/20)=7, and level 1 gives ceil(0.7)=1. Only MAX_LEVEL
   * reaches 15. With max 1, only level 0 gives 0.
   */
  private int computeVolume(int volume) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int maxVolume = audioManager.getStreamMaxVolume(streamType);
    if (volume != AudioConfig.MAX_LEVEL && maxVolume != 1) {
      int rawVolume = maxVolume - 1;
      rawVolume = (int) Math.ceil((double) rawVolume * volume / AudioConfig.MAX_LEVEL);
      maxVolume = rawVolume;
    }else if (maxVolume == 1 && volume == 0){
      maxVolume = 0;
    }
    return maxVolume;
  }

  public void releasePrimary() {
    releasePlayer(mediaPlayer);
  }

  public void setStreamType(int streamType) {
    if (streamType != -1) {
      this.streamType = streamType;
    }
  }

  public void setCallback(PlayerCallback callback) {
    this.callback = callback;
  }

  public void setCallbackData(Object data) {
    this.callbackData = data;
  }

  public void setVolumeControlDisabled(boolean enabled) {
    this.volumeControlDisabled = enabled;
  }

  /**
   * Applies only while playing, and uses the same computeVolume mapping as the announcement level.
   */
  public void setVolume(int level) {
    if (isPlaying()) {
      int vol = computeVolume(level);
      AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      audioManager.setStreamVolume(streamType, vol, 0);
    }
  }

  /**
   * The pending clip is cancelled first so the handler cannot start a clip after audio is
   * restored; then each player is restored in turn.
   */
  public void stopPlayback(boolean shutdownBluetooth) {
    Logger.info(getClass().getName(), "[NAH] Mediaplayer stop()");
    handler.removeCallbacks(pendingRunnable);
    restoreAudio(mediaPlayer, shutdownBluetooth);
    restoreAudio(secondaryPlayer, shutdownBluetooth);
  }

  /**
   * In silent or vibrate ringer mode nothing plays and a set callback gets null at once. Otherwise
   * the resource plays on a new mediaPlayer whose listeners only release it.
   */
  public void playResource(int res) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
        || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
      if (callback != null) {
        callback.notifyResult(null);
      }
      return;
    }
    // create returns an already prepared player, or null on failure, so start can follow directly.
    mediaPlayer = android.media.MediaPlayer.create(context, res);
    if (mediaPlayer != null) {
      try {
        mediaPlayer.setOnCompletionListener(new StopCompletionListener(this));
        mediaPlayer.setOnErrorListener(new StopErrorListener(this));
        mediaPlayer.start();
        playing = true;
      } catch (IllegalArgumentException e) {
        Logger.logException(e);
      } catch (IllegalStateException e) {
        Logger.logException(e);
      }catch (Exception e) {
        Logger.logException(e);
      }
    }
  }

  @Override
  public boolean isCapturing() {
    return capturing;
  }

  @Override
  public boolean isPlaying() {
    return playing;
  }

  @Override
  public void play(Object names, int volume) {
    String[] voiceNames = (String[]) names;
    String concat = "";
    for (int k = 0; k < voiceNames.length; k++) {
      concat += (voiceNames[k] + ",");
    }
    Logger.debug(TAG, "[NAH] voiceName " + concat);
    playingIndex = 0;
    this.volume = volume;
    mediaPlayer = new android.media.MediaPlayer();
    if (enableMultiPlayer) {
      secondaryPlayer = new android.media.MediaPlayer();
    }
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    int btStatus = BluetoothManager.getInstance(context).getBtStatus(audioManager);
    Logger.debug(TAG, "Playsilence BT Status is = " + btStatus);
    int currentWavIndex = 0;
    // A mono headset waits 300 ms on the calling thread before starting.
    if (btStatus == BluetoothManager.MODE_MONO) {
      try {
        Thread.sleep(300);
      } catch (InterruptedException e) {
        Logger.debug(TAG, "Exception play()= " + e.getMessage());
      }
    }
    // With the four sample codes, two names become six entries: four 'silence' entries, then the
    // two names, so toPlay is 6.
    if (btStatus == BluetoothManager.MODE_STEREO) {
      // prefix the announcement with one silence clip per sample code
      String[] voice = new String[voiceNames.length + AudioConfig.SAMPLE_CODES.length];

      // SetVoice Wav file with silence
      for (int i = 0; i < AudioConfig.SAMPLE_CODES.length; i++) {
        voice[i] = SILENCE_VOICE;
      }
      // add 1st part of voice message to voice
      for (int i = 0; i < voiceNames.length; i++) {
        voice[i + AudioConfig.SAMPLE_CODES.length] = voiceNames[i];
      }
      currentWavIndex = 0;
      voiceNames = voice;
    }
    int toPlay = voiceNames.length;
    try {
      // On models whose separator-free name starts with "VS" and does not contain "VS950", an
      // audio parameter is switched on; restoreAudio switches it off again.
      if (stripSeparators(Build.MODEL).startsWith("VS")
          && (!stripSeparators(Build.MODEL).contains("VS950"))) {
        audioManager.setParameters("LG_VZNAVI=ON");
      }
    } catch (Exception e) {
      System.out.println("Audio manager parameters issue");
    }
    if (mediaPlayer != null) try {
      // listeners stop playback and notify the callback once the sequence ends or fails
      PlaybackCompletionListener completionListener = new PlaybackCompletionListener(this, toPlay);
      PlaybackErrorListener errorListener = new PlaybackErrorListener(this);
      mediaPlayer.setOnCompletionListener(completionListener);
      mediaPlayer.setOnErrorListener(errorListener);
      if (enableMultiPlayer) {
        // Both players share the same listeners, so a completion on either one compares the same
        // playingIndex with toPlay.
        secondaryPlayer.setOnCompletionListener(completionListener);
        secondaryPlayer.setOnErrorListener(errorListener);
      }
      Logger.debug(TAG, "BluetoothSco status is = " + audioManager.isBluetoothScoOn());
      Logger.debug(TAG, "BluetoothA2dp status is = " + audioManager.isBluetoothA2dpOn());
      if (btStatus == BluetoothManager.MODE_STEREO) {
        // Starts clip 0 on mediaPlayer; each later clip is started by the ContinuePlaybackTask
        // that this call posts.
        playAndScheduleNext(timeGap, mediaPlayer, voiceNames,
            currentWavIndex++, volume);
      } else {
        playAndScheduleNext(timeGap, mediaPlayer, voiceNames, currentWavIndex++,
            volume);
      }
    } catch (IllegalArgumentException e) {
      Logger.logException(e);
    } catch (IllegalStateException e) {
      Logger.logException(e);
    }
  }

  @Override
  public boolean playBeep(int volume) {
    return false;
  }

  @Override
  public void setBluetooth(boolean enable) {
    this.bluetoothEnabled = enable;
  }

  @Override
  public synchronized boolean startCapture(ByteArrayOutputStream stream) {
    try {
      output = stream;
      filesDir = context.getFilesDir();
      tempFile = File.createTempFile("temp", ".aac", filesDir);
      recorder = new MediaRecorder();
      // With Bluetooth enabled the default source is used; otherwise the microphone is used.
      if (bluetoothEnabled) recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
      else
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      RecorderErrorListener recorderErrorListener = new RecorderErrorListener(this);
      recorder.setOnErrorListener(recorderErrorListener);
      // MediaRecorder needs the format, the encoder and the file set in this order, after the
      // source and before prepare.
      recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
      recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
      recorder.setOutputFile(tempFile.getAbsolutePath());
      recorder.prepare();
      recorder.start();
      capturing = true;
    } catch (Exception e) {
      Logger.error(getClass().getName(), "MediaRecorder Error ", e);
      if (recorder != null) {
        recorder.release();
        recorder = null;
      }
      if (tempFile != null) {
        tempFile.delete();
      }
      capturing = false;
    }
    return capturing;
  }

  @Override
  public void stop() {
    stopPlayback(true);
  }

  @Override
  public synchronized void stopCapture() {
    recorder.stop();
    recorder.release();
    recorder = null;
    capturing = false;
    FileInputStream is = null;
    try {
      is = new FileInputStream(tempFile);
      byte[] buffer = new byte[1024];
      int count = 0;
      while ((count = is.read(buffer)) != -1) {
        output.write(buffer, 0, count);
      }
      is.close();
      output.close();
      tempFile.delete();
    } catch (FileNotFoundException e) {
      Logger.error(getClass().getName(), "FileNotFoundException", e);
    } catch (IOException e) {
      Logger.error(getClass().getName(), "IOException", e);
      if (is != null) try {
        is.close();
      } catch (Exception ex) {
        // ignored, the stream is being discarded
      }
    }
  }
}
