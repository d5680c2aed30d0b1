/*
 * Focus listener that takes no action on any focus change, whether focus is gained or lost.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class NoOpFocusListener implements View.OnFocusChangeListener {
    final RouteOptionActivity activity;

    NoOpFocusListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // no op
    }
}
