/*
 * Handles the positive button of the server-described upgrade dialog: it clears the dialog flag,
 * then tries the install, and does not complete the task here.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class UpgradeNowClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUpgradeDialogRunnable owner;
  
  UpgradeNowClickListener(ShowUpgradeDialogRunnable runnable)
  {
    this.owner = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.dialogShowing = false;
    this.owner.owner.installApk();
  }
}
