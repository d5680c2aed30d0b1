/*
 * Stand-in for the outside SDK (nb.analytics): an application error for the local analytics log
 * of AnalyticsManager.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.NBException;

/**
 * The error code of an NBException and what the app adds to it.
 */
public class AppErrorEvent {
    private final int errorCode;
    private int detailedCode;
    private String detailedDescription;
    private String gpsMode;
    private String gpsFixType;
    private String host;

    public AppErrorEvent(NBException exception) {
        errorCode = exception.getErrorCode();
    }

    public void setDetailedCode(int detailedCode) {
        this.detailedCode = detailedCode;
    }

    public void setDetailedDescription(String detailedDescription) {
        this.detailedDescription = detailedDescription;
    }

    /** "single" or "tracking". */
    public void setGpsMode(String gpsMode) {
        this.gpsMode = gpsMode;
    }

    /** "fast" or "normal". */
    public void setGpsFixType(String gpsFixType) {
        this.gpsFixType = gpsFixType;
    }

    /** The server the app talks to. */
    public void setHost(String host) {
        this.host = host;
    }

    String fields() {
        StringBuilder fields = new StringBuilder();
        AnalyticsManager.field(fields, "code", errorCode);
        AnalyticsManager.field(fields, "detail", detailedCode);
        AnalyticsManager.field(fields, "gpsmode", gpsMode);
        AnalyticsManager.field(fields, "fixtype", gpsFixType);
        AnalyticsManager.field(fields, "host", host);
        AnalyticsManager.field(fields, "description", detailedDescription);
        return fields.toString();
    }
}
