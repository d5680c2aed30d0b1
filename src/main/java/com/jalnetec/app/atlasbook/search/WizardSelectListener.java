package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Records the type pick as pending only; nothing is committed until confirm.
 */
class WizardSelectListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardSelectListener(EventWizardList eventwizardlist)
    {
        wizard = eventwizardlist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        wizard.typeIndex = i;
    }
}
