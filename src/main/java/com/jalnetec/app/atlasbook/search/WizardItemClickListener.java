/*
 * Maps the first three wizard rows to their dialogs: row 0 opens the start dialog, row 1 the type
 * dialog and row 2 the rating dialog. Any other position does nothing.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class WizardItemClickListener implements AdapterView.OnItemClickListener
{
    final EventWizardList  wizard;

    WizardItemClickListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (position == 0)
        {
            wizard.createStartDialog().show();
        } else
        {
            if (position == 1)
            {
                wizard.createTypeDialog().show();
                return;
            }
            if (position == 2)
            {
                wizard.createRatingDialog().show();
                return;
            }
        }
    }
}
