/*
 * Holds one service entry: its code name, an optional display alias, a kind byte, priority, label,
 * enabled flag, suffix and option list, together with constants for the known codes and kinds.
 * matchesOption and containsCancel test option strings, and getExpirationTime reads the label as
 * an end date. Several constants share a value, such as ACTIVE_SAFETY and ACTIVE_SAFETY_REPORT or
 * MOVIE and MOVIE2, so comparing values cannot tell them apart.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.util.DateTimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A service code with its display alias, kind, priority, label and options.
 */
public class ServiceCode {

    public final static String TRAFFIC_ALERT = "TRFALT";

    public final static String DYNAMIC_TRAFFIC = "DTRF";

    public final static String SHARE = "SHR";

    public final static String ACTIVE_SAFETY_REPORT = "ASR";

    public static final String PURCHASE_CODE = "SCCP";

    public static final String BUILDING_3D = "B3D";

    public static final String LANDMARK_3D = "LM3D";

    public static final String SPEED_LIMIT = "SPDL";

    public static final String NAV_BASE = "NGBASE";

    public static final String NAV_EXTENDED = "NGEXTD";

    public static final String LANGUAGE_DATA = "LNGD";

    public static final String HIGH_SPEED_APP = "HSAPP";

    public static final String GLOBAL = "GLBL";

    public static final String GLOBAL_CAPTURE = "GCAP";

    public static final String AD_CAMPAIGN = "ADCP";

    public static final String MCM_CODE = "MCM";

    public static final String GLOBAL_BLN = "GBLN";

    public static final String GLOBAL_POI = "GBPOI";

    public static final String GLOBAL_CRL = "GBCRL";

    public static final String RSA_CODE = "RSA";

    public static final String MESSAGE_411 = "411MSG";

    public static final String SRAD_CODE = "SRAD";

    public static final String ATA_CODE = "ATA";

    public static final String WTA_CODE = "WTA";

    public final static byte KIND_NONE = 0;

    public final static byte KIND_ONE = 1;

    public final static byte KIND_TWO = 2;

    public final static byte KIND_THREE = 3;

    public final static String NAV = "NAV";

    public final static String ROUTE_CODE = "R";

    public final static String FASTEST_CODE = "F";

    public final static String CANCEL_CODE = "CNCL";

    public final static String TRAFFIC = "TRF";

    public final static String SATELLITE_LM = "SLM";

    public final static String MOVIE = "MOV";

    public final static String EVENT = "EVT";

    public final static String WEATHER = "WTHR";

    public static final String ACTIVE_SAFETY = "ASR";
    
    public final static String WSN_CODE = "WSN";

    public final static String MCL_CODE = "MCL";
    
    public final static String FSN_CODE="FSN";

    public final static String FMP_CODE="FMP";

    public final static String CAROUSEL = "CAROSL";

    public final static String MAP_MODE = "MAPMD";

    public final static String TFOVR_CODE = "TFOVR";

    public final static String LOCATION_SEARCH = "LOCSRCH";

    public final static String MOVIE2 = "MOV";

    public final static String EVENT2 = "EVT";

    public final static String WEATHER2 = "WTHR";

    public final static String CUSTOM_POI = "CPOI";

    public final static String STREET_DIR = "STDIR";

    public final static String FMM_CODE = "FMM";

    public final static String NAVI_TRAFFIC = "NAVITRF";

    public final static String EDASH = "EDASH";

    public final static String NMAP = "NMAP";

    public final static String PMAP = "PMAP";

    public final static String TRAFFIC_PROBE = "TRFPRB";

    private String name;
  
    private byte kind;

    private int priority;

	private String label;

	private boolean enabled;

    private String alias = "";

    /**
     * Defaults to "F", the same text as FASTEST_CODE.
     */
    private String suffix = "F";

    /**
     * Options accepted by this service code; none means every option matches.
     */
    private String[] options;

    /**
     * Leaves alias empty, so getDisplayName returns the name; priority starts at 0, and label and
     * options at null.
     */
    public ServiceCode(String n, byte k, boolean en) {
        name = n;
        kind = k;
        enabled = en;
    }

    /**
     * Kind stays KIND_NONE (0) and enabled stays false.
     */
    public ServiceCode(String n, String a) {
        name = n;
        alias = a;
    }

    /**
     * Exact, case-sensitive match against CANCEL_CODE, unlike matchesOption; the array and its
     * elements must not be null.
     */
    public static boolean containsCancel(String[] options) {
        boolean rt = false;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(CANCEL_CODE)) {
                rt = true;
                break;
            }
        }
        return rt;
    }

    // get the alias, if it is not set, return the name
    public String getDisplayName() {
        // A null or empty alias falls back to the name; the second constructor or setAlias can set
        // one.
        if (alias == null || (alias.equals(""))) {
            return name;
        } else {
            return alias;
        }
    }
    
    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setPriority(int priority) {

        this.priority = priority;
    }

    public void setLabel(String label) {

        this.label = label;
    }

    public void setEnabled(boolean enabled) {

        this.enabled = enabled;
    }

    public void setOptions(String[] options) {

        this.options = options;
    }

    public byte getKind() {

        return this.kind;
    }

    public void setAlias(String alias) {

        this.alias = alias;
    }

    public String getLabel() {

        return this.label;
    }

    public void setName(String name) {

        this.name = name;
    }

    public int getPriority() {

        return this.priority;
    }

    public void setSuffix(String suffix) {

        this.suffix = suffix;
    }

    public String getName() {

        return this.name;
    }
    
    /**
     * Comparison ignores case. Example: options {"R", "F"} match "r" but not "X". Null or empty
     * options match anything, null included.
     */
    public boolean matchesOption(String opt) {
        boolean match = false;
        if ((options != null) && (options.length != 0)) {
            int i;
            for (i = 0; i < options.length; i++) {
                if (options[i].equalsIgnoreCase(opt)) {
                    match = true;
                    break;
                }
            }

            return match;
        }

        // no options to check
        return true;
    }

    public boolean isEnabled() {

        return this.enabled;
    }

    public String getSuffix() {

        return this.suffix;
    }

    public String[] getOptions() {

        return this.options;
    }

    /**
     * The end of the service, in GPS seconds, from its end date (the label, in the licence's
     * form "2037-12-31T12:00Z"); 0 when the label holds no such date.
     */
    public long getExpirationTime() {
        // A null label means no end date.
        if (label == null) {
            return 0;
        }
        // Parsed in UTC with the US locale, so the device's time zone and language do not shift
        // the result. Text that does not fit the pattern throws ParseException and gives 0; parse
        // reads from the start of the string, so extra text after a valid date is ignored.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return DateTimeUtil.getGpsServerTimeFromJavaTime(format.parse(label).getTime());
        } catch (ParseException e) {
            return 0;
        }
    }

}
