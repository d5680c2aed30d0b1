/*
 * One listener serves both zoom buttons of the uncertain-position map and tells them apart by view
 * identity.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

/**
 * The uncertain-position map's zoom buttons.
 */
class ZoomClickListener implements View.OnClickListener {
	final UncertainGPSMapScreen screen;

	ZoomClickListener(UncertainGPSMapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the zoom-in button zooms out.
		if (v == screen.zoomInButton) {
			screen.mapView.getMapController().zoomIn();
		} else {
			screen.mapView.getMapController().zoomOut();
		}
		// Redrawing recentres the map on the fix and resets both buttons against the zoom limits,
		// but this is skipped until a fix exists.
		if (screen.currentLocation != null) {
			screen.showLocation(screen.currentLocation, screen.currentLocation);
		}
	}
}
