/*
 * Stand-in for the outside SDK: one page of fuel stations answered by the local search stand-in,
 * nearest first, with the lowest price of the asked-for fuel among all stations found.
 */
package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.FuelProduct;
import com.jalnetec.nb.search.poi.POISearchInformation;

import java.util.List;

public class FuelSearchInformation extends POISearchInformation {

    private final FuelProduct low;

    FuelSearchInformation(List<FuelPOI> pois, int start, int total, FuelProduct low) {
        super(pois, start, total, null);
        this.low = low;
    }

    public FuelPOI getFuelPOI(int index) {
        return (FuelPOI) getPOI(index);
    }

    /**
     * The cheapest fuel found, or null when no station was found.
     */
    public FuelProduct getLow() {
        return low;
    }
}
