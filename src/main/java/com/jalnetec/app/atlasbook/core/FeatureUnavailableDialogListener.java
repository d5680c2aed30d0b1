/*
 * Dialog callback for the not-available notice from BackgroundListUpdateCallback: cancel and
 * negative close the dialog, while the positive callback has an empty body.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;

class FeatureUnavailableDialogListener implements DialogCallback {

    final BackgroundListUpdateCallback parent;

    FeatureUnavailableDialogListener(BackgroundListUpdateCallback This) {
        this.parent = This;
    }

    @Override
    public void onCancel() {
        DialogHelper.dismiss();
    }

    @Override
    public void onNegative() {
        DialogHelper.dismiss();
    }

    @Override
    public void onPositive() {
    }
}
