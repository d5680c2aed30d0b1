/*
 * Opens the system uninstall screen for the package named at construction and reports back through
 * Generic.onActivityResult. packageName must be non-null; Generic shows this listener's dialog
 * only when it is.
 */
package com.alvedor.Generic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UninstallPackageClickListener implements DialogInterface.OnClickListener {
    final Generic activity;
    final String packageName;

    UninstallPackageClickListener(Generic activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
        // Code 1, used for another package, makes Generic rescan when the screen closes. Code 0,
        // used for this app's own package, sends it to the branch that uninstalls this app.
        int requestCode = packageName.equals(activity.getPackageName()) ? 0 : 1;
        activity.startActivityForResult(uninstallIntent, requestCode);
    }
}
