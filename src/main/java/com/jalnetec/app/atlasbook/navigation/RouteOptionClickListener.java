/*
 * Opens route options from plan-trip, passing the activity's routeOptionId under
 * nav_route_option_key. It uses startActivity, so no result returns to this screen.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;
import android.view.View;

class RouteOptionClickListener implements View.OnClickListener {
    final PlanTripActivity activity;

    RouteOptionClickListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // launch route options
        final Intent routeOptionIntent = new Intent(activity.appContext, RouteOptionActivity.class);
        routeOptionIntent.putExtra("nav_route_option_key", activity.routeOptionId);
        activity.startActivity(routeOptionIntent);
    }
}
