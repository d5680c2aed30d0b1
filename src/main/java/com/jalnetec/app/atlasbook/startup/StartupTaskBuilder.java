/*
 * Builds the ordered list of startup tasks on a TaskHost and keeps the network global listener
 * chosen while doing so. addTasks schedules an init task and a ReadyCheckTask, which later calls
 * buildTaskList with the mode it settles on. Mode 0 schedules the full list with all fileset
 * downloads. Mode 1 schedules a shorter list that adds fileset downloads only when
 * isFilesetBlocked reports them needed, and any other mode schedules nothing. Tasks that depend on
 * each other share instances.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBGlobalListener;

public class StartupTaskBuilder
{
  /**
   * Static, so it is shared app-wide. buildTaskList overwrites it with the GUID request task's
   * listener in modes 0 and 1, and ReadyCheckTask may set it before that.
   */
  private static NBGlobalListener listener;
  
  public static NBGlobalListener getListener()
  {
    return listener;
  }
  
  /**
   * Seeds the host with the first two tasks; the rest of the list is scheduled later by
   * ReadyCheckTask.
   */
  public static void addTasks(int mode, TaskHost host)
  {
    host.schedule(new InitTask(host));
    host.schedule(new ReadyCheckTask(host, mode));
  }
  
  /**
   * Schedules only the privacy setting task, without the ready check, so no further list is built
   * from this call.
   */
  public static void addBaseTasks(TaskHost host)
  {
    host.schedule(new PrivacySettingTask(host));
  }
  
  public static void setListener(NBGlobalListener globalListener)
  {
    listener = globalListener;
  }
  
  static void buildTaskList(int mode, TaskHost host)
  {
    switch (mode)
    {
    case 0: 
    {
      Logger.debug("StartupTaskBuilder", "==== STARTUP_FTT ====");
      if (DebugFlags.isTestModeEnabled() && !"prod".equalsIgnoreCase("prod"))
      {
        host.schedule(new ServerSwitcher(host.getActivity(), host, false));
      }
      // Created early but scheduled later. Its PrepareTask is linked below before any fileset task
      // is scheduled.
      PrepareWaitTask prepareWaitTask = new PrepareWaitTask(host);
      host.schedule(new ApplicationSetupTask(host, AppContext.getInstance().getContext().getApplicationContext()));
      host.schedule(new SettingsLoadTask(host));
      host.schedule(new ShortcutTask(host));
      host.schedule(new LocaleInitTask(host));
      // Kept in a local so its global listener can be stored and the same instance passed to
      // FeatureStartupTask at the end.
      GuidRequestTask guidRequestTask = new GuidRequestTask(host);
      host.schedule(guidRequestTask);
      listener = guidRequestTask.getGlobalListener();
      host.schedule(new SupportLanguageTask(host));
      host.schedule(new PreferenceMigrationTask(host));
      host.schedule(new ConfigLoadTask(host));
      host.schedule(new PrivacySettingTask(host));
      host.schedule(new NetworkSettingTask(host));
      ListFeatureTask listFeatureTask = new ListFeatureTask(host);
      host.schedule(listFeatureTask);
      // One server message download task feeds the message, status, notice, motd and service
      // tasks, and it is scheduled before all of them.
      ServerMsgDownloadTask serverMsgDownloadTask = new ServerMsgDownloadTask(host);
      host.schedule(serverMsgDownloadTask);
      host.schedule(new ServerMessageTask(host, serverMsgDownloadTask, true));
      host.schedule(new OptinTask(host));
      host.schedule(new ServerStatusTask(host, serverMsgDownloadTask));
      host.schedule(prepareWaitTask);
      host.schedule(new PurchaseTask(host, listFeatureTask));
      host.schedule(new DeclinableStatusMessageTask(host, serverMsgDownloadTask, true));
      host.schedule(new ServerNoticeTask(host, serverMsgDownloadTask, true));
      host.schedule(new MotdTask(host, serverMsgDownloadTask, true));
      host.schedule(new ServiceTask(host, serverMsgDownloadTask));
      host.schedule(new NavigationSetupTask(host));
      host.schedule(new ContentInitTask(host));
      host.schedule(new LegacyMigrationTask(host));
      // All fileset downloads share this PrepareTask, which is linked back to the wait task so
      // each refers to the other.
      PrepareTask prepareTask = new PrepareTask(prepareWaitTask);
      prepareWaitTask.setPrepareTask(prepareTask);
      host.schedule(new FilesetDownloadTask(host, FilesetType.DATA, prepareTask));
      host.schedule(new FilesetDownloadTask(host, FilesetType.IMAGES, prepareTask));
      host.schedule(new FilesetDownloadTask(host, FilesetType.VOICES, prepareTask));
      host.schedule(new FilesetDownloadTask(host, FilesetType.GUIDANCE_CONFIG, prepareTask));
      host.schedule(new FilesetDownloadTask(host, FilesetType.GUIDANCE_FONT, prepareTask));
      host.schedule(new FilesetDownloadTask(host, FilesetType.CUSTOMPOI, prepareTask));
      // The POI extension fileset is added only when its debug flag is on.
      if (DebugFlags.poiExtensionEnabled)
      {
        host.schedule(new FilesetDownloadTask(host, FilesetType.POIEXT, prepareTask));
      }
      host.schedule(new FontDownloadTask(host));
      host.schedule(new ToolTask(host));
      host.schedule(new FeatureStartupTask(host, prepareTask, guidRequestTask));
      host.schedule(new PrivacyTask(host, 1));
      host.schedule(new FinishTask(host));
      // The APK install task is scheduled last in both lists.
      host.schedule(new ApkInstallTask(host));
      break;
    }
    case 1: 
    {
      Logger.debug("StartupTaskBuilder", "==== STARTUP_NORMAL ====");
      PrepareWaitTask prepareWaitTask = new PrepareWaitTask(host);
      host.schedule(new SettingsLoadTask(host));
      host.schedule(new ShortcutTask(host));
      GuidRequestTask guidRequestTask = new GuidRequestTask(host);
      host.schedule(guidRequestTask);
      listener = guidRequestTask.getGlobalListener();
      host.schedule(prepareWaitTask);
      // Stays null when filesets are not blocked, and no fileset download task is then scheduled.
      // In this mode FeatureStartupTask is given null either way.
      PrepareTask prepareTask;
      if (isFilesetBlocked())
      {
        Logger.debug("StartupTaskBuilder", "[buildTaskList]FilesetStatusDownloadTask blocked!");
        prepareTask = new PrepareTask(prepareWaitTask);
        prepareWaitTask.setPrepareTask(prepareTask);
        host.schedule(new FilesetDownloadTask(host, FilesetType.LANGUAGE, prepareTask));
      }
      else
      {
        prepareTask = null;
      }
      host.schedule(new ConfigLoadTask(host));
      host.schedule(new NetworkSettingTask(host));
      host.schedule(new ServerSetupTask(host));
      host.schedule(new ConfigCheckTask(host));
      ListFeatureTask listFeatureTask = new ListFeatureTask(host);
      host.schedule(listFeatureTask);
      host.schedule(new OptinTask(host));
      host.schedule(new PurchaseTask(host, listFeatureTask));
      host.schedule(new NavigationSetupTask(host));
      host.schedule(new ContentInitTask(host));
      host.schedule(new LegacyMigrationTask(host));
      // Checked again rather than reusing the earlier result, so the preferences are read a second
      // time.
      if (isFilesetBlocked())
      {
        Logger.debug("StartupTaskBuilder", "[buildTaskList]FilesetStatusDownloadTask blocked!");
        host.schedule(new FilesetDownloadTask(host, FilesetType.DATA, prepareTask));
        host.schedule(new FilesetDownloadTask(host, FilesetType.IMAGES, prepareTask));
        host.schedule(new FilesetDownloadTask(host, FilesetType.VOICES, prepareTask));
        host.schedule(new FilesetDownloadTask(host, FilesetType.GUIDANCE_CONFIG, prepareTask));
        host.schedule(new FilesetDownloadTask(host, FilesetType.GUIDANCE_FONT, prepareTask));
        host.schedule(new FilesetDownloadTask(host, FilesetType.CUSTOMPOI, prepareTask));
        if (DebugFlags.poiExtensionEnabled)
        {
          host.schedule(new FilesetDownloadTask(host, FilesetType.POIEXT, prepareTask));
        }
      }
      host.schedule(new FontDownloadTask(host));
      host.schedule(new FeatureStartupTask(host, null, guidRequestTask));
      host.schedule(new FinishTask(host));
      host.schedule(new ApkInstallTask(host));
      break;
    }
    default: 
      break;
    }
  }
  
  /**
   * True when a fileset download is pending or the fileset setup has not finished. For example,
   * needsFilesetDownload false with isFilesetFinished false still gives true.
   */
  private static boolean isFilesetBlocked()
  {
    Context context = AppContext.getInstance().getContext();
    return AppPreferences2.getInstance(context).needsFilesetDownload() || !AppPreferences2.getInstance(context).isFilesetFinished();
  }
}
