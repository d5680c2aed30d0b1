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
  
  ShowUpgradeDialogRunnable(ApkInstallTask paramApkInstallTask)
  {
    this.owner = paramApkInstallTask;
  }
  
  @Override
  public void run()
  {
    String str1 = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getAutoUpgradeJsonMsg();
    if (str1 != null)
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(str1);
        String str2 = (String)localJSONObject.get("MessageTitle");
        String str3 = (String)localJSONObject.get("MessageText");
        String str4 = (String)localJSONObject.get("MessagePos");
        String str5 = (String)localJSONObject.get("MessageDec");
        DialogBuilder localDialogBuilder = DialogFactory.newDialog(this.owner.activity, true).setTitle(str2)
          .setMessage(Html.fromHtml(str3)).setPositiveButton(str4, new UpgradeNowClickListener(this))
          .setNegativeButton(str5, new UpgradeLaterClickListener(this)).setCancelable(false);
        this.owner.dialogShowing = true;
        TextView localTextView = (TextView)localDialogBuilder.show().findViewById(R.id.message);
        if (localTextView != null) {
          localTextView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
          Logger.debug("Info", "Error setting the text view to linkable");
        }
      }
      catch (JSONException localJSONException)
      {
        Logger.debug("Info", "Exception parsing json upgrade request");
        this.owner.dialogShowing = false;
        this.owner.getHost().complete(this.owner);
      }
    }
    else
    {
      DialogBuilder localDialogBuilder = DialogFactory.newConfirmDialog(this.owner.activity,
        R.string.IDS_INSTALL_REQUEST_TITLE, R.string.IDS_INSTALL_REQUEST_MESSAGE, new UpgradeChoiceClickListener(this)).setCancelable(false);
      this.owner.dialogShowing = true;
      DialogUtil.show(localDialogBuilder.create());
    }
  }
}
