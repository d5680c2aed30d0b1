package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Cancelling the rating dialog drops the pending pick by restoring ratingIndex from unusedIndex.
 */
class WizardCancelListener implements DialogInterface.OnCancelListener
{
    final EventWizardList  wizard;

    WizardCancelListener(EventWizardList eventwizardlist)
    {
        wizard = eventwizardlist;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        wizard.ratingIndex = wizard.unusedIndex;
    }
}
