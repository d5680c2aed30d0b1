/*
 * Plays announcements as a chain of short clips through the platform media player, plays single
 * raw resources, and records microphone audio into a caller's byte stream. play() builds the clip
 * list and completion listeners, then playPlusNext() starts one clip and posts the next on the
 * Handler. With enableMultiPlayer, the chain alternates between two players. The clip-level play()
 * saves and changes stream volume, ringer mode and music mute or focus. cleanupPlayer() undoes
 * those changes using the shared sentinel fields and counters. startCapture() must come before
 * stopCapture(), which copies the temporary recording into the stream given to startCapture().
 */
package com.jalnetec.pal.android.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.jalnetec.pal.android.util.Nimlog;
import com.jalnetec.pal.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaPlayerImpl extends MediaPlayer {

	private static final String TAG = "VZMediaPlayer";
	
	/**
	 * A list entry equal to this name, ignoring case, is loaded from the asset "silence.aac"
	 * instead of from the app's private files.
	 */
	private static final String SILENCEFILENAME="silence";
	/**
	 * Announcement file name is prefix + name + "." + VOICE_FILE_EXT, so an entry "x" opens
	 * "annouces_x.aac".
	 */
	public static final String ANNOUCE_PREFIX = "annouces_";
	
	public class Volume {
		public static final int NoVolume = 0;
		public static final int Low = 1;
		public static final int Medium = 2;
		public static final int MediumHigh = 3;
		public static final int Highest = 4;
	};
	
	Context mContext;
	private Handler mHandler ;

	/**
	 * Player for the first clip and every even-indexed clip, and also the player that
	 * playResource() creates and stopResource() releases.
	 */
	private android.media.MediaPlayer mAndroidPlayer;

	/**
	 * Created only when enableMultiPlayer is set; with it, odd-indexed clips play here.
	 */
	private android.media.MediaPlayer mAndroidPlayer2;
	private MediaRecorder mMediaRecorder;
	/**
	 * Stream volume saved before the first clip of a sequence; -1 means nothing is saved.
	 * cleanupPlayer() restores it and resets it to -1, so a second cleanup restores nothing.
	 */
	private int mCurrentSystemvolume = -1;
	private boolean mIsPlaying = false;
	private OnAudioPlayedListener listener;
	/**
	 * Index of the clip now playing. The posted Runnable advances it, and the completion listener
	 * reads it to tell whether the last clip has finished.
	 */
	private int mPlayingIndex = 0;
	private Object mPlayingAudio;
	private int mPlayingVolume = 0;
	private int streamType = AudioManager.STREAM_MUSIC;
	/**
	 * soloCount counts every started clip, and muteCount counts the clips that muted STREAM_MUSIC
	 * instead of requesting focus. cleanupPlayer() counts both back to zero.
	 */
	private int soloCount = 0;
	private int muteCount = 0;

	private boolean capturing = false;
	/**
	 * Ringer mode saved when a clip forced it to normal; -1 means nothing to restore.
	 */
	private int mSystemRingerMode = -1;
	
	/**
	 * Receives the object stored by setAudio() when a sequence ends or fails, and null after
	 * resource playback.
	 */
	public interface OnAudioPlayedListener {
		public void onAudioPlayed(Object audio);
	}
	/**
	 * Temporary file holding the current recording
	 */

	private File mRecAudioFile;

	private File mRecAudioDir;
	/**
	 * Caller's stream, kept from startCapture() so that stopCapture() can fill and close it.
	 */
	ByteArrayOutputStream out; //receives the captured audio data
    
    /**
     * Milliseconds subtracted from each clip's duration before the next clip is posted. With a
     * 2000 ms clip and timeGap 300, the next clip starts after 1700 ms, overlapping the tail of
     * the first.
     */
    private int timeGap = 0;
    
    /**
     * Lets the next clip load on the other player while the current one is still sounding.
     */
    private boolean enableMultiPlayer = false;
    /**
     * When true, neither play() nor cleanupPlayer() touches stream volume or ringer mode.
     */
    private boolean useNativeVolumeOnly = false;
    
    public MediaPlayerImpl(Context context) {
            super();
            mContext = context;
            // The no-argument Handler binds to the constructing thread's Looper, so construction
            // must happen on a thread that has one, or the constructor throws.
            mHandler = new Handler();
    }
    
    public MediaPlayerImpl(Context context,int timeGap,boolean enableMultiPlayer) {
        super();
        mContext = context;
        mHandler = new Handler();
        this.timeGap = timeGap;
        this.enableMultiPlayer = enableMultiPlayer;
        Nimlog.e(TAG, "timeGap:" + timeGap +",enableMultiPlayer:" + enableMultiPlayer);
    }

    
    public void setUseNativeVolumeOnly(boolean useNativeVolumeOnly) {
    	this.useNativeVolumeOnly = useNativeVolumeOnly;
    }
    
    @Override
    public boolean isPlaying()
    {
            return mIsPlaying;
    }
    
    public void setOnAudioPlayedListener(OnAudioPlayedListener listener)
    {
            this.listener = listener;
    }

    /** Util **/
    public void setStreamStype(int streamType ) {
    	// A value of -1 is ignored. Each clip still replaces streamType with BTManager's choice in
    	// play().
    	if(-1 != streamType) {
    		this.streamType = streamType;
    	}
    }
    
    public void changePlayingVolume(int newVolume) {
        // Does nothing when idle. The new level goes through the same mapping as play(), but
        // mPlayingVolume is unchanged, so later clips in the chain set the old level again.
        if (isPlaying()) {
           int v = calcSystemMusicVolume(newVolume);
           AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
           mgr.setStreamVolume(streamType, v, 0);
        }
    }
    
     /**
      * Drops every '-' and ' ', so "VS-950 X" becomes "VS950X". The device model checks compare
      * against this form.
      */
     public static String trim(String s) {
         String r = "";  
         for (int i = 0; i < s.length(); i ++) {
        	if (s.charAt(i) != '-' && s.charAt(i) != ' '  ) {
                r += s.charAt(i); 
                }
         }
         return r;  
     }
     
     // Maps the app volume (0..MAX_APP_VOLUME_LEVEL) onto the stream's volume range
     private int calcSystemMusicVolume(int ourAppVolume) {
        
    	AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxStreamVolume = mgr.getStreamMaxVolume(streamType);
           	 
        // Only the top app level reaches the stream maximum. Other levels scale to max-1 and round
        // up: with max 15, level 10 gives 14*10/20 = 7 and level 11 gives 7.7 → 8. A one-step
        // stream gets 0 only for level 0.
        if (ourAppVolume != PalAppBuildConfig.MAX_APP_VOLUME_LEVEL) {
                if (maxStreamVolume == 1) {
                    if (ourAppVolume == 0) {
                        return 0;
                    }else
                    	return 1;
                }                
                else {
                       double sysVolume = ((double)(maxStreamVolume-1) * ourAppVolume) / ((double)PalAppBuildConfig.MAX_APP_VOLUME_LEVEL);
                       return (int)Math.ceil(sysVolume);
               }
         }
           
         return maxStreamVolume;
    }

    /**
     * Sets the audio. Consists of a file name or an array of file names
     * */
    public void setAudio(Object audio)
    {
            // Stored only to be handed back to the listener; the clips actually played come from
            // the array passed to play().
            this.mPlayingAudio = audio;
    }

    /** Audio Player **/

    @Override
    public void play(Object audio,int volume)
    {
    		// The audio object must be a String[] of bare clip names (no prefix or extension); any
    		// other type throws ClassCastException.
    		String voiceName[] = (String[])audio;
    		String voiceNameBT[] = null;    		
    		String str="";
    		for(int n =0;n<voiceName.length;n++){
    			str= str+voiceName [n]+",";
    		}
    		Nimlog.d(TAG,"[NAH] voiceName "+ str);
            // Resets the chain to its first clip. The volume is kept in a field so that clips
            // posted later reuse it.
            mPlayingIndex = 0;

            mPlayingVolume =volume;
            // Assumes that are all audio file names
            mAndroidPlayer = new android.media.MediaPlayer();
            if (enableMultiPlayer) {
                mAndroidPlayer2 = new android.media.MediaPlayer();
            }
            AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);        		
            int btCurrent = BTManager.getInstance(mContext).getBTStatus(mgr);
            Nimlog.d(TAG,"Playsilence BT Status is = "+btCurrent);
            
            // For a mono headset, the calling thread blocks 300 ms before playback is set up.
            if(btCurrent == BTManager.TYPE_MONO){
            			            		
                    try {
                            Thread.sleep(300);
                          } catch (InterruptedException e) {
                    	  Nimlog.d(TAG,"Exception play()= "+e.getMessage());
                          } 
            }
            
            // For a stereo headset, four silence clips are played first, e.g. 3 names become 7 entries
            // with indices 0-3 as silence.
            if(btCurrent == BTManager.BT_CONNECTED){
                    int numsilence= 4;//silence clips played before the announcement
                    voiceNameBT = new String[voiceName.length+numsilence];	
                    for(int i = 0; i < numsilence; i++){
                            voiceNameBT[i] = SILENCEFILENAME;
                    }
                    for(int i = 0; i < voiceName.length; i++){
                            voiceNameBT[i+numsilence] = voiceName[i];			
                    }
            }
            // Number of entries actually played, including any silence, which the completion
            // listener uses to spot the last clip.
            int size = 0;
            if(btCurrent == BTManager.BT_CONNECTED){
                    size= voiceNameBT.length;
            }else{
                size= voiceName.length ;
            }
            
            try {
                // The vendor audio parameter is set only for trimmed models starting with "VS" and
                // not containing "VS950". A failure is printed and playback continues.
                if(trim(android.os.Build.MODEL).startsWith("VS") && !trim(android.os.Build.MODEL).contains("VS950")) {
                	mgr.setParameters("LG_VZNAVI=ON");
                }
            }
            catch (Exception e) {
                    System.out.println("Audio manager parameters issue");
            }

            if (mAndroidPlayer != null)
            {
            	try
            	{
	                // A final copy so the anonymous listener can capture the count.
	                final int voiceSizeTmp=size;
	                android.media.MediaPlayer.OnCompletionListener ocl = new android.media.MediaPlayer.OnCompletionListener()
	                {
	                        @Override
	                        public void onCompletion(android.media.MediaPlayer mp)
	                        {
	                                // Completions of earlier clips are ignored, because their
	                                // players are reused by reset(). With two players, even
	                                // indices run on mAndroidPlayer, so for 3 clips only
	                                // mAndroidPlayer's completion at index 2 ends the sequence.
	                                if (mPlayingIndex >= voiceSizeTmp-1 && (!enableMultiPlayer || mp == (mPlayingIndex % 2 == 0 ? mAndroidPlayer : mAndroidPlayer2))){
	                                    cleanupPlayer(mp);
	                                                     if (listener != null)
	                                    {
	                                            listener.onAudioPlayed(mPlayingAudio);
	                                    }
	                                }
	                        }
	                };
	                android.media.MediaPlayer.OnErrorListener oel = new android.media.MediaPlayer.OnErrorListener()
	                {
	                        @Override
	                        public boolean onError(android.media.MediaPlayer mp,int what,int extra)
	                        {
	                                // Any error ends the whole sequence at once. Returning true
	                                // marks the error handled, so the player does not also fire
	                                // its completion callback.
	                                cleanupPlayer(mp);
		                             if (listener != null)
		                             {
		                                     listener.onAudioPlayed(mPlayingAudio);
		                             }
	                                return true;
	                        }
	                };
	                mAndroidPlayer.setOnCompletionListener(ocl);
	                mAndroidPlayer.setOnErrorListener(oel);
	                if (enableMultiPlayer) {
                        mAndroidPlayer2.setOnCompletionListener(ocl);
                        mAndroidPlayer2.setOnErrorListener(oel);
	                }
	                
	                        Nimlog.d(TAG,"BluetoothSco status is = "+mgr.isBluetoothScoOn());
	                        Nimlog.d(TAG,"BluetoothA2dp status is = "+mgr.isBluetoothA2dpOn());
	                        if(btCurrent == BTManager.BT_CONNECTED){
	                                playPlusNext(timeGap, mAndroidPlayer,voiceNameBT,mPlayingIndex,volume);
	                        }else{
	                                playPlusNext(timeGap, mAndroidPlayer,voiceName,mPlayingIndex,volume);
	                        }
            	}
            		catch(IllegalArgumentException e)
            			{
            				// Failures while wiring listeners or starting the first clip are only
            				// logged; the listener is not called from here.
            				Nimlog.printStackTrace(e);
            			}
            		catch(IllegalStateException e)
            			{
            				Nimlog.printStackTrace(e);
            			}
            }
    }
    
    /**
     * The most recently posted next-clip task, kept so that stop() can cancel it. Only the latest
     * post is held.
     */
    private Runnable mPlayNextThread;
    
    /**
     * Starts the clip at the given index, then posts a task that advances the index and recurses
     * on the other player (or the same one). The chain stops when the last index is reached or
     * play() returns a duration of 0, which signals failure. With three 1000 ms clips and timeGap
     * 200, the clips start at 0, 800 and 1600 ms. Always returns 0.
     */
    private int playPlusNext(final int timeGap, final android.media.MediaPlayer mPlayer, final String[] voiceName, int mPlayingIndex,final int volumeLevel) {
        final int duration = play(mPlayer,voiceName,mPlayingIndex,volumeLevel);
        Nimlog.e(TAG, "[NAH] duration:" + duration + " voiceName:" + voiceName[mPlayingIndex] + " mPlayingIndex:" + this.mPlayingIndex);
        final  android.media.MediaPlayer player;
        // Tests the field, not the parameter of the same name, though both hold the same value on
        // each call.
        if ((this.mPlayingIndex < voiceName.length - 1) &&
                (duration != 0)) {
            
            if (enableMultiPlayer) {
                if (mPlayer == mAndroidPlayer2) {
                    player = mAndroidPlayer;
                } else {
                    player = mAndroidPlayer2;
                }
            } else {
                player = mAndroidPlayer;
            }
            mPlayNextThread = new Runnable(){
                public void run () {
                    ++MediaPlayerImpl.this.mPlayingIndex;
                    playPlusNext(timeGap, player, voiceName, MediaPlayerImpl.this.mPlayingIndex,mPlayingVolume);
                }
            };
            mHandler.postDelayed(mPlayNextThread, duration - timeGap);
        }
        return 0;
                
    }
    
    private int play(android.media.MediaPlayer mPlayer, String[] voiceName, int mPlayingIndex,int volumeLevel) {
            boolean isError = false;
            AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
            try
            {
            	Nimlog.d(TAG, "play streamType = " + streamType);
            	//Update the Audio stream Type based on BT Type
            	streamType = BTManager.getInstance(mContext).getstreamType();
            	BTManager.getInstance(mContext).routeToSpeakerIfNeeded(streamType);
            	Nimlog.d(TAG, "play streamType = " + streamType);
            	// The player may be reused from an earlier clip, and setting a data source is only
            	// allowed after a reset.
            	mPlayer.reset();
            	if (!useNativeVolumeOnly) {
	                // Saves the volume only before the first clip, so the app volume set for clip
	                // 0 is not mistaken for the user's own volume on later clips.
	                if(!mIsPlaying)
	            	{
	                	/**
	                	 * Remember the current volume so it can be restored after playback.
	                	 */
	                	
	                	mCurrentSystemvolume = mgr.getStreamVolume(streamType);
	             	}
	                int appvolume = calcSystemMusicVolume(volumeLevel);
	                // The ringer is forced to normal only when audible output was requested. A
	                // silent or vibrate mode is saved for cleanupPlayer() to put back.
	                if(appvolume > 0)
	                {
	                	if(mgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT || mgr.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){	                                    	
	                		mSystemRingerMode =  mgr.getRingerMode();
	                		mgr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);	                		
	                	}
		                											
	                }
	                mgr.setStreamVolume(streamType, appvolume, 0);
					
            	}

                if (voiceName[mPlayingIndex].equalsIgnoreCase(SILENCEFILENAME)) {
                    Log.d(TAG, "MediaPlayerImpl Playing silence ");
                    AssetFileDescriptor afd;
                    afd = mContext.getAssets().openFd(SILENCEFILENAME+".aac");
                    try {
                        mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
                    } finally {
                        // Closed in finally so the asset descriptor is released even when
                        // setDataSource throws.
                        afd.close();
                    }
                    Log.d(TAG, "MediaPlayerImpl Data Source Set ");
                }else {
                    Log.d(TAG, "MediaPlayerImpl Playing Voice Setting Data Source");
                    // A missing announcement file throws FileNotFoundException here, which falls
                    // into the IOException handler and marks the error.
                    FileInputStream is = mContext.openFileInput(ANNOUCE_PREFIX + voiceName[mPlayingIndex]+"."+PalAppBuildConfig.VOICE_FILE_EXT);
                    try {
                        mPlayer.setDataSource(is.getFD());
                    } finally {
                        is.close();
                    }
                    Log.d(TAG, "MediaPlayerImpl Done Playing Voice Stream Closed");
                }
                
                
                mPlayer.setAudioStreamType(streamType);
                
                mPlayer.prepare();

                // Requests transient focus on API 8 and later, unless a mono Bluetooth device is
                // in use without a wired headset. In that case, and below API 8, the music stream
                // is muted instead and counted in muteCount.
                if(Build.VERSION.SDK_INT >= 8 && (!BTManager.getInstance(mContext).isMono() || mgr.isWiredHeadsetOn())) {
	                mgr.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
	                                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                } else {
                	
            		mgr.setStreamMute(AudioManager.STREAM_MUSIC, true);
        			muteCount++;
        			Log.d(TAG, "MediaPlayerImpl muting music stream, wired " + mgr.isWiredHeadsetOn());
            		
               	}
                
                Log.d(TAG, "MediaPlayerImpl setStreamMute true soloCount = "+soloCount);

                // Counted for every started clip, whichever branch ran above, so cleanupPlayer()
                // loops once per clip.
                soloCount++;
                mPlayer.start();
                mIsPlaying = true;
                // The clip length in milliseconds becomes the delay base in playPlusNext().
                return mPlayer.getDuration();

            } catch (IOException ex) { Nimlog.printStackTrace(ex); isError = true; }
            catch (IllegalArgumentException ex) { Nimlog.printStackTrace(ex); isError = true; }
            catch (IllegalStateException ex) { Nimlog.printStackTrace(ex); isError = true; }
            catch (Exception e) {
              Nimlog.i(TAG, e.toString());
              isError = true;
            }

            // A failed clip ends the sequence only when a listener is set; otherwise the 0 return
            // just halts the chain in playPlusNext().
            if (listener != null && ((mPlayingIndex >= voiceName.length) ||isError))
            {
            	cleanupPlayer(mPlayer);
            	listener.onAudioPlayed(mPlayingAudio);
            }
            return 0;
   }

    public void playResource(int resourceId)
    {
            AudioManager mgr = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

            // In silent or vibrate mode nothing plays, and the listener is told at once with null,
            // as if playback had finished.
            if(mgr.getRingerMode() == AudioManager.RINGER_MODE_SILENT || mgr.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
            	
            	if (listener != null)
                {
                        listener.onAudioPlayed(null);
                }
            	return ;
            }
            
            // create() returns an already prepared player, or null on failure; on null, neither
            // playback nor a callback happens.
            mAndroidPlayer = android.media.MediaPlayer.create(mContext, resourceId);
            if( mAndroidPlayer != null)
            {
            	try
            	{

	                mAndroidPlayer.setOnCompletionListener( new android.media.MediaPlayer.OnCompletionListener()
	                {

	                        @Override
	                        public void onCompletion(android.media.MediaPlayer mp) {
	                        	cleanupResourcePlayer(mp);
	                               if (listener != null)
	                                                        {
	                                                                listener.onAudioPlayed(null);
	                                                        }
	                                }
	                        });
	                mAndroidPlayer.setOnErrorListener( new android.media.MediaPlayer.OnErrorListener()
	                {
	                        @Override
	                        public boolean onError(android.media.MediaPlayer mp,int what,int extra)
	                        {
	                        	// An error releases the player but does not notify the listener.
	                        	cleanupResourcePlayer(mp);
	                                        return true;
	                                }
	                        });
	                mAndroidPlayer.start();
	                mIsPlaying=true;

            	}
            	catch(IllegalArgumentException e)
				{
					Nimlog.printStackTrace(e);
				}
			catch(IllegalStateException e)
				{
					Nimlog.printStackTrace(e);
				}
				catch(Exception e){
					Nimlog.printStackTrace(e);
				}


            }	
    }

    /**
     * Only stops and releases the player. Volume, ringer, mute and focus are left alone, since
     * playResource() never changed them. mIsPlaying is cleared even if stop() throws.
     */
    private void cleanupResourcePlayer(android.media.MediaPlayer mp)
    {
            try
            {
            	if(mp != null){
					
            		mp.stop();
                    mp.release();                    

                }
            }

            catch(IllegalStateException ex) {Nimlog.printStackTrace(ex);}
            mIsPlaying = false;
    }
    public void stopResource() {
            cleanupResourcePlayer(mAndroidPlayer);
    }

    private void cleanupPlayer(android.media.MediaPlayer mp) {
           cleanupPlayer(mp, true); 
    }
    /**
     * Restores everything play() changed before stopping the player. Volume and ringer are
     * restored only when their sentinels are not -1 and are then reset. Mute and focus are unwound
     * only when mp is non-null.
     */
    private void cleanupPlayer(android.media.MediaPlayer mp, boolean shutdownBluetooth)
    {
            AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            BTManager.getInstance(mContext).setRoutingSpeaker(false);

            try {
            	// Turns the vendor parameter off for every trimmed "VS" model, including VS950,
            	// which play() never turned on.
            	if(trim(android.os.Build.MODEL).startsWith("VS")) {
	                mgr.setParameters("LG_VZNAVI=OFF");
            	}
            }
            catch (Exception e) {
            	System.out.println("Audio manager parameters issue");
            }

            if (!useNativeVolumeOnly) {
	            if (mCurrentSystemvolume != -1) {
	            	mgr.setStreamVolume(streamType, mCurrentSystemvolume, 0);
	                mCurrentSystemvolume = -1;
	            }
	            if (mSystemRingerMode != -1) {              
	
	        		mgr.setRingerMode(mSystemRingerMode);
	            	mSystemRingerMode = -1;
	            }
            }
            if (mp != null)
            {
                    try {
                            // undo every mute / audio focus request made while playing
                            while (soloCount>0 || muteCount > 0)
            		    	{
            		    		
                    			if (muteCount > 0) {
                    				mgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    				muteCount--;
                    	        	Log.d(TAG, "MediaPlayerImpl unmuting music stream, wired " + mgr.isWiredHeadsetOn());
                    			} else {
                    				mgr.abandonAudioFocus(null);
                    			}
                    			Log.d(TAG, "MediaPlayerImpl setStreamMute false soloCount = "+soloCount);
	    		    			soloCount--;		
            		    	}
                            mp.stop();
                            Nimlog.i(TAG, "MediaPlayerImpl stop, shutdownBluetooth " + shutdownBluetooth);
                            if (shutdownBluetooth) {
                                BTManager.getInstance(mContext).stopBT(mgr);
                            }
                            mp.release();
                            
                    } 
                    catch (IllegalStateException ex) { 
                    		Nimlog.d(TAG," IllegalStateException "+ ex.getMessage());
                    		Nimlog.d(TAG," IllegalStateException cause "+ ex.getCause());
                    		Nimlog.printStackTrace(ex); 
                    }
            }
            mIsPlaying = false;
    }
    
    /**
     * Cancels the pending next clip before cleanup, so the chain cannot restart a released player.
     * Cleaning both players is safe to repeat, since the second pass finds the sentinels at -1 and
     * the counters at zero. A null second player gets only the restore steps.
     */
    public void stop(boolean shutdownBluetooth) {
        Nimlog.i(getClass().getName(),"[NAH] Mediaplayer stop()");
            mHandler.removeCallbacks(mPlayNextThread);
        cleanupPlayer(mAndroidPlayer, shutdownBluetooth);
        cleanupPlayer(mAndroidPlayer2, shutdownBluetooth);
    }
    
    @Override
    public void stop() {
            stop(true);
    }
    
    /**Audio Recorder **/
    @Override
    public boolean isCapturing()
    {
            return capturing;
    }
    private boolean isBluetooth=false;
    @Override
    public void setBluetooth(boolean isBluetooth)
    {
            // When set, startCapture() records from the DEFAULT audio source instead of MIC.
            this.isBluetooth=isBluetooth;
    }
    @Override
    public synchronized boolean startCapture(ByteArrayOutputStream out)
    {
            try {
                    this.out=out;
                    //create a temp audio file 
                    mRecAudioDir = mContext.getFilesDir();
                    mRecAudioFile = File.createTempFile("temp", ".aac", mRecAudioDir);
                    mMediaRecorder = new MediaRecorder();
                    if(isBluetooth) {
                            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                    }else{
                            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);		
                    }
                    
                    // on a recorder error, drop the recording and stop capturing
                    mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
						@Override
						public void onError(MediaRecorder mr, int what, int extra) {
							Nimlog.i(getClass().getName(),"MediaRecorder Error : what=" + what + ", extra=" + extra);
							// Deletes the partial file first, so a later stopCapture() ends in
							// FileNotFoundException and leaves the output stream unwritten.
							if(mRecAudioFile != null && mRecAudioFile.exists())
								mRecAudioFile.delete();
							if(mMediaRecorder != null)
							{
								try {
									mMediaRecorder.stop();
								} catch (RuntimeException e) {
									Nimlog.i(getClass().getName(), "MediaRecorder stop failed : " + e.getMessage());
								}
								mMediaRecorder.release();
								mMediaRecorder = null;
							}
							capturing = false;
							
						}
					});
                    
                    
                    
                    mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
                    mMediaRecorder.prepare();
                    mMediaRecorder.start();
                    capturing = true;
            } catch (Exception ex) {
                Nimlog.e(getClass().getName(),"MediaRecorder Error ", ex);
                if (mMediaRecorder != null) {
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }
                if (mRecAudioFile != null) {
                    mRecAudioFile.delete();
                }
                capturing = false;
            }
            return capturing;
    }
    
    
    
    @Override
    public synchronized void stopCapture()
    {
            // Must follow startCapture; the recorder is already released if it reported an error.
            if (mMediaRecorder != null) {
                mMediaRecorder.stop();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            capturing = false;
            
            // Copies the finished file into out in 1 KB chunks, then closes both streams. The
            // temporary file is deleted only after a full copy.
            FileInputStream fi=null;
            try
            {
                    fi = new FileInputStream(mRecAudioFile);
                    byte buf[]=new byte[1024]; 
                    int nread=0;
                    while((nread=fi.read(buf))!=-1)
                    {
                            out.write(buf,0,nread);
                    }
                    fi.close();
                    out.close();
                    //delete the recorded temp file
                    mRecAudioFile.delete();
            }
            catch (FileNotFoundException ex)
            {
                    Nimlog.e(getClass().getName(),"FileNotFoundException", ex);
            }
            catch (IOException ex)
            {
                    Nimlog.e(getClass().getName(),"IOException", ex);
                    if (fi != null)
                    {
                            try
                            {
                                    fi.close();
                            }
                            catch (Exception e)
                            {
                                    // ignore
                            }
                    }
            }
    }
	@Override
	public boolean playBeep(int mode) {
		return false;
		
	}
	

}
