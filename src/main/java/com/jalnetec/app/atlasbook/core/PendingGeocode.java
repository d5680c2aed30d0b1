package com.jalnetec.app.atlasbook.core;

/**
 * A geocode waiting for another to finish: when a request from another app names two places
 * that both need geocoding, the second is geocoded once the first is done.
 */
abstract class PendingGeocode {

    /** Runs the waiting geocode. */
    abstract void execute();
}
