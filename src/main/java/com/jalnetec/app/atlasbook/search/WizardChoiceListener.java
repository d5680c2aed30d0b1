package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Stores the rating pick only in ratingIndex until OK commits it.
 */
class WizardChoiceListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardChoiceListener(EventWizardList eventwizardlist)
    {
        wizard = eventwizardlist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        wizard.ratingIndex = i;
    }
}
