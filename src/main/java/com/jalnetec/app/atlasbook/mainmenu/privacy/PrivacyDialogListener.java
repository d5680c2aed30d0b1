package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;

/**
 * The buttons of the privacy dialogs. In the options dialog a choice selects its option and OK
 * sends it; Allow in the ask prompt and OK in the deny notice complete the check (1); Deny in
 * the ask prompt reports 11; Cancel in the options dialog reports a cancel (0).
 */
class PrivacyDialogListener implements DialogInterface.OnClickListener {
    final PrivacyManager manager;
    final int action;

    PrivacyDialogListener(PrivacyManager manager, int action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case PrivacyManager.DIALOG_OPTIONS:
                if (which >= 0) {
                    this.manager.setSelectedValue(this.manager.options[which]);
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    dialog.dismiss();
                    this.manager.submit();
                }
                break;
            case PrivacyManager.DIALOG_ASK:
                this.manager.setSelectedValue("PRIVACY_VALUE_ALLOW");
                this.manager.report(1);
                break;
            case PrivacyManager.DIALOG_DENY:
                this.manager.report(1);
                break;
            case 11:
                this.manager.report(11);
                break;
            default:
                this.manager.cancel();
                this.manager.report(0);
                break;
        }
    }
}
