package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * This button drops the pending rating pick by restoring ratingIndex from unusedIndex.
 */
class WizardCancelConfirmListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardCancelConfirmListener(EventWizardList eventwizardlist)
    {
        wizard = eventwizardlist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        wizard.ratingIndex = wizard.unusedIndex;
    }
}
