/*
 * Opens the system uninstall screen for this app's own package and finishes the activity at once.
 * It waits for no result, so Generic.onActivityResult is not involved.
 */
package com.alvedor.Generic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallClickListener implements DialogInterface.OnClickListener {
    final Generic activity;

    UninstallClickListener(Generic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        activity.startActivity(uninstallIntent);
        activity.finish();
    }
}
