/*
 * On click, opens RouteOptionActivity with the activity's current trafficOption under
 * "nav_route_option_key". The value is read at click time, so a later change to trafficOption
 * applies to the next click.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;

class ShortcutRouteOptionClickListener implements View.OnClickListener {
    final ShortcutCreateActivity activity;

    ShortcutRouteOptionClickListener(ShortcutCreateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), RouteOptionActivity.class);
        intent.putExtra("nav_route_option_key", activity.trafficOption);
        activity.startActivity(intent);
    }
}
