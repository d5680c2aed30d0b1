/*
 * Audio constants: the clip extension, the top of the volume scale, and sample codes whose count
 * sets how many silence clips lead a stereo announcement.
 */
package com.jalnetec.bluetooth;

public class AudioConfig {
  public final static String FLAG_OFF      = "false";
  public final static String AUDIO_EXTENSION = "aac";
  public static final int    MAX_LEVEL     = 20;
  public static final String[] SAMPLE_CODES = new String[]{"8", "6", "4", "3"};

  public static boolean isEnabled() {
      return FLAG_OFF.trim().equals("true");
  }
}
