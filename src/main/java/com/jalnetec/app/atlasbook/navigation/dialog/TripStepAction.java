/*
 * Works out which trip step to show next as the user moves through the navigation screens. Small
 * step numbers name fixed screens, and values from 1000 up name maneuver steps as 1000 plus the
 * maneuver index; each navigation and view mode has its own ordered step list. The constructor
 * resolves the target once. Route change, reroute and skip keep the target they are given. Other
 * actions find the current step in the mode's list and move back or ahead, scanning the route for
 * a significant maneuver when the list reaches 1000. valid records whether the starting step is
 * the one expected for the current mode.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.state.NavigationMode;
import com.jalnetec.app.atlasbook.navigation.model.ViewMode;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.navigation.ITrip;

public class TripStepAction {
	public static final byte DIRECTION_NONE = -1;
	public static final byte DIRECTION_FORWARD = 0;
	public static final byte DIRECTION_BACKWARD = 1;
	public static final short ACTION_NEXT_STEP = 0;
	public static final short ACTION_PREVIOUS_STEP = 1;
	public static final short ACTION_ROUTE_CHANGE = 2;
	public static final short ACTION_REROUTE = 3;
	public static final short ACTION_SKIP = 4;
	/**
	 * Marks that there is no target step.
	 */
	public static final short NO_STEP = -100;

	private byte direction = DIRECTION_NONE;
	private short action = -1;
	private short from = -1;
	private short to = -1;
	private boolean valid = false;

	private ITrip trip;

	// step 1000 stands for the first maneuver, higher values for later
	// maneuvers
	private static final short[] planTripSteps = new short[] { 1, 6 };

	private static final short[] compactSteps = new short[] { 1, 5, 13 };

	private static final short[] perspectiveSteps = new short[] { 1, 5, 11,
			1000 };

	private static final short[] dashboardSteps = new short[] { 1, 5, 14,
			1000 };

	private static final short[] listSteps = new short[] { 1, 5, 1000 };

	/**
	 * A from of -1 means the step tracker's current step; any exception while resolving the target
	 * is logged and leaves to as NO_STEP.
	 */
	protected TripStepAction(byte direction, short action, short from,
			short to, AbsNavActivity activity) {
		this.direction = direction;
		this.action = action;
		this.from = from != -1 ? from : activity.getStepTracker()
				.getCurrentStep();
		this.trip = activity.getActiveTrip();

		try {
			this.to = resolveNextStep(activity, to);
		} catch (Exception e) {
			Logger.logException(e);
			this.to = TripStepAction.NO_STEP;
		}

		// valid is tested against from after that default has been applied.
		this.valid = matchesViewMode(activity);
	}

	/**
	 * ofDirection and ofTurnDirection differ only in the action; resolveNextStep branches on
	 * direction, so for the same direction both resolve the same target.
	 */
	public static TripStepAction ofDirection(byte direction, short from,
			AbsNavActivity activity) {
		return new TripStepAction(direction, ACTION_NEXT_STEP, from,
				(short) -1, activity);
	}

	/**
	 * valid only when from is the step expected for the mode: 13 for a truck, 6 when planning a
	 * trip, 11 in 3D or 2D, 14 on the dashboard and 5 in the list view; any other view mode fails.
	 */
	private boolean matchesViewMode(AbsNavActivity activity) {
		boolean matches = true;

		// Truck is tested before plan-trip here, while stepsFor tests plan-trip first.
		if (TripUtils.isTruckVehicle(activity.getActiveTrip())) {
			if (from != 13) {
				matches = false;
			}
		} else if (activity.getNavSession().getNavigationMode() == NavigationMode.Plan_trip) {
			if (from != 6) {
				matches = false;
			}
		} else {
			ViewMode viewMode = activity.getNavTripSession()
					.getViewMode();
			switch (viewMode) {
			case Perspective_3D:
			case Perspective_2D:
				if (from != 11) {
					matches = false;
				}
				break;
			case Dashboard:
				if (from != 14) {
					matches = false;
				}
				break;
			case ListView:
				if (from != 5) {
					matches = false;
				}
				break;
			default:
				matches = false;
				break;
			}
		}

		return matches;
	}

	public static TripStepAction ofTurnDirection(byte direction, short from,
			AbsNavActivity activity) {
		return new TripStepAction(direction, ACTION_PREVIOUS_STEP, from,
				(short) -1, activity);
	}

	static TripStepAction ofRouteChange(short from, short to,
			AbsNavActivity activity) {
		return new TripStepAction(DIRECTION_NONE, ACTION_ROUTE_CHANGE, from,
				to, activity);
	}

	/**
	 * Plan-trip takes priority over truck, and a map view always uses the perspective list; a view
	 * mode outside the switch leaves null, which resolveNextStep turns into NO_STEP.
	 */
	private short[] stepsFor(AbsNavActivity activity) {
		short[] steps = null;

		if (activity.getNavSession().getNavigationMode() == NavigationMode.Plan_trip) {
			steps = planTripSteps;
		} else if (TripUtils.isTruckVehicle(activity.getActiveTrip())) {
			steps = compactSteps;
		} else if (activity.getStepTracker().isMapView()) {
			steps = perspectiveSteps;
		} else {
			ViewMode viewMode = activity.getNavTripSession()
					.getViewMode();
			switch (viewMode) {
			case Perspective_3D:
			case Perspective_2D:
				steps = perspectiveSteps;
				break;
			case Dashboard:
				steps = dashboardSteps;
				break;
			case ListView:
				steps = listSteps;
				break;
			}
		}

		return steps;
	}

	public static TripStepAction ofReroute(short from, short to,
			AbsNavActivity activity) {
		return new TripStepAction(DIRECTION_NONE, ACTION_REROUTE, from, to,
				activity);
	}

	public static TripStepAction ofSkip(short from, short to,
			AbsNavActivity activity) {
		return new TripStepAction(DIRECTION_NONE, ACTION_SKIP, from, to,
				activity);
	}

	/**
	 * Maneuver index for a step value, e.g. 1003 gives 3.
	 */
	int toManeuverIndex(short state) {
		return state - 1000;
	}

	public short getTo() {
		return to;
	}

	/**
	 * Take listSteps {1, 5, 1000}, direction forward, from 1003 and current maneuver 1. from
	 * clamps to 1000, found at index 2. The scan tests maneuver 2 and then 1, returning 1001 if
	 * either is significant. If neither is, it returns 5, the entry before 1000.
	 */
	short resolveNextStep(AbsNavActivity activity, short next) {
		if (action == ACTION_ROUTE_CHANGE || action == ACTION_REROUTE
				|| action == ACTION_SKIP) {
			return next;
		}

		short[] steps = stepsFor(activity);

		if (steps == null) {
			return NO_STEP;
		}

		short index = -1;
		short to = NO_STEP;
		// The local from and to shadow the fields; this.from keeps the unclamped value for the
		// maneuver arithmetic, so any maneuver step matches the 1000 entry.
		short from = this.from > 1000 ? 1000 : this.from;

		// map the previous step to the new trip state
		for (short i = 0; i < steps.length; i++) {
			if (steps[i] == from) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			short state;

			if (direction == DIRECTION_FORWARD) {
				boolean found = false;
				// Only a maneuver step above 1000 walks back through maneuvers; exactly 1000 or a
				// fixed screen falls back to the previous list entry.
				if (steps[index] == 1000 && this.from - 1000 > 0) {
					int currManeuver = trip.getNavigationState()
							.getCurrManeuverNumber();

					// if the current maneuver index is negative, then no
					// maneuver has been passed yet
					// so any maneuver index is valid
					if (currManeuver < 0)
						currManeuver = 0;

					// The current maneuver was raised to 0 if negative. The scan runs down from
					// one before from and stops at a significant maneuver or once the index drops
					// below the current maneuver.
					state = (short) (this.from - 1);
					while (!trip.getRouteInfo().isSignificantManeuver(
							toManeuverIndex(state))) {
						state--;
						if (toManeuverIndex(state) < currManeuver) {
							break;
						}
					}
					if (toManeuverIndex(state) >= currManeuver) {
						found = true;
					}
				} else
					state = next;

				// Without a significant maneuver at or after the current one, the previous list
				// entry is used, or NO_STEP from the first entry.
				if (!found) {
					// index has to be greater than 0
					to = index > 0 ? steps[index - 1] : TripStepAction.NO_STEP;
				} else {
					to = state;
				}
			} else {
				// Any direction other than forward, including DIRECTION_NONE, moves ahead in the
				// list.
				if (steps[index] != 1000) {
					// At the last list entry, to stays NO_STEP.
					if (index < steps.length - 1) {
						state = steps[index + 1];
						if (state != 1000) {
							to = state;
						} else {
							int maneuverCount = trip.getRouteInfo()
									.getManeuverCount();
							int currManeuver = trip.getNavigationState()
									.getCurrManeuverNumber();

							if (currManeuver < 0)
								currManeuver = 0;

							// Entering the maneuver range starts at the current maneuver and scans
							// upward to the first significant one.
							state = (short) (currManeuver + 1000);
							while (!trip.getRouteInfo().isSignificantManeuver(
									toManeuverIndex(state))) {
								state++;
								if (toManeuverIndex(state) > maneuverCount) {
									break;
								}
							}

							// The target is kept only when it is below the maneuver count and its
							// collapsed maneuver is not partial; otherwise to stays NO_STEP. For
							// example, with count 4 and current 2, if maneuver 2 is significant
							// and not partial, to becomes 1002.
							if (toManeuverIndex(state) < maneuverCount
									&& !trip.getRouteInfo()
											.getCollapsedManeuver(
													toManeuverIndex(state))
											.isPartial())
								to = state;
						}
					}
				} else {
					// Already on a maneuver step, the scan starts at the next maneuver, so 1002
					// moves to the first significant maneuver from index 3 on.
					state = (short) (this.from + 1);
					int maneuverCount = trip.getRouteInfo()
							.getManeuverCount();

					while (!trip.getRouteInfo().isSignificantManeuver(
							toManeuverIndex(state))) {
						state++;
						if (toManeuverIndex(state) > maneuverCount) {
							break;
						}
					}

					if (toManeuverIndex(state) < maneuverCount
							&& !trip.getRouteInfo().getCollapsedManeuver(
									toManeuverIndex(state)).isPartial())
						to = state;
				}
			}
		}

		return to;
	}

	/**
	 * False for route change, reroute and skip, whose target is taken as given.
	 */
	public boolean isDirectional() {
		return (action != ACTION_ROUTE_CHANGE && action != ACTION_REROUTE && action != ACTION_SKIP);
	}

	public boolean isValid() {
		return valid;
	}

	public boolean isForward() {
		return direction == DIRECTION_FORWARD;
	}

	short getFrom() {
		return from;
	}

	@Override
	public String toString() {
		StringBuilder bld = new StringBuilder();

		bld.append("direction=").append(direction);
		bld.append(" action=").append(action);
		bld.append(" from=").append(from);
		bld.append(" to=").append(to);
		return bld.toString();
	}
}
