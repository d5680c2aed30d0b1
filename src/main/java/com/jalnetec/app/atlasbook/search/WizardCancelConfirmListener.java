/*
 * Discards the pending ratingIndex by restoring it from unusedIndex, the value that
 * WizardOkListener last committed.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardCancelConfirmListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardCancelConfirmListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        wizard.ratingIndex = wizard.unusedIndex;
    }
}
