/*
 * Tracks the highlighted row by resolving it to a favorites entry, keeping that entry's text for
 * copying and recording its index in lastRequestCode.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.nb.data.Place;

class LocWizardChooseListSelectionListener implements AdapterView.OnItemSelectedListener {

   final LocWizardChooseListActivity activity;

   LocWizardChooseListSelectionListener(LocWizardChooseListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
      int selectedIndex = index;

      // With a local filter active, rows map to favorites indices. Example: positionMap {4, 7} and
      // row 1 select favorites entry 7.
      if (activity.positionMap != null) { // using local filter
         selectedIndex = activity.positionMap[index];
      }

      final Place place = (Place) activity.favorites.get(selectedIndex);
      if (place != null) {
         if (place instanceof FavoritePlace) {
            activity.copyText = ((FavoritePlace) place).getCopyText();
         }
         else if (place.getPhoneNumberCount() > 0) {
            // A plain place contributes its first phone number; a place with no phone number
            // leaves copyText at its previous value.
            activity.copyText = place.getPhoneNumber(0).toString();
         }
      }

      activity.lastRequestCode = selectedIndex;
   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
      activity.copyText = "";
      activity.lastRequestCode = -1;
   }
}
