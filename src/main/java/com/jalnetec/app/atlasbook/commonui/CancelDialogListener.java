package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

/**
 * Simple dialog listener that performs no action on click.
 */
class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final LocWizardChooseListActivity activity;

      CancelDialogListener(LocWizardChooseListActivity activity) {
          this.activity = activity;
      }

      /**
       * Nothing runs here; the button only closes the dialog.
       */
      @Override
      public void onClick(DialogInterface dialog, int which) {
          // Do nothing
      }
}
