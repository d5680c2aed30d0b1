/*
 * On cancel, restores typeIndex from unusedCounter, which drops any type picked since the last
 * confirm.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardRevertListener implements DialogInterface.OnCancelListener
{
    final EventWizardList  wizard;

    WizardRevertListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        wizard.typeIndex = wizard.unusedCounter;
    }
}
