package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class UpgradeChoiceClickListener
  implements DialogInterface.OnClickListener
{
  final ShowUpgradeDialogRunnable owner;
  
  UpgradeChoiceClickListener(ShowUpgradeDialogRunnable paramShowUpgradeDialogRunnable)
  {
    this.owner = paramShowUpgradeDialogRunnable;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.owner.owner.dialogShowing = false;
    // -1 is the positive button
    if (paramInt == -1)
    {
      this.owner.owner.installApk();
    }
    else
    {
      TaskHost localTaskHost = this.owner.owner.getHost();
      ApkInstallTask localApkInstallTask = this.owner.owner;
      localTaskHost.complete(localApkInstallTask);
    }
  }
}
