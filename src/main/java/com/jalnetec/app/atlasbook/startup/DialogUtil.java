/*
 * Shows dialogs without crashing when the window token is no longer valid; the BadTokenException
 * is logged instead.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Dialog;
import android.view.WindowManager;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.LogHelper;

class DialogUtil {
    public static void show(Dialog dialog) {
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            LogHelper.Logger.error("SafeShowDialog", e.getLocalizedMessage());
        }
    }

    /**
     * Unwraps the themed dialog and uses the Dialog overload.
     */
    public static void show(ThemedProgressDialog dialog) {
        show(dialog.getDialog());
    }
}
