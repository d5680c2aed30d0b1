package com.jalnetec.app.atlasbook.navigation.dialog;

import android.view.Menu;
import android.view.View;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.app.atlasbook.navigation.view.PreviewListScreen;
import com.jalnetec.ui.nav.android.core.NavUi;

public class SimpleNavController extends AbstractNavController{
	
	public SimpleNavController(AbsNavActivity activity) {
		super(activity);
		
	}
	
	public void selectDefaultSummaryItem() {
		if (routeSummaryScreen != null) {
			routeSummaryScreen.selectItem(1);
		}
	}
	

	/**
	 * This controller has no nav UI, so the null checks on getNavUi in onNavAction skip pausing
	 * and the busy test.
	 */
	@Override
	protected NavUi getNavUi() {
		return null;
	}
	
	public void updateMenu(Menu menu){
		if (currentScreen != null){
			currentScreen.updateMenu(menu);
		}
	}

	@Override
	public void onScreenChanged() {
	}

	/**
	 * Screen placement is left to NavViewSwapRunner, which inserts the current screen into the
	 * root container.
	 */
	@Override
	public void setScreenView(View screen, boolean noAnimation) {
		
	}

	public void refreshRouteSummary() {
		if (routeSummaryScreen != null){
			routeSummaryScreen.refresh();
		}
		
	}

	public void refreshPreviewList() {
		if (currentScreen != null && currentScreen instanceof PreviewListScreen){
			((PreviewListScreen) currentScreen).refresh();
		}
	}

	/**
	 * Plans the trip: the route summary shows once the session's route is there; without one
	 * the route is requested first.
	 */
	public void startPlanTrip() {
		showPlanTripMap();
	}

	/**
	 * Shows the planned route on the map, with its summary. A session without a trip asks the SDK
	 * for the route first.
	 */
	public void showPlanTripMap() {
		if (activity.getTrip() != null) {
			showRouteSummary();
			return;
		}
		NavigationSession session = NavigationSessionManager.getInstance().getSessionById(
				activity.getNavSession().getSessionId());
		if (session != null) {
			session.requestRoute(null, new PlanRouteListener(this));
		}
	}

	/**
	 * Shows the screen of the type: 1 or 2 the summary, 5 the directions ahead, 6 all directions.
	 */
	public void showScreenType(int type) {
		switch (type) {
		case 1:
		case 2:
			showRouteSummary();
			break;
		case 5:
			showRouteList();
			break;
		case 6:
			showPreviewList();
			break;
		default:
			showCurrentView();
			break;
		}
	}

	/**
	 * The route summary shows the route again.
	 */
	public void initViews() {
		if (routeSummaryScreen != null) {
			routeSummaryScreen.onRouteUpdated();
		}
	}
}
