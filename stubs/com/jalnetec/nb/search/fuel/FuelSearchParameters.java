/*
 * Stand-in for the outside SDK: a fuel search of the local search stand-in: the stations around a
 * point that sell a fuel product, a page at a time.
 */
package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.GPSPoint;
import com.jalnetec.nb.search.SearchParameters;

public class FuelSearchParameters extends SearchParameters {

    String fuelType = "a";

    /**
     * The key is the app's settings key; the local data has one set of prices, so it changes
     * nothing.
     */
    public FuelSearchParameters(GPSPoint position, String key) {
        super(position);
    }

    /**
     * "r" regular, "m" midgrade, "p" premium, "d" diesel, "a" any (the default).
     */
    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public void addSearchCategory(Category category) {
        if (category != null) {
            addSearchCategory(category.getCode());
        }
    }
}
