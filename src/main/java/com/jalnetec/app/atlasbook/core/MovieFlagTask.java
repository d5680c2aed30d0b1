/*
 * Feature callback for movies: when apply is invoked, it adds flag_movie to the shared list, which
 * buildStates then checks before adding a movie state.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

import java.util.ArrayList;

class MovieFlagTask extends FeatureHandler {
	final LocationStateController owner;
	final ArrayList flags;
	
    MovieFlagTask(LocationStateController locationstatecontroller, ArrayList arraylist) {
        super();
        owner = locationstatecontroller;
        flags = arraylist;
    }

    @Override
    public void apply()
    {
        flags.add("flag_movie");
    }
}
