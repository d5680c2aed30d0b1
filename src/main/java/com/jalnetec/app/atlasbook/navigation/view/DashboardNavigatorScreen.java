/*
 * Fills the NavigatorScreen frame for screen type 14, building both the header and the footer for
 * type 14. The middle is one AvatarTileMapView, made on the first fillTripViews and reused until
 * release shuts it down. Position updates redraw the route at the map's current zoom, and
 * getTileMapView returns the map only while it exists.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.AvatarTileMapView;
import com.jalnetec.ui.tilemap.android.TileMapView;

/**
 * The dashboard navigator (screen type 14): the current road header and the footer around a flat
 * map of the route with the position.
 */
public class DashboardNavigatorScreen extends NavigatorScreen {
	private AvatarTileMapView middleMapView;

	public DashboardNavigatorScreen(Context context) {
		super(context);
	}

	public DashboardNavigatorScreen(Context context, ITrip trip) {
		super(context, trip);
	}

	@Override
	protected void fillHeader(ITrip trip) {
		headerView = new DynamicHeaderView(activity, (short) 14, trip);
	}

	@Override
	protected void fillFooter(ITrip trip) {
		footerView = new NavigatorScreenFooterView(activity, (short) 14, trip);
	}

	@Override
	protected void fillTripViews(ITrip trip) {
		// The map is made only once, so its preference and its place in navViewParent are set just
		// here, after clearing whatever the parent already held.
		if (middleMapView == null) {
			middleMapView = new AvatarTileMapView(activity, 1);
			middleMapView.getMapView().getMapController().applyPreference(TripUtils.getNavPreferenceInt(activity));
			navViewParent.removeAllViews();
			navViewParent.addView(middleMapView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		// The route is drawn at the zoom the map already has; this call passes true, while
		// refreshMiddleView passes the exceeded flag.
		middleMapView.updateRoute(trip, middleMapView.getMapView().getMapController().getZoomLevel(), true);
	}

	@Override
	protected void refreshMiddleView(ITrip trip, IUpdatePosition position) {
		// Skipped while recalculating or when the trip has no navigation state; exceeded is
		// cleared after use, so a set flag reaches updateRoute on one refresh only.
		if (middleMapView != null && trip.getNavigationState() != null && !recalculating) {
			middleMapView.updateRoute(trip, middleMapView.getMapView().getMapController().getZoomLevel(), exceeded);
			exceeded = false;
		}
	}

	/**
	 * The map stops; the next fillTripViews makes a new one.
	 */
	@Override
	public void release() {
		if (middleMapView != null) {
			middleMapView.getMapView().shutdown();
			middleMapView = null;
		}
	}

	@Override
	public boolean isFooterShown() {
		return true;
	}

	@Override
	protected TileMapView getTileMapView() {
		return middleMapView != null ? middleMapView.getMapView() : null;
	}

	@Override
	public byte getScreenType() {
		return 14;
	}

	@Override
	protected boolean validateTrip(ITrip trip) {
		return trip.getNavigationState() != null;
	}

	@Override
	protected void updateControls() {
		footerParent.setVisibility(View.VISIBLE);
	}
}
