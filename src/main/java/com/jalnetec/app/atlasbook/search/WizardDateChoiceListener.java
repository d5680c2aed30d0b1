/*
 * Handles the start-date choice. Item 0 resets the wizard calendar to the current time and labels
 * it with initResults[0]. Any other item opens the date dialog.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import java.util.Calendar;

class WizardDateChoiceListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardDateChoiceListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            wizard.calendar = Calendar.getInstance();
            wizard.setStartLabel(wizard.initResults[which]);
            return;
        } else
        {
            wizard.createDateDialog().show();
            return;
        }
    }
}
