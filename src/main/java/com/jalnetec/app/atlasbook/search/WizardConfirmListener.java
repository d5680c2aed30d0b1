/*
 * Commits the pending typeIndex into unusedCounter and refreshes the type label;
 * WizardDismissListener and WizardRevertListener restore typeIndex from that value.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardConfirmListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardConfirmListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        wizard.unusedCounter = wizard.typeIndex;
        wizard.updateTypeLabel();
    }
}
