/*
 * Runnable that ServerSwitcher.onError posts with the error status. It shows the current server,
 * SSL flag, DNS zone, port and phone number and asks whether to change the default server. Yes
 * leads to the tokens download or the chooser, and Continue completes the task. Cancelling deletes
 * the tokens file and exits.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.AlertDialog;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.nb.NBException;

class ServerChangePrompt implements Runnable {
    final ServerSwitcher owner;
    /**
     * Optional; when it is non-null, Continue exits the app after completing the task.
     */
    final NBException e;

    ServerChangePrompt(ServerSwitcher owner, NBException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        AlertDialog.Builder serverBuilder = new AlertDialog.Builder(owner.activity);
        serverBuilder.setTitle("Do you want to change default server?")
                .setMessage("Current default server: " + AppPreferences2.getInstance(owner.activity.getApplicationContext()).getServerSwitch()
                + "\nCurrent SSL enable: " + AppPreferences2.getInstance(owner.activity).isSsl()
                + "\nCurrent DNS server: " + AppPreferences2.getInstance(owner.activity).getDnsZone()
                + "\nCurrent port: " + AppPreferences2.getInstance(owner.activity).getPort()
                + "\nCurrent MDN: " + AppContext.current().getConfig().getPhoneNumberDefault())
                .setOnCancelListener(new PromptCancelListener(this))
                .setPositiveButton("Yes", new YesClickListener(this))
                .setNegativeButton("Continue", new ContinueClickListener(this)).show();
    }
}
