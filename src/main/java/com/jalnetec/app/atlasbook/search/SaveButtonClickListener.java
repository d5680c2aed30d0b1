/*
 * Checks the favorite form when save is pressed. If the form passes, it hands a new SaveRunnable
 * to activity.performAction, along with whether the drop-down type is 1.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

class SaveButtonClickListener implements android.view.View.OnClickListener
{
    final FavoriteDetailActivity  activity;

    SaveButtonClickListener(FavoriteDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // A type of 8 or a stored status of -1 both count as no address entered.
        if (activity.dropDownBtn.getType() == 8 || activity.dropDownBtn.getStoredStatus() == -1)
        {
            AddressFormatter.showToast(activity.getApplicationContext(), activity.getString(R.string.IDS_PLEASE_ENTER_AN_ADDRESS));
            return;
        }
        String phone = activity.phoneEdit.getText().toString().trim();
        // An empty phone number passes. A non-empty one fails if it is longer than 30 characters
        // or if isValidPhoneNumber rejects it; for example, 31 digits fail on length alone.
        if (phone.length() > 30 || phone.length() > 0 && !AddressFormatter.isValidPhoneNumber(phone))
        {
            AddressFormatter.showToast(activity.getApplicationContext(), activity.getString(R.string.IDS_THE_PHONE_NUMBER_ENTERED_IS));
            return;
        }
        boolean flag = activity.dropDownBtn.getType() == 1;
        
        activity.performAction(flag, new SaveRunnable(this));
    }
}
