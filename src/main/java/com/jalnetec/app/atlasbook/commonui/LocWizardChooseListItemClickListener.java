/*
 * On a row click, rebuilds the filtered favorites from the current search text and passes that
 * list with the clicked position to onPlaceSelected, so the position indexes the filtered list.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class LocWizardChooseListItemClickListener implements AdapterView.OnItemClickListener {
   
   final LocWizardChooseListActivity activity;
   
   LocWizardChooseListItemClickListener(LocWizardChooseListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
      activity.onPlaceSelected(activity.filterPlaces(activity.favorites, activity.searchEdit.getText().toString(), true), index);
   }
   
}
