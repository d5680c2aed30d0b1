/*
 * Click handler for the choose-list screen; a click on the view it is attached to opens a new
 * favorite.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class LocWizardChooseListClickListener implements View.OnClickListener {

   final LocWizardChooseListActivity activity;

   LocWizardChooseListClickListener(LocWizardChooseListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {

      // The add button starts a new favorite.
      activity.openNewFavorite();
   }
}
