/*
 * Shows the non-cancelable dialog that asks the user to allow installs from unknown sources, with
 * one UnknownSourcesClickListener handling both the enable and no-thanks buttons. Flagging the
 * task's dialog as showing stops onCancel from starting the install again while the user decides.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class ShowUnknownSourcesDialogRunnable
  implements Runnable
{
  final ApkInstallTask owner;
  
  ShowUnknownSourcesDialogRunnable(ApkInstallTask task)
  {
    this.owner = task;
  }
  
  @Override
  public void run()
  {
    UnknownSourcesClickListener listener = new UnknownSourcesClickListener(this);
    DialogBuilder builder = DialogFactory.newConfirmDialog(this.owner.activity,
      R.string.IDS_UNKNOWN_SOURCES_TITLE, R.string.IDS_UNKNOWN_SOURCES_MESSAGE, listener)
      .setPositiveButton(R.string.IDS_UNKNOWN_SOURCES_ENABLE, listener)
      .setNegativeButton(R.string.IDS_UNKNOWN_SOURCES_NO_THANKS, listener).setCancelable(false);
    this.owner.dialogShowing = true;
    DialogUtil.show(builder.create());
  }
}
