/*
 * Selects a view in the route-option activity when that view gains focus, so moving focus with
 * keys has the same effect as a click; losing focus does nothing.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class ButtonFocusListener implements View.OnFocusChangeListener {
    final RouteOptionActivity activity;

    ButtonFocusListener(RouteOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.selectButton(v);
        }
    }
}
