/*
 * Plays spoken navigation announcements and short alert tones. play() receives each announcement
 * and either defers it, acknowledges it unplayed, or passes it to startAnnouncement;
 * startAnnouncement posts a VoicePlayTask onto the handler of a background LooperThread. That task
 * writes the voice clips to private files with prepareAudioFiles and then calls playVoice, and the
 * audio player's AudioPlayCallback ends the cycle in onAudioFinished. The task reads
 * lastAnnouncementNames and userTriggered, so shouldPlayAudio must store the names before the task
 * is posted. Every path, played or skipped, ends by calling onAudioPlayed on the announcement.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.message.NavigationReply;
import com.jalnetec.app.atlasbook.core.message.NavigationReplyType;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.bluetooth.BluetoothManager;
import com.jalnetec.nb.navigation.AnnouncementListener;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavAudio;
import com.jalnetec.nb.navigation.NavController;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

public class AnnouncementPlayer implements AnnouncementListener {
    private static final String LOG_TAG = "NAH";
    final Context context;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * Supplies the trip state, route options and reply handler that play() and prepareAudioFiles
     * read.
     */
    private TripSession session = null;

    private LooperThread looperThread;
    /**
     * Assigned on the looper thread once LooperThread.run starts, not in the constructor.
     */
    Handler handler;

    private com.jalnetec.bluetooth.AnnouncementPlayer player;

    private boolean muted = false;
    private boolean initialized = false;
	private static final int VOLUME_STREAM = 6;
    public static final double DUCK_VOLUME = 0.3;

    /**
     * Holds one deferred announcement; a newer deferral overwrites an older one.
     */
    private NavAudio pendingAudio;
    /**
     * Set while a stop waits for the current clip to end; onAudioFinished calls stopPlayback again
     * to complete it.
     */
    private boolean pendingStop = false;
	
	ToneGenerator toneGenerator;
	boolean toneActive = false;
	
	private VoicePlayTask playTask;
	/**
	 * Comma-joined clip names with a trailing comma, e.g. "a,b,"; split(",") drops the trailing
	 * empty entry and yields a and b.
	 */
	String lastAnnouncementNames;
	
	private NavController navController = null;
	private NavAudio playingAudio;
    /**
     * Makes play() skip the played-reply for the first qualifying announcement; resetFirstPlay
     * re-arms it.
     */
    private boolean firstPlay = true;

	public AnnouncementPlayer(Context context, TripSession session) {
		this.context = context;
		this.session = session;
		looperThread = new LooperThread ( this );
		looperThread.start();
	}

    /**
     * Replays the deferred announcement through play() and clears the pending marker on the trip
     * state.
     */
    public void playPending() {
        if (pendingAudio != null) {
            play(pendingAudio);
            pendingAudio = null;
            session.getNavigation().getTripState().setAnnouncementPending(false);
        }
    }

    /**
     * If the player is busy, restoring the audio route waits until onAudioFinished sees
     * pendingStop.
     */
    public void stopPlayback() {
        pendingStop = true;
        if(player == null || !player.isPlaying()) {
	        AddressFormatter.restoreAudioRoute();
            pendingStop = false;
        }
    }

	/**
	 * cancel() only sets a flag that the old task checks between clips, so a task already playing
	 * is not interrupted here.
	 */
	private void startAnnouncement(NavAudio audio, int volumeLevel) {
        Logger.warn(LOG_TAG, "announce isMuted: " + muted);
        if (shouldPlayAudio(audio)) {
			if ( playTask != null && playTask.isRunning() ) {
				playTask.cancel();
			}
			playTask = new VoicePlayTask ( this, audio, volumeLevel );
			handler.post(playTask);
        } else {
            // A skipped duplicate still clears userTriggered and is acknowledged, so the
            // navigation engine is not left waiting.
            userTriggered = false;
            audio.onAudioPlayed();
        }
	}

	/**
	 * Returns false only when the first fix is done and the route is being recalculated, or the
	 * trip or its state is null.
	 */
	private boolean isNavigating(ITrip trip) {
		return (trip != null && trip.getNavigationState() != null && (!trip
				.getNavigationState().isFirstFixDone() || !trip
				.getNavigationState().isRecalcRoute()));
	}

	private boolean shouldPlayAudio(NavAudio audio) {
		boolean result = true;
		Enumeration<?> audioFileNames = audio.getAudioFileNames();
		StringBuilder buf = new StringBuilder();
		while (audioFileNames.hasMoreElements()) {
			buf.append(audioFileNames.nextElement()).append(",");
		}
		if (lastAnnouncementNames == null) {
			lastAnnouncementNames = buf.toString();
		} else if (lastAnnouncementNames
				.equals(buf.toString()) && player != null && player.isPlaying()) {
			Logger.debug(LOG_TAG, "audio: ignore playing duplicate audio of current one!");
			result = false;
		}else{
			lastAnnouncementNames = buf.toString();
			Logger.debug(LOG_TAG, "audio:" + lastAnnouncementNames);    
		}
		return result;
	}

    boolean userTriggered = false;
    /**
     * Reached from the player callback, from VoicePlayTask when nothing was prepared, and from
     * muting.
     */
    final void onAudioFinished(NavAudio audio) {
		Logger.debug(LOG_TAG, "onAudioPlayOver " + audio);
		if(pendingStop){
			stopPlayback();
		}
		audio.onAudioPlayed();
		playingAudio = null;
    }
	
	/**
	 * toneActive stops overlapping tones; ToneStopTask ends the tone after 200 ms and the timer is
	 * cancelled in finally so its thread ends.
	 */
	private void playAlertTone() {
		if ( !toneActive ) {
			toneActive = true;
			toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 70);
	        toneGenerator.startTone(ToneGenerator.TONE_PROP_PROMPT);
	        // Stop the tone after 200 ms.
	        final Timer timer = new Timer();
	        final ToneStopTask task = new ToneStopTask(this);
	        timer.schedule(new TimerTask() {
	            @Override
	            public void run() {
	                try {
	                    task.run();
	                } finally {
	                    timer.cancel();
	                }
	            }
	        }, 200);
		}
	}

	public void resetFirstPlay() {
		firstPlay = true;
	}
	
	/**
	 * Runs on the looper thread from VoicePlayTask. The output type is 0 for the phone speaker and
	 * 10 otherwise. The player is created once, and setCallbackData makes the callback receive
	 * this audio.
	 */
	void playVoice(Object audio, String[] names, int volumeLevel) {
		Logger.warn(LOG_TAG, "playNavigationVoice isMuted: " + muted);
		if (muted) {
			onAudioFinished((NavAudio) audio);
			return;
		}

        if (AppPreferences2.getInstance(context).isAudioUsePhoneSpeaker()) {
            BluetoothManager.getInstance(context).setType(0);
        } else {
            BluetoothManager.getInstance(context).setType(10);
        }

		AddressFormatter.prepareAudioRoute(context);
		if ( player == null ) {
			player = new com.jalnetec.bluetooth.AnnouncementPlayer(context, 0, false);
			player.setVolumeControlDisabled(true);
            player.setCallback(new AudioPlayCallback(this));
		}

		Logger.debug(LOG_TAG, "onAudioPlayStart " + audio);
		if ( player.isPlaying() ) {
			Logger.warn(LOG_TAG, "stop previous playing one.");
			player.stopPlayback(false);
		}

		Logger.verbose(LOG_TAG, " voiceFileName = " + names);

		player.setCallbackData(audio);
		player.play(names, volumeLevel);
		playingAudio = (NavAudio) audio;
		TripUtils.ignore("PLAY ANOUNCE");
	}

	/**
	 * Muting during playback stops the player and acknowledges the current audio; unmuting changes
	 * nothing until the next clip.
	 */
	public void setMuted(boolean muted) {
		this.muted = muted;
		if (this.muted && player != null && player.isPlaying() && playingAudio != null) {
			player.stopPlayback(true);
			onAudioFinished(playingAudio);
		}
	}
	
	/**
	 * Resetting lastAnnouncementNames makes the next announcement's names never count as a
	 * duplicate.
	 */
	public void release() {
		try {
			if ( player != null ) {
				player.setCallback(null);
				player.stop();
			}
            // Stop Navigation announcement.
            if ( looperThread != null ) {
                looperThread.destroy();
                looperThread = null;
            }
        } catch(Exception e) {
            Logger.error(e);
        }
		lastAnnouncementNames = null;
	}
	
	/**
	 * Volume changes are ignored when nothing is playing.
	 */
	public void seekTo ( int level ) {
        if(player != null && player.isPlaying()) {
            player.setVolume(level);
        }
	}

	/**
	 * userTriggered is set before the controller is asked, so a play() arriving while it is set
	 * skips the volume and pedestrian checks and the played reply.
	 */
	public void playAnnouncement(int type, ITrip trip) {
		if (navController != null) {
			Logger.debug(LOG_TAG, "play announce: " + type);
			if (isNavigating(trip)) {
				try {
					userTriggered = true;
					navController.announce(type, trip);
				} catch (Exception e) {
					Logger.warn(LOG_TAG, e.toString());
					Logger.error(e);
				}
			}
		}
	}

	public void setNavController(NavController navController) {
		this.navController = navController;
	}

	@Override
	public void play(NavAudio audio) {
		// Trip states 3 to 5 defer the announcement to playPending instead of playing it.
		if(session.getNavigation().getTripState().getState() > 2 && session.getNavigation().getTripState().getState()<6){
			pendingAudio = audio;
            session.getNavigation().getTripState().setAnnouncementPending(true);
			userTriggered = false;
			return;
		}
		
		boolean skipForPedestrian = false;
		// The first time a limited output is detected, the stored volume preference is set to 6,
		// once per instance.
		if (!initialized && AddressFormatter.isLimitedVolumeOutput(context)) {
			AppPreferences2.getInstance(AppContext.getInstance().getContext()).setVolume(6);
			initialized = true;
		}

		// Automatic announcements of types 1, 2 and 3 send a reply on channel 6: type 2 sends the
		// prepare reply, types 1 and 3 send the turn reply.
		if(userTriggered == false
				&& (audio.getAnnouncementType() == 2
				|| audio.getAnnouncementType() == 3
				|| audio.getAnnouncementType() == 1)){

			if (!firstPlay) {
												
				if(audio.getAnnouncementType() == 2){
					session.getReplyHandler().send(6, new NavigationReply(NavigationReplyType.NAVI_REPLY_TYPE_PREPARE_ANNOUCEMENT_PLAYED));
				}else{
					session.getReplyHandler().send(6, new NavigationReply(NavigationReplyType.NAVI_REPLY_TYPE_TURN_ANNOUCEMENT_PLAYED));
				}
			}else firstPlay = false;
		}

		if(audio.getAnnouncementType() == 30){
			Logger.debug(LOG_TAG, "traffic init annouce");
		}
		
		if ( session.getNavigation().getRouteOptions() != null ) {
			skipForPedestrian =  session.getNavigation().getRouteOptions().isPedestrian();
		}

		// Skip when feature "NAVITRF" is off and the trip state is above 1, or for automatic type
		// 2 announcements on a pedestrian route.
		if ((!AppContext.getInstance().getFeatureManager().isEnabled("NAVITRF") && session.getNavigation().getTripState().getState() > 1)
				|| (skipForPedestrian && !userTriggered && audio
				.getAnnouncementType() == 2)) {
			Logger.debug(LOG_TAG, "Do not play voice, ped mode="
					+ skipForPedestrian + " user trigger=" + userTriggered);
			userTriggered = false;
			audio.onAudioPlayed();
			return;
		}

        // Only play voice if the volume is not 0.
        int volumeLevel = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getVoiceVolume();
        // A user request plays even at volume 0; VoicePlayTask then raises the volume to its
        // maximum.
        if (volumeLevel <= 0 && !userTriggered) {
            Logger.debug(LOG_TAG, "Do not play voice as volume is " + volumeLevel);
            audio.onAudioPlayed();
        } else {
            startAnnouncement(audio, volumeLevel);
        }
	}

	@Override
	public void playTone(byte soundId) {
		// An in-call prompt setting of 0 turns tones off.
		if (AppPreferences2.getInstance(context.getApplicationContext()).getInCallPrompt() == 0) {
			Logger.debug(LOG_TAG,
					"in call prompt is off, don't play tone");
		} else {
			Logger.debug(LOG_TAG,
					"Play tone for it's on a voice call. ");
			playAlertTone();
		}
	}
	
	/**
	 * Deletes every earlier "annouces_" file, then writes one file per name, taking data from the
	 * voice cache or else from the route's voice files. The result is true only if some name was
	 * found in the voice cache. A cancel returns false at once.
	 */
	boolean prepareAudioFiles ( boolean[] cancelFlag, boolean[] runningFlag, String announceName ) {
		boolean hasDataFlag = false;
		String ext = "aac";

		FileOutputStream os = null;
		try {
			String file = null;
			String[] files = context.fileList();
			for (int i = 0; i < files.length; i++) {
				if ( cancelFlag[0] ) {
					return false;
				}

				file = files[i];
				if (file.startsWith ( "annouces_" ) ) {
					context.deleteFile(file);
				}
			}

			// For "a,b," this writes annouces_a.aac and annouces_b.aac.
			String[] names = announceName.split(",");
			Logger.verbose(LOG_TAG, " prepare annouceName = " + announceName);

			if ( "aac".equals(ext) ) {
				for (int i = 0; i < names.length; i++) {
					if ( cancelFlag[0] ) {
						return false;
					}

					String name = names[i].trim();
					byte[] data = AppContext.getInstance().getVoiceCache().getVoiceData(name);
					
					if ( data != null && data.length > 0 ) {
						hasDataFlag = true;
					} else  {
					   	data = session.getNavigation().getTripState().getTrip().getRouteInfo().getVoiceFile(name);
					}
					
					if ( data != null) {
                        file = "annouces_" + name +"."+ext;
						os = context.openFileOutput(file,
								Context.MODE_PRIVATE);
						os.write(data);
						os.flush();
						os.close();
					} else {
						Logger.warn(LOG_TAG, "Read " + name + " failed");
					}
				}
			} else if ( "amr".equals( ext ) ) {
				// All voice files are joined into one AMR file.
				os = context.openFileOutput( "annouces_"+"temp" + ".amr", Context.MODE_PRIVATE);
				
				for (int i = 0; i < names.length; i++) {
					Logger.verbose(LOG_TAG, "TestData = " + names[i]);
					if ( cancelFlag[0] ) {
						return false;
					}

					String name = names[i].trim();
					
					byte[] data = AppContext.getInstance().getVoiceCache().getVoiceData(name);
					
					if ( data == null ) {
					   	data = session.getNavigation().getTripState().getTrip().getRouteInfo().getVoiceFile(name);
					}
					
					if ( data != null && data.length > 0 ) {
						hasDataFlag = true;
						// Skip the file header of all but the first file.
						if ( i == 0 ) {
						    os.write(data);
						} else {
							os.write(data, 6, data.length-6);
						}
					} else {
						Logger.warn(LOG_TAG, "Read " + name + " failed");
					}
				}
				
				if ( hasDataFlag ) {
					os.flush();
				}
				os.close();
			} else { // "pcm"
				return false;
			}
		} catch (FileNotFoundException fe) {
			Logger.error(fe);
		} catch (IOException e) {
			Logger.error(e);
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					Logger.error(e);
				}
			}
			// Cleared on every exit, including a cancel or an exception.
			runningFlag[0] = false;
		}
		
		return hasDataFlag;
	}

    /** Makes sure the voice files of the announcement are there (see prepareAudioFiles). */
    boolean checkVoice(boolean[] cancelFlag, boolean[] runningFlag, String announceName) {
        return prepareAudioFiles(cancelFlag, runningFlag, announceName);
    }
}
