/*
 * Stand-in for the outside SDK: an address or point. Unknown coordinates are -999 and unknown text fields empty. Types used by the app: 0 street address, 1 not yet known, 3 airport, 4 point from a position fix, 5 "my GPS" (the current position when it is used), 9 free-form text.
 */
package com.jalnetec.nb.data;

public class Location {

    public static final double UNKNOWN = -999D;

    public static final int TYPE_ADDRESS = 0;

    public static final int TYPE_AIRPORT = 3;

    public static final int TYPE_MY_GPS = 5;

    public static final int TYPE_FREEFORM = 9;

    private String address = "";

    private String airport = "";

    private String areaName = "";

    private String city = "";

    private String country = "";

    private String county = "";

    private String crossStreet = "";

    private String freeform = "";

    private String postalCode = "";

    private String state = "";

    private String street = "";

    private double latitude = UNKNOWN;

    private double longitude = UNKNOWN;

    private int type = TYPE_ADDRESS;

    private int tz;

    public Location() {
    }

    public Location copy() {
        Location location = new Location();
        location.address = address;
        location.airport = airport;
        location.areaName = areaName;
        location.city = city;
        location.country = country;
        location.county = county;
        location.crossStreet = crossStreet;
        location.freeform = freeform;
        location.postalCode = postalCode;
        location.state = state;
        location.street = street;
        location.latitude = latitude;
        location.longitude = longitude;
        location.type = type;
        location.tz = tz;
        return location;
    }

    /**
     * The house number.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = text(address);
    }

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = text(airport);
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = text(areaName);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = text(city);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = text(country);
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = text(county);
    }

    public String getCrossStreet() {
        return crossStreet;
    }

    public void setCrossStreet(String crossStreet) {
        this.crossStreet = text(crossStreet);
    }

    public String getFreeform() {
        return freeform;
    }

    public void setFreeform(String freeform) {
        this.freeform = text(freeform);
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostal(String postalCode) {
        this.postalCode = text(postalCode);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = text(state);
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = text(street);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Marks this location as the current position, resolved when it is used.
     */
    public void setMyGPS() {
        this.type = TYPE_MY_GPS;
    }

    /**
     * The UTC offset of the place in seconds.
     */
    public int getTz() {
        return tz;
    }

    public void setTz(int tz) {
        this.tz = tz;
    }

    /**
     * True when both lie at the same point (to a millionth of a degree), whatever their text.
     */
    public boolean sameLocation(Location other) {
        return other != null && Math.round(latitude * 1e6) == Math.round(other.latitude * 1e6)
                && Math.round(longitude * 1e6) == Math.round(other.longitude * 1e6);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Location)) {
            return false;
        }
        Location other = (Location) object;
        return type == other.type && tz == other.tz && sameLocation(other) && address.equals(other.address)
                && airport.equals(other.airport) && areaName.equals(other.areaName) && city.equals(other.city)
                && country.equals(other.country) && county.equals(other.county)
                && crossStreet.equals(other.crossStreet) && freeform.equals(other.freeform)
                && postalCode.equals(other.postalCode) && state.equals(other.state) && street.equals(other.street);
    }

    @Override
    public int hashCode() {
        return (int) (Math.round(latitude * 1e6) * 31 + Math.round(longitude * 1e6)) ^ street.hashCode()
                ^ city.hashCode();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
