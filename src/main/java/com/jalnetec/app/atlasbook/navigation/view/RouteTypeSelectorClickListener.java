/*
 * Click handler that hands the clicked view to the selector screen's highlight. It does no other
 * work.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

final class RouteTypeSelectorClickListener implements View.OnClickListener {

    final RouteTypeSelectorScreen screen;

    RouteTypeSelectorClickListener(RouteTypeSelectorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.highlight(v);
    }
}
