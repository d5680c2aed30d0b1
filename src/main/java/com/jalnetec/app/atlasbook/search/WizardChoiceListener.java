/*
 * Records the clicked item as the pending ratingIndex, which is kept only when WizardOkListener
 * copies it into unusedIndex.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardChoiceListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardChoiceListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        wizard.ratingIndex = which;
    }
}
