/*
 * Click listener for the OK button of AsyncRequestHandler's unavailable dialog; the click itself
 * runs no code.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

    final AsyncRequestHandler owner;

    EmptyClickListener(AsyncRequestHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
