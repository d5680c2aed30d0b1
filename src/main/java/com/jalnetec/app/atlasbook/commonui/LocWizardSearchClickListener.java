/*
 * Starts geocoding the typed address, and uses the wizard's stored place instead when one exists
 * and matches.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

class LocWizardSearchClickListener implements View.OnClickListener {
   
   final LocWizardActivity activity;
   
   LocWizardSearchClickListener(LocWizardActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onClick(View view) {
      final String addr = activity.searchText.getText().toString().trim();
      Place p;
      Location loc;
      
      // Input that is blank or only whitespace just shows a prompt.
      if (addr.length() == 0) {
         AddressFormatter.showMessage(activity, R.string.IDS_PLEASE_ENTER_AN_ADDRESS);
      }
      else {
         p = activity.resultBuilder.getPlace(activity.wizardType);
         loc = new Location();
         if (p != null) {
            loc = activity.resultBuilder.getPlace(activity.wizardType).getLocation();
         }
         else {
            loc.setLatLon(0.0D, 0.0D);
         }

         // A 0,0 location, which includes the case with no stored place, counts as having no
         // location, so the typed text is geocoded.
         if (loc.getLongitude() == 0.0D && loc.getLatitude() == 0.0D) {
            activity.geocodeAddress(addr);
         }
         else {
            // geocode
            final String text = AddressFormatter.format(activity.resultBuilder
                  .getPlace(activity.wizardType));

            // The stored place's formatted address is used only when the typed text contains it.
            // Example: typed "12 Main St, Springfield" with formatted "Main St" geocodes "Main
            // St".
            if (text == null || text.equals("") || !addr.contains(text)) {
               activity.geocodeAddress(addr);
            }
            else {
               activity.geocodeAddress(text);
            }
         }
      }
   }
}
