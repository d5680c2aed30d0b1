package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row 0 opens the start-date dialog, row 1 the type dialog and row 2 the rating dialog. Any other
 * row does nothing.
 */
class WizardItemClickListener implements AdapterView.OnItemClickListener
{
    final EventWizardList  wizard;

    WizardItemClickListener(EventWizardList eventwizardlist)
    {
        wizard = eventwizardlist;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if (i == 0)
        {
            wizard.createStartDialog().show();
        } else
        {
            if (i == 1)
            {
                wizard.createTypeDialog().show();
                return;
            }
            if (i == 2)
            {
                wizard.createRatingDialog().show();
                return;
            }
        }
    }
}
