/*
 * Does the same reset as WizardCancelConfirmListener, but on cancel instead of on a button:
 * ratingIndex goes back to unusedIndex.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardCancelListener implements DialogInterface.OnCancelListener
{
    final EventWizardList  wizard;

    WizardCancelListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        wizard.ratingIndex = wizard.unusedIndex;
    }
}
