/*
 * Stand-in for the outside SDK: one fuel sold at a station (such as "Regular") and its price.
 */
package com.jalnetec.nb.data;

public class FuelProduct {

    private final String fuelType;

    private final Price fuelPrice;

    public FuelProduct(String fuelType, Price fuelPrice) {
        this.fuelType = fuelType;
        this.fuelPrice = fuelPrice;
    }

    public String getFuelType() {
        return fuelType;
    }

    public Price getFuelPrice() {
        return fuelPrice;
    }
}
