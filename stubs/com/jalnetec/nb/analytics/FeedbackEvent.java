/*
 * Stand-in for the outside SDK (nb.analytics): user feedback (an issue report) for the local
 * analytics log of AnalyticsManager.
 */
package com.jalnetec.nb.analytics;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.pal.gps.GPSPosition;

/**
 * An issue type and text, with whatever the app knows about the search or route it concerns.
 * Unset values are left out of the log line.
 */
public class FeedbackEvent {
    private String issueType;
    private String text;
    private String screenId;
    private GPSPosition originGPSPosition;
    private GPSPosition destGPSPosition;
    private byte[] originGPSPositionData;
    private byte[] destGPSPositionData;
    private Location originLocation;
    private Location destLocation;
    private String poiId;
    private POI poi;
    private Place place;
    private String providerId;
    private Boolean needNavSessionId;
    private Boolean needRouteRequestEventId;
    private Integer searchQueryEventId;

    public FeedbackEvent() {
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public void setOriginGPSPosition(GPSPosition position) {
        this.originGPSPosition = position;
    }

    public void setDestGPSPosition(GPSPosition position) {
        this.destGPSPosition = position;
    }

    public void setOriginGPSPositionData(byte[] data) {
        this.originGPSPositionData = data;
    }

    public void setDestGPSPositionData(byte[] data) {
        this.destGPSPositionData = data;
    }

    public void setOriginLocation(Location location) {
        this.originLocation = location;
    }

    public void setDestLocation(Location location) {
        this.destLocation = location;
    }

    public void setPOIID(String poiId) {
        this.poiId = poiId;
    }

    public void setPOI(POI poi) {
        this.poi = poi;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setNeedNavSessionId(Boolean need) {
        this.needNavSessionId = need;
    }

    public void setNeedRouteRequestEventId(Boolean need) {
        this.needRouteRequestEventId = need;
    }

    public void setSearchQueryEventId(Integer id) {
        this.searchQueryEventId = id;
    }

    String fields() {
        StringBuilder fields = new StringBuilder();
        AnalyticsManager.field(fields, "issue", issueType);
        AnalyticsManager.field(fields, "screen", screenId);
        if (originGPSPosition != null) {
            AnalyticsManager.field(fields, "originfix", originGPSPosition.getLatitude() + ","
                    + originGPSPosition.getLongitude());
        }
        if (destGPSPosition != null) {
            AnalyticsManager.field(fields, "destfix", destGPSPosition.getLatitude() + ","
                    + destGPSPosition.getLongitude());
        }
        if (originGPSPositionData != null) {
            AnalyticsManager.field(fields, "originfixbytes", originGPSPositionData.length);
        }
        if (destGPSPositionData != null) {
            AnalyticsManager.field(fields, "destfixbytes", destGPSPositionData.length);
        }
        if (originLocation != null) {
            AnalyticsManager.field(fields, "origin", originLocation.getLatitude() + ","
                    + originLocation.getLongitude());
        }
        if (destLocation != null) {
            AnalyticsManager.field(fields, "dest", destLocation.getLatitude() + ","
                    + destLocation.getLongitude());
        }
        AnalyticsManager.field(fields, "poiid", poiId);
        AnalyticsManager.place(fields, "poi", poi != null ? poi.getPlace() : null, true);
        AnalyticsManager.place(fields, "place", place, true);
        AnalyticsManager.field(fields, "provider", providerId);
        AnalyticsManager.field(fields, "navsession", needNavSessionId);
        AnalyticsManager.field(fields, "routerequest", needRouteRequestEventId);
        AnalyticsManager.field(fields, "searchquery", searchQueryEventId);
        AnalyticsManager.field(fields, "text", text);
        return fields.toString();
    }
}
