/*
 * Runs on the install task's UI handler to show a non-cancelable install error dialog whose button
 * is handled by InstallErrorClickListener. It marks the task's dialog as showing, so onCancel will
 * not retry the install while the dialog is up.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.alvedor.SCHI535.R;

class ShowInstallErrorRunnable
  implements Runnable
{
  final ApkInstallTask owner;
  
  ShowInstallErrorRunnable(ApkInstallTask task)
  {
    this.owner = task;
  }
  
  @Override
  public void run()
  {
    DialogBuilder builder = DialogFactory.newErrorDialog(this.owner.activity,
      R.string.IDS_APP_INSTALL_ERROR_TITLE, R.string.IDS_APP_INSTALL_ERROR_MESSAGE, new InstallErrorClickListener(this)).setCancelable(false);
    this.owner.dialogShowing = true;
    DialogUtil.show(builder.create());
  }
}
