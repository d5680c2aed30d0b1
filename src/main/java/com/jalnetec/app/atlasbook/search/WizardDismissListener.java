package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * This button drops a pending type pick by restoring typeIndex from the committed unusedCounter.
 */
class WizardDismissListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardDismissListener(EventWizardList eventwizardlist)
    {
        wizard = eventwizardlist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        wizard.typeIndex = wizard.unusedCounter;
    }
}
