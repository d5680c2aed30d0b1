/*
 * Shows pedestrian navigation with an avatar tile map as the middle view, a type 13
 * DynamicHeaderView and a PedScreenFooterView. fillTripViews creates the map lazily and swaps it
 * into navViewParent, and refreshMiddleView redraws its route on each position update. onDetach
 * shuts the map down and clears the field. The inherited exceeded and recalculating flags decide
 * whether a refresh rebuilds the whole route.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.IUpdatePosition;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.ui.tilemap.android.AvatarTileMapView;
import com.jalnetec.ui.tilemap.android.TileMapView;
import com.alvedor.SCHI535.R;

public class PedNavigatorScreen extends NavigatorScreen {
	private AvatarTileMapView	middleMapView;

	public PedNavigatorScreen(Context context) {
		super(context);
	}

	public PedNavigatorScreen(Context context, ITrip trip) {
		super(context, trip);
	}

	/**
	 * Replaces the first child of navViewParent only when it is not already v, so repeated calls
	 * do not re-add the map. A swap also shows the compass and forces a full route refresh. Once
	 * the trip has arrived, the arrival layer is refreshed on every call.
	 */
	private void swapMiddleView(View v, ITrip trip) {
		try {
			View firstChild = navViewParent.getChildAt(0);
			if (firstChild != v) {
				if (firstChild != null) {
					navViewParent.removeView(firstChild);
				}
				navViewParent.addView(v, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				findViewById(R.id.compass).setVisibility(View.VISIBLE);
				refreshMiddleMap(trip, true);
			}

			if (activity.getNavSession().isArrived()) {
				refreshArrival();
			}
		} catch (Exception e) {
			LogHelper.Logger.debug(this, "Exception when handle middle view change " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}
	
	/**
	 * Redraws the route at the map's current zoom level; passing true for shouldRefreshRoute asks
	 * for a full route refresh.
	 */
	private void refreshMiddleMap(ITrip trip, boolean shouldRefreshRoute) {
		if (middleMapView == null)
			return;
		LogHelper.Logger.debug("PED", "hasExceed=" + shouldRefreshRoute + " zoom="
				+ middleMapView.getMapView().getMapController().getZoomLevel());
		if (middleMapView != null && trip != null)
			middleMapView.updateRoute(trip, middleMapView.getMapView().getMapController().getZoomLevel(), shouldRefreshRoute);
	}

	/**
	 * Stores the map in middleMapView, attaches its zoom bar to the layout's seek bar and applies
	 * the navigation preference.
	 */
	private View createMiddleMap() {
		middleMapView = new AvatarTileMapView(activity, 1);
		middleMapView.getMapView().getZoomBar().attach(rootView.findViewById(R.id.zoom_level_seek_bar));
		middleMapView.getMapView().getMapController().applyPreference(TripUtils.getNavPreferenceInt(activity));
		return middleMapView;
	}

	/**
	 * Shuts down the map view and clears the field, so the next fillTripViews builds a new map.
	 */
	private void destroyMiddleMap() {
		if (middleMapView != null) {
			middleMapView.getMapView().shutdown();
			middleMapView = null;
		}
	}

	@Override
	public byte getScreenType() {
		return -1;
	}

	@Override
	public void buildMenu(Menu menu) {
		if (!activity.getNavSession().isArrived()) {
			menu.add(0, 30, 0, activity.getString(R.string.IDS_LIST_VIEW)).setIcon(R.drawable.menu_list);
			menu
					.add(0, 1, 0, activity.getString(R.string.IDS_TRIP_SUMMARY)).setIcon(
							R.drawable.menu_trip_summary);
		}
		if (activity.getTripController().isOffRoute())
			menu.add(0, 19, 1, activity.getString(R.string.IDS_RECALCULATE)).setIcon(
					R.drawable.menu_refresh);

		else if (!activity.getNavSession().isArrived() && !TripUtils.isFerry(currentTrip))
			menu.add(0, 19, 1, activity.getString(R.string.IDS_RECALCULATE)).setIcon(
					R.drawable.menu_refresh);
		super.buildMenu(menu);
	}

	@Override
	protected void fillTripViews(ITrip trip) {
		try {
			if (middleMapView == null) {
				createMiddleMap();
			}
			swapMiddleView(middleMapView, trip);
			activity.refreshNavigation();
		} catch (Exception e) {
			LogHelper.Logger.debug(this, "Exception when init middle " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	@Override
	protected void refreshMiddleView(ITrip trip, IUpdatePosition pos) {
		try {
			if (activity.getNavSession().isArrived()) {
				refreshMiddleMap(trip, false);
			} else if (middleMapView != null) {
				if (exceeded) {
					refreshMiddleMap(trip, true);
					exceeded = false;
				} else {
					if (trip.getNavigationState() != null && !recalculating)
						refreshMiddleMap(trip, false);
				}
			}
		} catch (Exception e) {
			LogHelper.Logger.debug(this, "Error ocurr when refresh middle " + e.toString());
			LogHelper.Logger.logException(e);
		}
	}

	@Override
	protected TileMapView getTileMapView() {

		return middleMapView.getMapView();
	}

	@Override
	public void onModeChanged(int mode) {
		initHeader(currentTrip);
		initFooter(currentTrip);
		if (isRecalculating())
			showFooterPanel();

		super.onModeChanged(mode);
	}

	@Override
	public void onTripArrived(ITrip trip) {
		super.onTripArrived(trip);
		if (headerView != null)
			initHeader(trip);
	}

	@Override
	protected void fillHeader(ITrip trip) {
		headerView = new DynamicHeaderView(activity, (short) 13, trip);

	}

	@Override
	public void release() {
	}

	@Override
	protected void fillFooter(ITrip trip) {
		footerView = new PedScreenFooterView(activity, trip);
	}

	@Override
	public boolean isFooterShown() {
		return true;
	}

	@Override
	protected boolean validateTrip(ITrip trip) {
		return true;
	}

	@Override
	public void onDetach() {
		destroyMiddleMap();
		super.onDetach();
	}

	public void applyKeepScreen() {
		if (middleMapView != null)
			middleMapView.keepScreenOn();

	}

	@Override
	public void refreshArrival() {
		if (middleMapView != null && middleMapView.getMapView() != null && middleMapView.getMapView().getMapController() != null
				&& middleMapView.getMapView().getMapController().getArrivalLayer() != null) {
			middleMapView.getMapView().getMapController().getArrivalLayer().refresh();
		}
		super.refreshArrival();
	}

	@Override
	protected void initFooter(ITrip trip) {
		footerParent.getLayoutParams().height = AddressFormatter.dipToPixels(activity, 91);
		super.initFooter(trip);
	}

	public void initArriveButtons() {
		if (middleMapView != null)
			middleMapView.showArriveButtons();
	}

	@Override
	protected void updateControls() {
		footerParent.setVisibility(View.VISIBLE);
	}

}
