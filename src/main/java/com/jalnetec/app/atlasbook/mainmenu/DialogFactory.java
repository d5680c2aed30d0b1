/*
 * Builds the main activity's dialogs by id; only id 1 is known, an exit confirmation with Yes and
 * No buttons.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.alvedor.SCHI535.R;

public class DialogFactory {
    MainViewActivity activity;

    public DialogFactory(MainViewActivity activity) {
        this.activity = activity;
    }

    public Dialog createDialog(int id) {
        ManagedDialog dialog;
        switch (id) {
            // Yes calls the activity's exitApp through PositiveClickListener; No cancels the
            // dialog through NegativeClickListener.
            case 1:
                DialogBuilder builder = com.jalnetec.app.util.DialogFactory.createBuilder(this.activity, false);
                builder.setMessage(this.activity.getString(R.string.IDS_EXIT_PRODNAME))

                        .setPositiveButton(R.string.IDS_YES, new PositiveClickListener(this)).setNegativeButton(R.string.IDS_NO, new NegativeClickListener(this));
                dialog = builder.create();
                break;
            default:
                // Any other id yields null, which the caller has to handle.
                dialog = null;
        }

        return dialog;
    }
}
