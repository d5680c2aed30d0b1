package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class LocWizardChooseListClickListener implements View.OnClickListener {

   final LocWizardChooseListActivity activity;

   LocWizardChooseListClickListener(LocWizardChooseListActivity o) {
      activity = o;
   }

   @Override
   public void onClick(View v) {

      // Any click closes the list through finish2.
      activity.finish2();
   }
}
