/*
 * Constants for the audio code: the voice file extension, the top app volume level (20) that
 * MediaPlayerImpl maps onto stream volume, and a string debug flag.
 */
package com.jalnetec.pal.android.audio;

public class PalAppBuildConfig {
	
	public final static String DEBUGMODE ="false";
	public final static String VOICE_FILE_EXT ="aac";
	public static final int MAX_APP_VOLUME_LEVEL =20;
	public final static String[] NAV_VOLUME_INDEX = {"8", "6", "4", "3"};
   	
   	public static boolean isDebugMode() {
   		return DEBUGMODE.trim().equals("true");
   	}

}
