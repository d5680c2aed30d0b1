package com.jalnetec.app.atlasbook;

import android.view.View;

class ShortcutCreateClickListener implements View.OnClickListener {
    final ShortcutCreateActivity activity;

    ShortcutCreateClickListener(ShortcutCreateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Acts only when validateInput() returns true. The view is disabled first, so repeated taps
        // cannot start a second close.
        if (activity.validateInput()) {
            view.setEnabled(false);
            activity.showDialog(2);
            activity.createShortcut();
            // Closes dialog 2 and the activity one second (1000 ms) later.
            view.postDelayed(new ShortcutDismissRunnable(this), 1000);
        }
    }
}
