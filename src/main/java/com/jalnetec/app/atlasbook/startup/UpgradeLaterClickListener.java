/*
 * Handles the negative button of the server-described upgrade dialog: it clears the dialog flag
 * and completes the install task, skipping the install.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class UpgradeLaterClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUpgradeDialogRunnable owner;
  
  UpgradeLaterClickListener(ShowUpgradeDialogRunnable runnable)
  {
    this.owner = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.dialogShowing = false;
    this.owner.owner.getHost().complete(this.owner.owner);
  }
}
