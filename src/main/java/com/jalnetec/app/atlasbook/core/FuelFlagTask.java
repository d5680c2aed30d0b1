/*
 * Feature callback for fuel: when apply is invoked, it adds flag_fuel to the shared list, which
 * buildStates then checks before adding a fuel state.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

import java.util.ArrayList;

class FuelFlagTask extends FeatureHandler {
	final LocationStateController owner;
	final ArrayList flags;
	
    FuelFlagTask(LocationStateController locationstatecontroller, ArrayList arraylist) {
        super();
        owner = locationstatecontroller;
        flags = arraylist;
    }

    @Override
    public void apply()
    {
        flags.add("flag_fuel");
    }
}
