package com.jalnetec.app.atlasbook.navigation.util;

import com.jalnetec.nb.navigation.TrafficAdaptor;

/**
 * A stretch of congestion on the trip, as the traffic list shows it beside the incidents. The
 * SDK's traffic item tells where the congestion begins along the trip and that it is congestion;
 * it gives no length, road or maneuver, so the item stands at that point (length 0, no name, no
 * maneuver) with the congestion level of its type.
 */
public class CongestionItem {
	private final TrafficAdaptor adaptor;

	public CongestionItem(TrafficAdaptor adaptor) {
		this.adaptor = adaptor;
	}

	/**
	 * Metres from the start of the trip to where the congestion begins.
	 */
	public double getStartDistance() {
		return adaptor.getStartFromTrip().doubleValue();
	}

	/**
	 * The distance shown in the traffic list: where the congestion begins along the trip.
	 */
	public double getDistance() {
		return getStartDistance();
	}

	public double getLength() {
		return 0;
	}

	public int getSeverity() {
		return adaptor.getType();
	}

	public int getLevel() {
		return getSeverity();
	}

	public int getCongestionLevel() {
		return getSeverity();
	}

	public String getRoad() {
		return getName();
	}

	/**
	 * The delay the congestion causes, unknown from the SDK's item: 0.
	 */
	public double getDelaySeconds() {
		return 0;
	}

	/**
	 * When the congestion was reported, unknown from the SDK's item: 0.
	 */
	public long getReportTime() {
		return 0;
	}

	public String getName() {
		return "";
	}

	public int getManeuverIndex() {
		return -1;
	}
}
