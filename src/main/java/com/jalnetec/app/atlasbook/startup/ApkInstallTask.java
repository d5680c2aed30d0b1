/*
 * Startup task that installs a downloaded upgrade APK. execute calls prepareDownload first; if
 * that starts a FileDownloader, the task completes at once. Otherwise a complete local file with a
 * version other than the installed one leads to the upgrade dialog, and a same-version file is
 * deleted along with its stored upgrade settings. Dialogs are posted to the main thread through
 * onError step codes, and the dialogShowing and launched fields decide what onCancel does.
 */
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
  /**
   * The dialog runnables set this when their dialog appears and the click listeners clear it.
   * While it is true, onCancel does nothing.
   */
  boolean dialogShowing;
  /**
   * Becomes true once the install intent is started. After that, onCancel shows the install error
   * dialog instead of trying the install again.
   */
  private boolean launched = false;
  /**
   * Bound to the activity's main looper, so the dialog runnables run on the UI thread whatever
   * thread calls onError.
   */
  private Handler uiHandler;
  
  ApkInstallTask(TaskHost host)
  {
    super(new ApkInstallCondition(), host);
    this.dialogShowing = false;
    this.activity = host.getActivity();
    this.uiHandler = new Handler(this.activity.getMainLooper());
  }
  
  /**
   * A file counts as valid only when the path, URL and expected size are all stored and the file
   * on disk has exactly that length.
   */
  private boolean hasValidLocalFile()
  {
    String filePath = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFilePath();
    String url = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeUrl();
    long fileSize = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFileSize();
    if ((filePath != null) && (fileSize != -1L) && (url != null))
    {
      File file = new File(filePath);
      if ((file.exists()) && (file.length() == fileSize))
      {
        Logger.debug("Info", "We have a good file to install");
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns true when a download was started. A stored size of -1 with a URL means a fresh
   * download, and any old file is deleted and its path cleared first. With a known size, a
   * 3,000,000-byte file against an expected 5,000,000 is resumed, while an exact match returns
   * false. No path, outside the fresh-download case, also returns false.
   */
  private boolean prepareDownload()
  {
    boolean downloadStarted = true;
    String filePath = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFilePath();
    String url = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeUrl();
    long fileSize = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFileSize();
    if ((fileSize == -1L) && (url != null))
    {
      if (filePath != null)
      {
        Logger.debug("Info", "Old OTA file exists.  Attempting to delete " + filePath);
        AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeFilePath(null);
        File file = new File(filePath);
        if (file.exists()) {
          file.delete();
        }
      }
      new FileDownloader().execute(new String[] { url });
    }
    else if (filePath != null)
    {
      File file = new File(filePath);
      if ((file.exists()) && (file.length() == fileSize))
      {
        Logger.debug("Info", "We have a good file to install");
        downloadStarted = false;
      }
      else
      {
        Logger.debug("Info", "Resuming a local file(" + filePath + ") Local size = " + file.length() + " Remote size = " + fileSize);
        new FileDownloader().execute(new String[] { url });
      }
    }
    else
    {
      downloadStarted = false;
    }
    return downloadStarted;
  }
  
  private void showInstallDialog()
  {
    onError(1, null);
  }
  
  /**
   * When unknown-source installs are off, only the dialog requested by canInstallUnknownApps
   * appears. Otherwise the APK at apkPath goes to the system installer as a file URI, the launch
   * is recorded and event 30032 is dispatched. The task is not completed here.
   */
  final void installApk()
  {
    if (canInstallUnknownApps())
    {
      Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
      intent.setData(Uri.fromFile(new File(this.apkPath)));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      this.activity.startActivity(intent);
      this.launched = true;
      AppContext.getInstance().dispatch(30032, null, null);
    }
  }
  
  private boolean canInstallUnknownApps()
  {
    boolean allowed = false;
    int nonMarketApps;
    try
    {
      nonMarketApps = Settings.Secure.getInt(this.activity.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS) == 1 ? 1 : 0;
    }
    catch (Settings.SettingNotFoundException e)
    {
      e.printStackTrace();
      // a missing setting is treated as allowed
      nonMarketApps = 1;
    }
    // A setting of 0 posts the unknown-sources dialog through step 2 and returns false, so
    // installApk stops.
    if (nonMarketApps == 0)
    {
      Logger.debug("Info", "No setting for non market apps, requesting to set");
      onError(2, null);
    }
    else
    {
      allowed = true;
    }
    return allowed;
  }
  
  @Override
  public void onError(int step, NBException exception)
  {
    // Each step posts a dialog runnable to the main-thread handler: 1 is the upgrade prompt, 2 the
    // unknown-sources request and 3 the install error. Other values are ignored, and the exception
    // is unused.
    switch (step)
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
    // Ignored while a dialog is up. Before the installer has launched, a cancel retries the
    // install; after that, it shows the error dialog.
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
    // When a download has just started, the task completes right away without waiting for it to
    // finish.
    if (prepareDownload())
    {
      getHost().complete(this);
    }
    else
    {
      String filePath = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getUpgradeFilePath();
      String installedVersion = AppPreferences2.getInstance(AppContext.getInstance().getContext()).getAppVersionNum();
      String fileVersion = UiUtils.extractVersion(UiUtils.getFileNameFromUrl(filePath));
      if (hasValidLocalFile())
      {
        // the downloaded package is the version already running
        if (installedVersion.equals(fileVersion))
        {
          AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeFilePath(null);
          AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeFileSize(-1L);
          AppPreferences2.getInstance(AppContext.getInstance().getContext()).setUpgradeUrl(null);
          File file = new File(filePath);
          if (file.exists()) {
            file.delete();
          }
          getHost().complete(this);
        }
        else
        {
          // Only this branch sets apkPath and leaves the task uncompleted; the upgrade dialog's
          // listeners decide what follows.
          this.apkPath = filePath;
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
