/*
 * Keys for a media player command and file, a count limit of 10, and byte command codes 1, 2 and 3
 * for play, pause and stop.
 */
package com.jalnetec.app.atlasbook;

public final class MediaPlayerKeys {

    public static final String mediaPlayerCmd = "media_player_cmd";

    public static final String mediaPlayerFile = "media_player_file";

    public static final int mediaMaxCount = 10;

    public static final byte mediaCmdPlay = 0x1;

    public static final byte mediaCmdPause = 0x2;

    public static final byte mediaCmdStop = 0x3;

}
