/*
 * Button handler that asks the activity to remove the managed dialog with id 911. Its saved
 * instance is dropped, so the next showDialog for that id creates the dialog anew.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {
    final NavigationDialogs host;
    final AbsNavActivity activity;

    RemoveDialogClickListener(NavigationDialogs navigationDialogs, AbsNavActivity absNavActivity) {
        this.host = navigationDialogs;
        this.activity = absNavActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.removeDialog(911);
    }
}
