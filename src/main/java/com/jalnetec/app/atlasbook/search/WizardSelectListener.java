/*
 * Stores the clicked index as the pending typeIndex, which WizardConfirmListener commits and the
 * dismiss and cancel handlers revert.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardSelectListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardSelectListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        wizard.typeIndex = which;
    }
}
