/*
 * Handles a choice in the country dialog. The which index selects a code from the activity's
 * countryCodes. That code is saved as the default only when dontShowAgain is set, and it is then
 * passed to the location handler before the activity finishes.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

class CountrySelectClickListener implements DialogInterface.OnClickListener {
   
   final CountrySelectActivity activity;
   
   CountrySelectClickListener(CountrySelectActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (activity.dontShowAgain) {
         AppPreferences2.getInstance(activity).setApp2AppDefaultCountry(activity.countryCodes[which]);
      }
      
      AppContext.getInstance().getLocationHandler().selectCountry(activity.countryCodes[which]);
      
      activity.finish();
   }
}
