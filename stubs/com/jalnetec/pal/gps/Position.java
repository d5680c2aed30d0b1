/*
 * Stand-in for the outside SDK: a position given to a search or geocode request.
 */
package com.jalnetec.pal.gps;

public abstract class Position {

    public abstract double getLatitude();

    public abstract double getLongitude();
}
