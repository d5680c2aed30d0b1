/*
 * Checks a date from a DatePickerDialog for the event wizard. A past date is rejected with a
 * message and the wizard is left unchanged. Today or a later date is written into the wizard's
 * calendar, and the date label is refreshed.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class DatePickedListener implements DatePickerDialog.OnDateSetListener
{
    final EventWizardList  wizard;

    DatePickedListener(EventWizardList wizard)
    {
        this.wizard = wizard;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        if (!AddressFormatter.isTodayOrFuture(year, month, dayOfMonth))
        {
            DialogHelper.showMessage(R.string.IDS_SPECIFY_TODAY_OR_FUTURE_DATE, null);
            return;
        } else
        {
            // DatePicker gives zero-based months, which is what Calendar.set expects.
            wizard.calendar.set(year, month, dayOfMonth);
            wizard.updateDateLabel();
            return;
        }
    }
}
