/*
 * Stand-in for the outside SDK: the listener of a fuel search; the local search stand-in calls
 * onFuelSearch with each answer (see NBHandler for the order and thread of the callbacks).
 */
package com.jalnetec.nb.search.fuel;

import com.jalnetec.nb.NBHandlerListener;

public interface FuelSearchListener extends NBHandlerListener {

    void onFuelSearch(FuelSearchInformation information, FuelSearchHandler handler);
}
