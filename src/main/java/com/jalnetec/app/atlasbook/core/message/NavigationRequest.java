/*
 * A command event with type code 1007 that asks the navigation layer to act. The short kind field,
 * one of TYPE_0 to TYPE_12, says which action is wanted, and each constructor fills the fields
 * that action needs. Most constructors also set kind themselves: location and radius give TYPE_10,
 * a trip gives TYPE_8, an index gives TYPE_6, a payload gives TYPE_4, an initial position gives
 * TYPE_1 and detour parameters give TYPE_7. The place-based and short forms take kind from the
 * caller. Later setters can change any field, including kind, by plain assignment.
 */
package com.jalnetec.app.atlasbook.core.message;

import android.os.Parcel;

import com.jalnetec.app.atlasbook.core.event.CommandEvent;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.pal.gps.GPSPosition;

public class NavigationRequest implements CommandEvent {

    public static final short TYPE_0 = 0;
    public static final short TYPE_1 = 1;
    public static final short TYPE_2 = 2;
    public static final short TYPE_3 = 3;
    public static final short TYPE_4 = 4;
    public static final short TYPE_5 = 5;
    public static final short TYPE_6 = 6;
    public static final short TYPE_7 = 7;
    public static final short TYPE_8 = 8;
    public static final short TYPE_9 = 9;
    public static final short TYPE_10 = 10;
    public static final short TYPE_11 = 11;
    public static final short TYPE_12 = 12;

    /**
     * Values for placeIndex. ORIGIN and DESTINATION say which single place the three-argument
     * place constructor stored, and BOTH is set by the two-place constructor.
     */
    public static final int PLACE_INDEX_ORIGIN = 0;
    public static final int PLACE_INDEX_DESTINATION = 1;
    public static final int PLACE_INDEX_BOTH = 2;

    private Place destinationPlace = null;
    private Place originPlace = null;

    private RouteParameters routeParameters = null;

    private DetourParameters detourParameters = null;

    private int index = 0;

    /**
     * Starts at 0 and changes only through setRetryCount.
     */
    private int retryCount = 0;

    private byte[] payload = null;

    private ITrip trip = null;

    private GPSPosition gpsPosition;

    private boolean repeat = false;

    /**
     * Is 0, which equals PLACE_INDEX_ORIGIN, for every constructor that does not set it. This
     * holds even when only the destination or both places are filled.
     */
    private int placeIndex;

    private GPSPosition initialPosition;

    private double latitude;
    private double longitude;
    private int radius;
    private short kind;

    /**
     * Leaves kind at 0, which is TYPE_0, so isStartKind is true for a request built this way.
     */
    public NavigationRequest() {
        super();
    }

    public NavigationRequest(double latitude, double longitude, int radius) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.kind = TYPE_10;
    }

    public NavigationRequest(ITrip trip) {
        super();
        this.trip = trip;
        this.kind = TYPE_8;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GPSPosition getGpsPosition() {
        return this.gpsPosition;
    }

    public void setGpsPosition(GPSPosition position) {
        this.gpsPosition = position;
    }

    public RouteParameters getRouteParameters() {
        return this.routeParameters;
    }

    @Override
    public int getType() {
        return 1007;
    }

    /**
     * The choice of overload matters here. new NavigationRequest(3) passes an int literal, lands
     * in this constructor and gets kind TYPE_6. new NavigationRequest(TYPE_3) or (short) 3 picks
     * the short constructor and sets kind 3.
     */
    public NavigationRequest(int index) {
        super();
        this.index = index;
        this.kind = TYPE_6;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The array is stored as given, without a copy, so the caller's later changes to it show
     * through getPayload.
     */
    public NavigationRequest(byte[] payload, Place destinationPlace,
            Place originPlace) {
        super();
        this.payload = payload;
        this.destinationPlace = destinationPlace;
        this.originPlace = originPlace;
        this.kind = TYPE_4;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public ITrip getTrip() {
        return this.trip;
    }

    public GPSPosition getInitialPosition() {
        return this.initialPosition;
    }

    public short getKind() {
        return this.kind;
    }

    /**
     * True only for TYPE_5 and TYPE_0. For example, the default constructor gives kind 0 and true,
     * and the trip constructor gives 8 and false.
     */
    public boolean isStartKind() {
        return (this.kind == TYPE_5 || this.kind == TYPE_0);
    }

    public NavigationRequest(GPSPosition initialPosition) {
        super();
        this.initialPosition = initialPosition;
        this.kind = TYPE_1;
    }

    public NavigationRequest(short kind) {
        super();
        this.kind = kind;
    }

    /**
     * Any placeIndex other than PLACE_INDEX_ORIGIN stores the place as the destination, including
     * PLACE_INDEX_BOTH or an out-of-range value. The index itself is kept as passed.
     */
    public NavigationRequest(Place place, int placeIndex, short kind) {
        super();
        if (placeIndex == PLACE_INDEX_ORIGIN) {
            this.originPlace = place;
        } else {
            this.destinationPlace = place;
        }

        this.kind = kind;
        this.placeIndex = placeIndex;
    }

    /**
     * Takes the destination first and the origin second. It sets placeIndex to PLACE_INDEX_BOTH
     * even if either place is null.
     */
    public NavigationRequest(Place destination, Place origin, short kind) {
        super();
        this.destinationPlace = destination;
        this.originPlace = origin;
        this.kind = kind;
        this.placeIndex = PLACE_INDEX_BOTH;
    }

    public NavigationRequest(DetourParameters detourParameters) {
        super();
        this.detourParameters = detourParameters;
        this.kind = TYPE_7;
    }

    public DetourParameters getDetourParameters() {
        return this.detourParameters;
    }

    public void setDestinationPlace(Place destinationPlace) {
        this.destinationPlace = destinationPlace;
    }

    public void setOriginPlace(Place originPlace) {
        this.originPlace = originPlace;
    }

    public Place getDestinationPlace() {
        return this.destinationPlace;
    }

    public Place getOriginPlace() {
        return this.originPlace;
    }

    public int getPlaceIndex() {
        return this.placeIndex;
    }

    public void setPlaceIndex(int index) {
        this.placeIndex = index;
    }

    public void setTrip(ITrip trip) {
        this.trip = trip;
    }

    public void setRouteParameters(RouteParameters params) {
        this.routeParameters = params;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return this.radius;
    }

    public void setDetourParameters(DetourParameters detourParameters) {
        this.detourParameters = detourParameters;
    }

    /**
     * Returns this so the call can be chained onto a constructor.
     */
    public NavigationRequest setRepeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public boolean isRepeat() {
        return this.repeat;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
