/*
 * Forwards each list selection index unchanged to the wizard activity's handleListSelection.
 */
package com.jalnetec.app.atlasbook.commonui;

class LocWizardCallback implements ItemSelectionListener {
   
   final LocWizardActivity activity;
   
   LocWizardCallback(LocWizardActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void onItemSelected(final int index)
   {
       activity.handleListSelection(index);
   }
}
