/*
 * Handles the stock upgrade confirm dialog after clearing the dialog flag. The positive button
 * tries the install, which may show the unknown-sources dialog instead, and any other button
 * completes the install task.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class UpgradeChoiceClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUpgradeDialogRunnable owner;
  
  UpgradeChoiceClickListener(ShowUpgradeDialogRunnable runnable)
  {
    this.owner = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.dialogShowing = false;
    if (which == DialogInterface.BUTTON_POSITIVE)
    {
      this.owner.owner.installApk();
    }
    else
    {
      this.owner.owner.getHost().complete(this.owner.owner);
    }
  }
}
