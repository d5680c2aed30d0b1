/*
 * Runnable, posted by ServerSwitcher.onError on the retry status, that shows a themed
 * single-choice list of the owner's server labels. Its buttons either apply the selection or open
 * the port, DNS and SSL editor. Each listener receives this object and reaches the shared state
 * through owner.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import com.alvedor.SCHI535.R;

class ServerChoiceDialog implements Runnable {
    final ServerSwitcher owner;

    ServerChoiceDialog(ServerSwitcher owner) {
        this.owner = owner;
    }

    /**
     * Create a dialog to obtain the name of a server we ought to switch to, or a cancel.
     */
    @Override
    public void run() {
        AlertDialog.Builder serverBuilder;
        serverBuilder = new AlertDialog.Builder(new ContextThemeWrapper(owner.activity, R.style.Theme_Dialog));
        serverBuilder
                .setTitle("server")
                .setOnCancelListener(
                        new ServerChoiceCancelListener(this))
                .setSingleChoiceItems(owner.serverLabels, -1,
                        new ServerSelectListener(this))
                .setPositiveButton("Set server",
                        new SetServerListener(this))
                .setNegativeButton("Change Port,dns,ssl",
                        new ChangePortDialog(this));

        serverBuilder.show();
    }
}
