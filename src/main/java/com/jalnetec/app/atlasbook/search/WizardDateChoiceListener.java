package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import java.util.Calendar;

class WizardDateChoiceListener implements DialogInterface.OnClickListener
{
    final EventWizardList  wizard;

    WizardDateChoiceListener(EventWizardList eventwizardlist)
    {
        wizard = eventwizardlist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Choice 0 resets the calendar to now and labels it with initResults[0]. Any other choice
        // opens the date picker instead.
        if (i == 0)
        {
            wizard.calendar = Calendar.getInstance();
            wizard.setStartLabel(wizard.initResults[i]);
            return;
        } else
        {
            wizard.createDateDialog().show();
            return;
        }
    }
}
