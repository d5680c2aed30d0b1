/*
 * Stand-in for the outside SDK: a fuel station found by a search, with its distance in metres; its place lists the fuel products.
 */
package com.jalnetec.nb.data;

public class FuelPOI extends POI {

    public FuelPOI(Place fuelPlace, double distance) {
        super(fuelPlace, distance);
    }

    public Place getFuelPlace() {
        return getPlace();
    }
}
