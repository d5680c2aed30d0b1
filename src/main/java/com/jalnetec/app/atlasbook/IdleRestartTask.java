package com.jalnetec.app.atlasbook;

import android.content.Intent;

import com.jalnetec.app.util.UiUtils;

/**
 * Relaunches BlankIdleActivity through the application context. Starting from a non-activity
 * context without the new-task flag set below throws.
 */
class IdleRestartTask implements Runnable {
    final BlankIdleActivity activity;

    IdleRestartTask(
            final BlankIdleActivity aActivityInstance) {
        this.activity = aActivityInstance;
    }


    @Override
    public void run() {

        UiUtils.resetToastFlag();
        
        Intent intent = new Intent();

        // Method setClass() sets an explicit component name.

        intent.setClass(activity.getApplicationContext(), BlankIdleActivity.class);

        // Launch the activity as a new task.

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Start the new activity.
        activity.getApplicationContext().startActivity(intent);

    }
}
