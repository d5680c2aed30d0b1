package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class ShowUnknownSourcesDialogRunnable
  implements Runnable
{
  final ApkInstallTask owner;
  
  ShowUnknownSourcesDialogRunnable(ApkInstallTask paramApkInstallTask)
  {
    this.owner = paramApkInstallTask;
  }
  
  @Override
  public void run()
  {
    UnknownSourcesClickListener localUnknownSourcesClickListener = new UnknownSourcesClickListener(this);
    DialogBuilder localDialogBuilder = DialogFactory.newConfirmDialog(this.owner.activity,
      R.string.IDS_UNKNOWN_SOURCES_TITLE, R.string.IDS_UNKNOWN_SOURCES_MESSAGE, localUnknownSourcesClickListener)
      .setPositiveButton(R.string.IDS_UNKNOWN_SOURCES_ENABLE, localUnknownSourcesClickListener)
      .setNegativeButton(R.string.IDS_UNKNOWN_SOURCES_NO_THANKS, localUnknownSourcesClickListener).setCancelable(false);
    this.owner.dialogShowing = true;
    DialogUtil.show(localDialogBuilder.create());
  }
}
