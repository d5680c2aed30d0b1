package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

import java.io.File;

public class ApkInstallTask
  extends BaseTask
{
  public static final int STATE_ERROR = 3;
  public static final int STATE_OK = 2;
  public static final int STATE_REQUEST = 1;
  public static final int STATE_RETRY = 1;
  public static final int STATE_UNKNOWN_SOURCES = 2;
  public String apkPath;
  Activity activity;
  boolean dialogShowing;
  private boolean launched = false;
  private Handler uiHandler;
  
  ApkInstallTask(TaskHost paramTaskHost)
  {
    super(new AlwaysAllowedCondition2(), paramTaskHost);
    this.dialogShowing = false;
    this.activity = paramTaskHost.getActivity();
    this.uiHandler = new Handler(this.activity.getMainLooper());
  }
  
  private boolean hasValidLocalFile()
  {
    String str1 = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFilePath();
    String str2 = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeUrl();
    long l = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFileSize();
    if ((str1 != null) && (l != -1L) && (str2 != null))
    {
      File localFile = new File(str1);
      if ((localFile.exists()) && (localFile.length() == l))
      {
        Logger.debug("Info", "We have a good file to install");
        return true;
      }
    }
    return false;
  }
  
  private boolean prepareDownload()
  {
    boolean bool = true;
    String str1 = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFilePath();
    String str2 = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeUrl();
    long l = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFileSize();
    if ((l == -1L) && (str2 != null))
    {
      if (str1 != null)
      {
        Logger.debug("Info", "Old OTA file exists.  Attempting to delete " + str1);
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeFilePath(null);
        File localFile = new File(str1);
        if (localFile.exists()) {
          localFile.delete();
        }
      }
      new FileDownloader().execute(new String[] { str2 });
    }
    else if (str1 != null)
    {
      File localFile = new File(str1);
      if ((localFile.exists()) && (localFile.length() == l))
      {
        Logger.debug("Info", "We have a good file to install");
        bool = false;
      }
      else
      {
        Logger.debug("Info", "Resuming a local file(" + str1 + ") Local size = " + localFile.length() + " Remote size = " + l);
        new FileDownloader().execute(new String[] { str2 });
      }
    }
    else
    {
      bool = false;
    }
    return bool;
  }
  
  private void showInstallDialog()
  {
    onError(1, null);
  }
  
  final void installApk()
  {
    if (canInstallUnknownApps())
    {
      Intent localIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
      localIntent.setData(Uri.fromFile(new File(this.apkPath)));
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.activity.startActivity(localIntent);
      this.launched = true;
      AppContext.getInstance().dispatch(30032, null, null);
    }
  }
  
  private boolean canInstallUnknownApps()
  {
    boolean bool = false;
    int i;
    try
    {
      i = Settings.Secure.getInt(this.activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1 ? 1 : 0;
    }
    catch (Settings.SettingNotFoundException localSettingNotFoundException)
    {
      localSettingNotFoundException.printStackTrace();
      // a missing setting is treated as allowed
      i = 1;
    }
    if (i == 0)
    {
      Logger.debug("Info", "No setting for non market apps, requesting to set");
      onError(2, null);
    }
    else
    {
      bool = true;
    }
    return bool;
  }
  
  @Override
  public void onError(int paramInt, NBException paramNBException)
  {
    switch (paramInt)
    {
    case 1: 
      this.uiHandler.post(new ShowUpgradeDialogRunnable(this));
      break;
    case 2: 
      this.uiHandler.post(new ShowUnknownSourcesDialogRunnable(this));
      break;
    case 3: 
      this.uiHandler.post(new ShowInstallErrorRunnable(this));
      break;
    default: 
      break;
    }
  }
  
  @Override
  public void onCancel()
  {
    if (!this.dialogShowing)
    {
      if (!this.launched) {
        installApk();
      } else {
        onError(3, null);
      }
    }
  }
  
  @Override
  public void execute()
  {
    if (prepareDownload())
    {
      getHost().complete(this);
    }
    else
    {
      String str1 = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFilePath();
      String str2 = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getAppVersionNum();
      String str4 = UiUtils.extractVersion(UiUtils.getFileNameFromUrl(str1));
      if (hasValidLocalFile())
      {
        // the downloaded package is the version already running
        if (str2.equals(str4))
        {
          AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeFilePath(null);
          AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeFileSize(-1L);
          AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeUrl(null);
          File localFile = new File(str1);
          if (localFile.exists()) {
            localFile.delete();
          }
          getHost().complete(this);
        }
        else
        {
          this.apkPath = str1;
          showInstallDialog();
        }
      }
      else
      {
        getHost().complete(this);
      }
    }
  }
}
