package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;
import android.content.Intent;

class UnknownSourcesClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUnknownSourcesDialogRunnable owner;
  
  UnknownSourcesClickListener(ShowUnknownSourcesDialogRunnable paramShowUnknownSourcesDialogRunnable)
  {
    this.owner = paramShowUnknownSourcesDialogRunnable;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.owner.dialogShowing = false;
    // -1 is the positive button
    if (paramInt == -1)
    {
      Intent localIntent = new Intent("android.settings.SECURITY_SETTINGS");
      this.owner.owner.activity.startActivityForResult(localIntent, 1);
    }
    else
    {
      TaskHost localTaskHost = this.owner.owner.getHost();
      ApkInstallTask localApkInstallTask = this.owner.owner;
      localTaskHost.complete(localApkInstallTask);
    }
  }
}
