package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

/**
 * Feedback type list handler with no action of its own; the Send button reads the checked row.
 */
class FeedbackTypeClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;

    FeedbackTypeClickListener(NavigationDialogs navigationDialogs) {
        this.host = navigationDialogs;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
