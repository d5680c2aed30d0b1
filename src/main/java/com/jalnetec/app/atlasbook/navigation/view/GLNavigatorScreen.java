package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.View;

import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.nav.android.core.NavUi;
import com.jalnetec.ui.tilemap.android.TileMapView;

/**
 * The map navigator (screen type 11): the navigation renderer draws the route and position in the
 * navigation view behind this screen, which adds the maneuver header and the footer over it.
 */
public class GLNavigatorScreen extends NavigatorScreen {
	private boolean stopped = false;

	public GLNavigatorScreen(Context context) {
		super(context);
	}

	public GLNavigatorScreen(Context context, ITrip trip) {
		super(context, trip);
	}

	private NavUi getNavUi() {
		return activity.getStateController().getNavUi();
	}

	@Override
	protected void fillHeader(ITrip trip) {
		headerView = new DynamicHeaderView(activity, (short) 11, trip);
	}

	@Override
	protected void fillFooter(ITrip trip) {
		footerView = new NavigatorScreenFooterView(activity, (short) 11, trip);
	}

	/**
	 * The renderer takes the trip's route.
	 */
	@Override
	protected void fillTripViews(ITrip trip) {
		getNavUi().setRoute(trip, null);
	}

	/**
	 * The renderer follows the position, unless the screen is stopped.
	 */
	@Override
	protected void refreshMiddleView(ITrip trip, IUpdatePosition position) {
		if (stopped) {
			return;
		}
		if (position != null) {
			getNavUi().setUpdatePosition(position);
		}
		getNavUi().refresh();
	}

	/**
	 * The renderer stops drawing for this screen.
	 */
	@Override
	public void release() {
		getNavUi().pause();
	}

	@Override
	public boolean isFooterShown() {
		return true;
	}

	/**
	 * The route is drawn by the renderer; there is no tile map.
	 */
	@Override
	protected TileMapView getTileMapView() {
		return null;
	}

	@Override
	public byte getScreenType() {
		return 11;
	}

	@Override
	protected boolean validateTrip(ITrip trip) {
		return trip.getNavigationState() != null;
	}

	@Override
	protected void updateControls() {
		footerParent.setVisibility(View.VISIBLE);
	}

	public void resumeRendering() {
		stopped = false;
		getNavUi().resume();
	}

	/**
	 * A stopped screen (its activity is stopped) leaves the renderer paused.
	 */
	public void setIsStopped(boolean stopped) {
		this.stopped = stopped;
		if (stopped) {
			getNavUi().pause();
		}
	}
}
