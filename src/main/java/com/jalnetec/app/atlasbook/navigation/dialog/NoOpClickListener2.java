package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

/**
 * Button handler with no action of its own.
 */
class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final NavigationDialogs host;

    NoOpClickListener2(NavigationDialogs navigationDialogs) {
        this.host = navigationDialogs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
