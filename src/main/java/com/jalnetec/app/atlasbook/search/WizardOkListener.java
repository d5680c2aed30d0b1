/*
 * Commits the pending ratingIndex into unusedIndex and refreshes the rating label, so a later
 * cancel restores this choice.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardOkListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardOkListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        wizard.unusedIndex = wizard.ratingIndex;
        wizard.updateRatingLabel();
    }
}
