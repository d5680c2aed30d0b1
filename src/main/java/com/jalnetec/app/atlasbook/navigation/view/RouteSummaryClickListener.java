package com.jalnetec.app.atlasbook.navigation.view;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.NavigationSessionManager;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.navigation.dialog.TripStepAction;
import com.jalnetec.app.atlasbook.navigation.session.NavigationSession;
import com.jalnetec.app.atlasbook.navigation.util.NavActivityLauncher;

/**
 * The route summary's buttons. The first starts guidance along the route (back to it while
 * guiding), the second shows the directions, the left the route options (their result comes back
 * with request code 3) and the right the traffic on the route.
 */
class RouteSummaryClickListener implements View.OnClickListener {
	final RouteSummaryScreen screen;

	RouteSummaryClickListener(RouteSummaryScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		AbsNavActivity activity = screen.navActivity;
		if (v == screen.firstButton) {
			if (activity instanceof NavigationMainActivity) {
				((NavigationMainActivity) activity).showNavigator();
			} else {
				NavigationSession session = NavigationSessionManager.getInstance().getSessionById(
						activity.getNavSession().getSessionId());
				if (session != null) {
					session.startGuidance();
					Intent intent = new Intent(activity, NavigationMainActivity.class);
					intent.setAction("plan_trip");
					activity.startActivity(intent);
					activity.finish();
				}
			}
		} else if (v == screen.secondButton) {
			activity.getNavController().onNavAction(TripStepAction.ofDirection(TripStepAction.DIRECTION_BACKWARD, (short) 1, activity));
		} else if (v == screen.leftButton) {
			Intent intent = new Intent(activity, RouteOptionActivity.class);
			intent.putExtra("nav_route_option_key", activity.getNavSession().getRouteOption());
			intent.putExtra("nav_update_route_options", true);
			activity.startActivityForResult(intent, 3);
		} else if (v == screen.rightButton) {
			NavActivityLauncher.showMapLegend(activity, 0, screen.getTrip());
		}
	}
}
