package com.jalnetec.app.atlasbook.navigation.model;

/**
 * The start of a trip, as NavigationCoordinator.startTrip is told of it.
 */
public class TripEvent {
}
