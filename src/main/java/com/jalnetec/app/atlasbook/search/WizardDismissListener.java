/*
 * Undoes a pending type choice by restoring typeIndex from unusedCounter, the value that
 * WizardConfirmListener last committed.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class WizardDismissListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardDismissListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        wizard.typeIndex = wizard.unusedCounter;
    }
}
