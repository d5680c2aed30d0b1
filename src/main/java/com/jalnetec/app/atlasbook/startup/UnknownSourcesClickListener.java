/*
 * Handles both buttons of the unknown-sources dialog, clearing the dialog flag first. The positive
 * button opens the security settings screen with request code 1, and any other button completes
 * the install task without installing.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class UnknownSourcesClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUnknownSourcesDialogRunnable owner;
  
  UnknownSourcesClickListener(ShowUnknownSourcesDialogRunnable runnable)
  {
    this.owner = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.dialogShowing = false;
    if (which == DialogInterface.BUTTON_POSITIVE)
    {
      this.owner.owner.activity.startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 1);
    }
    else
    {
      this.owner.owner.getHost().complete(this.owner.owner);
    }
  }
}
