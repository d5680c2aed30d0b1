package com.jalnetec.app.atlasbook.navigation.view;

import android.view.Menu;

import com.jalnetec.nb.navigation.ITrip;

/**
 * A guidance screen (map, dashboard or pedestrian navigator): beside being a navigation screen it
 * shows recalculation progress, its menu, the trip's updates and arrival, and the recalculation
 * footer, and lets go of its views when detached.
 */
public interface NavigatorListener extends NavScreen {
	void setProgress(int progress);

	void buildMenu(Menu menu);

	void onTripUpdated(ITrip trip);

	void onModeChanged(int mode);

	void onTripArrived(ITrip trip);

	void showFooterPanel();

	void onDetach();
}
