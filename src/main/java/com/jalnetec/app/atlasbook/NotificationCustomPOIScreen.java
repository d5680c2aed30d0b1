/*
 * Reads the category's name, its description and whether it was added or changed from the starting
 * intent, and builds a single dialog from them. The dialog is kept in activeDialog so onDestroy
 * can close it if it is still up. The OK button and cancelling both go through CloseListener.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

/**
 * Tells the user that a message added or changed a custom POI category: its name and
 * description, in a dialog over whatever is on the screen. Confirming it closes the screen.
 */
public class NotificationCustomPOIScreen extends Activity {

    ManagedDialog activeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as true, so the "added" title shows unless the sender says the
        // category was updated.
        boolean inserted = getIntent().getBooleanExtra("custompoi_insert", true);
        String name = getIntent().getStringExtra("custompoi_name");
        String description = getIntent().getStringExtra("custompoi_desc");

        // The name and description are joined with a newline only when both are present. For
        // example "Parks" and "Green areas" give "Parks\nGreen areas", and "Parks" alone gives
        // "Parks". With neither, the message is empty.
        StringBuilder text = new StringBuilder();
        if (name != null) {
            text.append(name);
        }
        if (description != null && description.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(description);
        }

        DialogBuilder builder = DialogFactory.createBuilder(this, false);
        builder.setTitle(getString(inserted ? R.string.IDS_CUSTOM_CATEGORY_ADDED : R.string.IDS_CUSTOM_CATEGORY_UPDATED));
        builder.setMessage(text.toString());
        builder.setPositiveButton(R.string.IDS_OK, new CloseListener(this));
        builder.setCancelable(true);
        builder.setOnCancelListener(new CloseListener(this));
        // The dialog is created and shown here, not through showDialog, so this activity has to
        // dismiss it itself.
        activeDialog = builder.create();
        activeDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed keeps its
        // window from outliving the activity.
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Any way out of the dialog closes the screen. */
    static class CloseListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
        final NotificationCustomPOIScreen screen;

        CloseListener(NotificationCustomPOIScreen screen) {
            this.screen = screen;
        }

        public void onClick(DialogInterface dialog, int which) {
            screen.finish();
        }

        public void onCancel(DialogInterface dialog) {
            screen.finish();
        }
    }
}
