/*
 * Holds the navigation package's shared constants: event ids, request codes, timeouts, display
 * modes, view, layout and action codes, sentinel values, and mutable static path strings. The
 * class has no behaviour and cannot be instantiated. Members without public are visible only
 * inside this package. Some numbers appear under more than one name in different groups, so
 * callers should compare a value only against constants of the group it came from.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.DebugFlags;

public final class NavigationConstants
{

	/**
	 * Event ids run from 25 to 39 and from 42 to 47; 40 and 41 are not assigned here.
	 */
	public static final int NAV_EVENT_TRACKING = 25;
	public static final int NAV_EVENT_RECALC = 26;
	public static final int NAV_EVENT_DETOUR = 27;
	public static final int NAV_EVENT_ARRIVAL = 28;
	public static final int NAV_EVENT_MANEUVER = 29;

	public static final int NAV_EVENT_GPS = 30;
	public static final int NAV_EVENT_LOCATION = 31;
	static final int NAV_EVENT_ROUTE_SELECT = 32;
	public static final int NAV_EVENT_TRAFFIC = 33;
	static final int NAV_EVENT_REROUTE = 34;
	static final int NAV_EVENT_SPEED = 35;
	static final int NAV_EVENT_STATUS = 36;
	public static final int NAV_EVENT_MEDIA = 37;
	public static final int NAV_EVENT_ERROR = 38;
	public static final int NAV_EVENT_PRERECALC = 39;
	static final int NAV_EVENT_RESUME = 42;
	public static final int NAV_EVENT_ANNOUNCE = 43;
	public static final int NAV_EVENT_ALERT = 44;
	public static final int NAV_EVENT_SCREEN = 45;
	public static final int NAV_EVENT_PANEL = 46;
	public static final int NAV_EVENT_OVERLAY = 47;

	/**
	 * Request code 100 has the same value as VIEW_ROUTE_MAP, so the two groups cannot be told
	 * apart by value alone.
	 */
	public static final int REQUEST_CODE_TRACKING = 103;
	static final int REQUEST_CODE_ROUTE = 100;
	static final int REQUEST_CODE_LOCATION = 104;
	public static final int REQUEST_CODE_DIALOG = 911;
	static final int REQUEST_CODE_ALERT = 106;

	/**
	 * Five seconds expressed in milliseconds.
	 */
	public static final long TRIP_TIMEOUT_MS = 5000;
	/**
	 * Trip state bytes 1 and 2 have the same values as BYTE_ONE and BYTE_TWO below.
	 */
	public static final byte STATE_ACTIVE = 1;
	public static final byte STATE_PAUSED = 2;
	/**
	 * Display modes are numbered 0 to 5, and MODE_NONE is the zero value.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_LIST = 1;
	public static final int MODE_DASHBOARD = 2;
	public static final int MODE_PERSPECTIVE = 3;
	public static final int MODE_DETOUR = 4;
	public static final int MODE_RECALC = 5;

	public static final int VIEW_ROUTE_LIST = 101;
	public static final int VIEW_ROUTE_MAP = 100;

	public static final int LAYOUT_PORTRAIT = 1;
	public static final int LAYOUT_LANDSCAPE = 2;

	/**
	 * These paths have no initializer, so each is null until some other code assigns it, and every
	 * assignment is seen by all readers.
	 */
	public static String mapPath;
	public static String tileCachePath;
	public static String iconPath;
	public static String voicePath;
	public static String fontPath;
	public static String dataPath;
	public static String tempPath;
	public static String logPath;

	public static final String MARKER_KEY = "X";
	public static final String FONT_DIR = "/Fonts";
    public static final String FONT_FILE_NAME = "guidancefont.ttf";

	public static final int PRIORITY_HIGH = 1;
	public static final int PRIORITY_LOW = 2;

	/**
	 * Action codes run without gaps from 107 to 119.
	 */
	static final int ACTION_SHOW_ROUTE = 107;
	static final int ACTION_HIDE_ROUTE = 108;
	static final int ACTION_SHOW_MAP = 109;
	static final int ACTION_SHOW_LIST = 110;
	static final int ACTION_SHOW_DASHBOARD = 111;
	static final int ACTION_SHOW_DETOUR = 112;
	public static final int ACTION_SHOW_ALERT = 113;
	static final int ACTION_SHOW_NOTICE = 114;
	static final int ACTION_SHOW_TRAFFIC = 115;
	static final int ACTION_SHOW_REROUTE = 116;
	public static final int ACTION_SHOW_SUMMARY = 117;
	public static final int ACTION_SHOW_OPTIONS = 118;
	public static final int ACTION_SHOW_HELP = 119;

	/**
	 * Sentinel -1 values for byte and short fields; NO_VALUE further down holds the same byte
	 * value.
	 */
	public static final byte NO_VALUE_BYTE = -1;
	public static final short NO_VALUE_SHORT = -1;

	/**
	 * Each short's name states its value, for example SHORT_111 is 111, so changing a value
	 * without renaming it would make the name wrong.
	 */
	public static final short SHORT_ONE = 1;
	public static final short SHORT_111 = 111;
	public static final short SHORT_ELEVEN = 11;
	public static final short SHORT_THIRTEEN = 13;
	public static final short SHORT_FOURTEEN = 14;
	public static final short SHORT_FIVE = 5;
	public static final short SHORT_SIX = 6;
	public static final short SHORT_SEVEN = 7;
	public static final short SHORT_EIGHT = 8;
	public static final short SHORT_THOUSAND = 1000;

	public static final byte BYTE_ZERO = 0;

	/**
	 * 40 * 1000 is computed as int and widened to long, giving 40000 ms, or forty seconds.
	 */
	public static final long GPS_TIMEOUT_MS = 40 * 1000;
	public static final int RETRY_COUNT = 3;
	public static final int SPEED_LIMIT_LEVEL = 2;
	public static final int ALERT_LEVEL = 3;

	public static final String START_NAVIGATE_TAG = "press-start-to-navigate";
    /**
     * 60 * 1000 gives 60000 ms, the same span as REFRESH_INTERVAL_MS below.
     */
    public static final long    LOCATION_TIMEOUT_MS = 60 * 1000;
    public static final int     MAX_RETRIES = 3;
    
    public static final int     UPDATE_INTERVAL_MS     = 5000;  // 5 second
    public static final int     REFRESH_INTERVAL_MS    = 60000; // 60 sec

    public static final byte NO_VALUE = -1;

    public static final byte BYTE_ONE = 1;
    public static final byte BYTE_TWO = 2;
    public static final byte BYTE_THREE = 3;
    public static final byte BYTE_FOUR = 4;
    
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;

    /**
     * Int codes named by their values, covering 7 to 24 with gaps; 12, 18 and 23 are
     * package-private.
     */
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_TEN = 10;
    public static final int CODE_ELEVEN = 11;
    static final int CODE_TWELVE = 12;
    public static final int CODE_FOURTEEN = 14;
    static final int CODE_EIGHTEEN = 18;
    public static final int CODE_NINETEEN = 19;
    public static final int CODE_TWENTY = 20;
    public static final int CODE_TWENTY_ONE = 21;
    public static final int CODE_TWENTY_TWO = 22;
    static final int CODE_TWENTY_THREE = 23;
    public static final int CODE_TWENTY_FOUR = 24;
    /**
     * Built once at class initialisation as branded-icons/branded-icons-<sdkVersion>-<iconSize>/.
     * It does not follow later changes to DebugFlags, and because it is not final, any assignment
     * changes it for every reader.
     */
    public static String BRANDED_ICONS_PATH = "branded-icons/branded-icons-" + DebugFlags.sdkVersion + "-" + DebugFlags.iconSize + "/";

    /**
     * A private constructor keeps the holder class from being instantiated.
     */
    private NavigationConstants(){

    }
}
