/*
 * Feature callback for events: when apply is invoked, it adds flag_events to the shared list,
 * which buildStates then checks before adding an events state.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

import java.util.ArrayList;

class EventFlagTask extends FeatureHandler {
	final LocationStateController owner;
	final ArrayList flags;
	
    EventFlagTask(LocationStateController locationstatecontroller, ArrayList arraylist) {
        super();
        owner = locationstatecontroller;
        flags = arraylist;
    }

    @Override
    public void apply()
    {
        flags.add("flag_events");
    }
}
