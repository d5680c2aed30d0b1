package com.jalnetec.app.atlasbook.navigation.view;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.nb.navigation.NavManeuver;

/**
 * With traffic alerts available, the look-ahead footer's traffic icon shows the maneuver's delay.
 */
class ManeuverFeatureCallback extends FeatureHandler {
	final NavigatorScreenFooterView footer;
	final NavManeuver maneuver;

	ManeuverFeatureCallback(NavigatorScreenFooterView footer, NavManeuver maneuver) {
		this.footer = footer;
		this.maneuver = maneuver;
	}

	@Override
	public void apply() {
		footer.setTrafficIcon(maneuver == null || maneuver.hasNoTraffic() ? 0.0 : maneuver.getDelayPercentage());
	}
}
