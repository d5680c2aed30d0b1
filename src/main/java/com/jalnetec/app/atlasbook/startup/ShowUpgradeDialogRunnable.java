/*
 * Shows the upgrade prompt for ApkInstallTask on the UI thread. If a server JSON message is
 * stored, its title, text and button labels fill a dialog whose links can be tapped; otherwise a
 * stock confirm dialog is used. Either way the task's dialog flag is set, and what happens next is
 * left to the button listeners.
 */
package com.jalnetec.app.atlasbook.startup;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import org.json.JSONException;
import org.json.JSONObject;

class ShowUpgradeDialogRunnable
  implements Runnable
{
  final ApkInstallTask owner;
  
  ShowUpgradeDialogRunnable(ApkInstallTask task)
  {
    this.owner = task;
  }
  
  @Override
  public void run()
  {
    String jsonMsg = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getAutoUpgradeJsonMsg();
    if (jsonMsg != null)
    {
      try
      {
        JSONObject json = new JSONObject(jsonMsg);
        // Each of the four keys is required; a missing one throws JSONException, which the catch
        // below handles.
        String title = (String)json.get("MessageTitle");
        String text = (String)json.get("MessageText");
        String positiveText = (String)json.get("MessagePos");
        String negativeText = (String)json.get("MessageDec");
        DialogBuilder builder = DialogFactory.newDialog(this.owner.activity, true).setTitle(title)
          .setMessage(Html.fromHtml(text)).setPositiveButton(positiveText, new UpgradeNowClickListener(this))
          .setNegativeButton(negativeText, new UpgradeLaterClickListener(this)).setCancelable(false);
        this.owner.dialogShowing = true;
        // The dialog is shown with builder.show() here so its message view can be fetched and
        // given link movement, which makes links in the HTML text tappable.
        TextView messageView = (TextView)builder.show().findViewById(R.id.message);
        if (messageView != null) {
          messageView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
          Logger.debug("Info", "Error setting the text view to linkable");
        }
      }
      catch (JSONException e)
      {
        Logger.debug("Info", "Exception parsing json upgrade request");
        // A malformed message skips the prompt entirely: the flag is cleared and the install task
        // is completed.
        this.owner.dialogShowing = false;
        this.owner.getHost().complete(this.owner);
      }
    }
    else
    {
      DialogBuilder builder = DialogFactory.newConfirmDialog(this.owner.activity,
        R.string.IDS_INSTALL_REQUEST_TITLE, R.string.IDS_INSTALL_REQUEST_MESSAGE, new UpgradeChoiceClickListener(this)).setCancelable(false);
      this.owner.dialogShowing = true;
      DialogUtil.show(builder.create());
    }
  }
}
