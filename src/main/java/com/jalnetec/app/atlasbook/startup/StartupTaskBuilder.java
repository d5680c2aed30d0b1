package com.jalnetec.app.atlasbook.startup;

import android.content.Context;

import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBGlobalListener;

public class StartupTaskBuilder
{
  private static NBGlobalListener listener;
  
  public static NBGlobalListener getListener()
  {
    return listener;
  }
  
  public static void addTasks(int paramInt, TaskHost paramTaskHost)
  {
    InitTask localInitTask = new InitTask(paramTaskHost);
    paramTaskHost.schedule(localInitTask);
    ReadyCheckTask localReadyCheckTask = new ReadyCheckTask(paramTaskHost, paramInt);
    paramTaskHost.schedule(localReadyCheckTask);
  }
  
  public static void addBaseTasks(TaskHost paramTaskHost)
  {
    PrivacySettingTask localPrivacySettingTask = new PrivacySettingTask(paramTaskHost);
    paramTaskHost.schedule(localPrivacySettingTask);
  }
  
  public static void setListener(NBGlobalListener paramNBGlobalListener)
  {
    listener = paramNBGlobalListener;
  }
  
  static void buildTaskList(int paramInt, TaskHost paramTaskHost)
  {
    switch (paramInt)
    {
    case 0: 
    {
      Logger.debug("StartupTaskBuilder", "==== STARTUP_FTT ====");
      if (DebugFlags.isTestModeEnabled() && !"prod".equalsIgnoreCase("prod"))
      {
        ServerSwitcher localServerSwitcher = new ServerSwitcher(paramTaskHost.getActivity(), paramTaskHost, false);
        paramTaskHost.schedule(localServerSwitcher);
      }
      PrepareWaitTask localPrepareWaitTask1 = new PrepareWaitTask(paramTaskHost);
      Context localContext1 = AppContext.getInstance().getContext().getApplicationContext();
      ApplicationSetupTask localApplicationSetupTask = new ApplicationSetupTask(paramTaskHost, localContext1);
      paramTaskHost.schedule(localApplicationSetupTask);
      SettingsLoadTask localSettingsLoadTask1 = new SettingsLoadTask(paramTaskHost);
      paramTaskHost.schedule(localSettingsLoadTask1);
      ShortcutTask localShortcutTask1 = new ShortcutTask(paramTaskHost);
      paramTaskHost.schedule(localShortcutTask1);
      LocaleInitTask localLocaleInitTask = new LocaleInitTask(paramTaskHost);
      paramTaskHost.schedule(localLocaleInitTask);
      GuidRequestTask localGuidRequestTask1 = new GuidRequestTask(paramTaskHost);
      paramTaskHost.schedule(localGuidRequestTask1);
      listener = localGuidRequestTask1.getGlobalListener();
      SupportLanguageTask localSupportLanguageTask = new SupportLanguageTask(paramTaskHost);
      paramTaskHost.schedule(localSupportLanguageTask);
      PreferenceMigrationTask localPreferenceMigrationTask = new PreferenceMigrationTask(paramTaskHost);
      paramTaskHost.schedule(localPreferenceMigrationTask);
      ConfigLoadTask localConfigLoadTask1 = new ConfigLoadTask(paramTaskHost);
      paramTaskHost.schedule(localConfigLoadTask1);
      PrivacySettingTask localProfileLoadTask = new PrivacySettingTask(paramTaskHost);
      paramTaskHost.schedule(localProfileLoadTask);
      NetworkSettingTask localNetworkSettingTask1 = new NetworkSettingTask(paramTaskHost);
      paramTaskHost.schedule(localNetworkSettingTask1);
      ListFeatureTask localSessionTask1 = new ListFeatureTask(paramTaskHost);
      paramTaskHost.schedule(localSessionTask1);
      ServerMsgDownloadTask localServerMsgDownloadTask1 = new ServerMsgDownloadTask(paramTaskHost);
      paramTaskHost.schedule(localServerMsgDownloadTask1);
      ServerMessageTask localServerMessageTask2 = new ServerMessageTask(paramTaskHost, localServerMsgDownloadTask1, true);
      paramTaskHost.schedule(localServerMessageTask2);
      OptinTask localOptinTask1 = new OptinTask(paramTaskHost);
      paramTaskHost.schedule(localOptinTask1);
      ServerStatusTask localServerStatusTask = new ServerStatusTask(paramTaskHost, localServerMsgDownloadTask1);
      paramTaskHost.schedule(localServerStatusTask);
      paramTaskHost.schedule(localPrepareWaitTask1);
      PurchaseTask localProfileSyncTask1 = new PurchaseTask(paramTaskHost, localSessionTask1);
      paramTaskHost.schedule(localProfileSyncTask1);
      ServerMessageTask2 localServerMessageTask22 = new ServerMessageTask2(paramTaskHost, localServerMsgDownloadTask1, true);
      paramTaskHost.schedule(localServerMessageTask22);
      ServerNoticeTask localServerNoticeTask = new ServerNoticeTask(paramTaskHost, localServerMsgDownloadTask1, true);
      paramTaskHost.schedule(localServerNoticeTask);
      MotdTask localMotdTask = new MotdTask(paramTaskHost, localServerMsgDownloadTask1, true);
      paramTaskHost.schedule(localMotdTask);
      ServiceTask localServiceTask = new ServiceTask(paramTaskHost, localServerMsgDownloadTask1);
      paramTaskHost.schedule(localServiceTask);
      NavigationSetupTask localNavigationSetupTask1 = new NavigationSetupTask(paramTaskHost);
      paramTaskHost.schedule(localNavigationSetupTask1);
      ContentInitTask localContentInitTask1 = new ContentInitTask(paramTaskHost);
      paramTaskHost.schedule(localContentInitTask1);
      LegacyMigrationTask localLegacyMigrationTask1 = new LegacyMigrationTask(paramTaskHost);
      paramTaskHost.schedule(localLegacyMigrationTask1);
      PrepareTask localPrepareTask2 = new PrepareTask(localPrepareWaitTask1);
      localPrepareWaitTask1.setPrepareTask(localPrepareTask2);
      FilesetDownloadTask localFilesetDownloadTask1 = new FilesetDownloadTask(paramTaskHost, FilesetType.DATA, localPrepareTask2);
      paramTaskHost.schedule(localFilesetDownloadTask1);
      FilesetDownloadTask localFilesetDownloadTask2 = new FilesetDownloadTask(paramTaskHost, FilesetType.IMAGES, localPrepareTask2);
      paramTaskHost.schedule(localFilesetDownloadTask2);
      FilesetDownloadTask localFilesetDownloadTask3 = new FilesetDownloadTask(paramTaskHost, FilesetType.VOICES, localPrepareTask2);
      paramTaskHost.schedule(localFilesetDownloadTask3);
      FilesetDownloadTask localFilesetDownloadTask4 = new FilesetDownloadTask(paramTaskHost, FilesetType.GUIDANCE_CONFIG, localPrepareTask2);
      paramTaskHost.schedule(localFilesetDownloadTask4);
      FilesetDownloadTask localFilesetDownloadTask5 = new FilesetDownloadTask(paramTaskHost, FilesetType.GUIDANCE_FONT, localPrepareTask2);
      paramTaskHost.schedule(localFilesetDownloadTask5);
      FilesetDownloadTask localFilesetDownloadTask6 = new FilesetDownloadTask(paramTaskHost, FilesetType.CUSTOMPOI, localPrepareTask2);
      paramTaskHost.schedule(localFilesetDownloadTask6);
      if (DebugFlags.poiExtensionEnabled)
      {
        FilesetDownloadTask localFilesetDownloadTask7 = new FilesetDownloadTask(paramTaskHost, FilesetType.POIEXT, localPrepareTask2);
        paramTaskHost.schedule(localFilesetDownloadTask7);
      }
      paramTaskHost.schedule(new FontDownloadTask(paramTaskHost));
      paramTaskHost.schedule(new ToolTask(paramTaskHost));
      FeatureStartupTask localFeatureStartupTask1 = new FeatureStartupTask(paramTaskHost, localPrepareTask2, localGuidRequestTask1);
      paramTaskHost.schedule(localFeatureStartupTask1);
      PrivacyTask localPrivacyTask = new PrivacyTask(paramTaskHost, 1);
      paramTaskHost.schedule(localPrivacyTask);
      paramTaskHost.schedule(new FinishTask(paramTaskHost));
      ApkInstallTask localApkInstallTask1 = new ApkInstallTask(paramTaskHost);
      paramTaskHost.schedule(localApkInstallTask1);
      break;
    }
    case 1: 
    {
      Logger.debug("StartupTaskBuilder", "==== STARTUP_NORMAL ====");
      PrepareWaitTask localPrepareWaitTask3 = new PrepareWaitTask(paramTaskHost);
      SettingsLoadTask localSettingsLoadTask2 = new SettingsLoadTask(paramTaskHost);
      paramTaskHost.schedule(localSettingsLoadTask2);
      ShortcutTask localShortcutTask2 = new ShortcutTask(paramTaskHost);
      paramTaskHost.schedule(localShortcutTask2);
      GuidRequestTask localGuidRequestTask2 = new GuidRequestTask(paramTaskHost);
      paramTaskHost.schedule(localGuidRequestTask2);
      listener = localGuidRequestTask2.getGlobalListener();
      paramTaskHost.schedule(localPrepareWaitTask3);
      PrepareTask localPrepareTask3;
      if (isFilesetBlocked())
      {
        Logger.debug("StartupTaskBuilder", "[buildTaskList]FilesetStatusDownloadTask blocked!");
        localPrepareTask3 = new PrepareTask(localPrepareWaitTask3);
        localPrepareWaitTask3.setPrepareTask(localPrepareTask3);
        paramTaskHost.schedule(new FilesetDownloadTask(paramTaskHost, FilesetType.LANGUAGE, localPrepareTask3));
      }
      else
      {
        localPrepareTask3 = null;
      }
      ConfigLoadTask localConfigLoadTask2 = new ConfigLoadTask(paramTaskHost);
      paramTaskHost.schedule(localConfigLoadTask2);
      NetworkSettingTask localNetworkSettingTask2 = new NetworkSettingTask(paramTaskHost);
      paramTaskHost.schedule(localNetworkSettingTask2);
      ServerSetupTask localServerSetupTask = new ServerSetupTask(paramTaskHost);
      paramTaskHost.schedule(localServerSetupTask);
      ConfigCheckTask localConfigCheckTask = new ConfigCheckTask(paramTaskHost);
      paramTaskHost.schedule(localConfigCheckTask);
      ListFeatureTask localSessionTask2 = new ListFeatureTask(paramTaskHost);
      paramTaskHost.schedule(localSessionTask2);
      OptinTask localOptinTask2 = new OptinTask(paramTaskHost);
      paramTaskHost.schedule(localOptinTask2);
      PurchaseTask localProfileSyncTask2 = new PurchaseTask(paramTaskHost, localSessionTask2);
      paramTaskHost.schedule(localProfileSyncTask2);
      NavigationSetupTask localNavigationSetupTask = new NavigationSetupTask(paramTaskHost);
      paramTaskHost.schedule(localNavigationSetupTask);
      ContentInitTask localContentInitTask = new ContentInitTask(paramTaskHost);
      paramTaskHost.schedule(localContentInitTask);
      LegacyMigrationTask localLegacyMigrationTask = new LegacyMigrationTask(paramTaskHost);
      paramTaskHost.schedule(localLegacyMigrationTask);
      if (isFilesetBlocked())
      {
        Logger.debug("StartupTaskBuilder", "[buildTaskList]FilesetStatusDownloadTask blocked!");
        FilesetDownloadTask localFilesetDownloadTask20 = new FilesetDownloadTask(paramTaskHost, FilesetType.DATA, localPrepareTask3);
        paramTaskHost.schedule(localFilesetDownloadTask20);
        FilesetDownloadTask localFilesetDownloadTask21 = new FilesetDownloadTask(paramTaskHost, FilesetType.IMAGES, localPrepareTask3);
        paramTaskHost.schedule(localFilesetDownloadTask21);
        FilesetDownloadTask localFilesetDownloadTask22 = new FilesetDownloadTask(paramTaskHost, FilesetType.VOICES, localPrepareTask3);
        paramTaskHost.schedule(localFilesetDownloadTask22);
        FilesetDownloadTask localFilesetDownloadTask23 = new FilesetDownloadTask(paramTaskHost, FilesetType.GUIDANCE_CONFIG, localPrepareTask3);
        paramTaskHost.schedule(localFilesetDownloadTask23);
        FilesetDownloadTask localFilesetDownloadTask24 = new FilesetDownloadTask(paramTaskHost, FilesetType.GUIDANCE_FONT, localPrepareTask3);
        paramTaskHost.schedule(localFilesetDownloadTask24);
        FilesetDownloadTask localFilesetDownloadTask25 = new FilesetDownloadTask(paramTaskHost, FilesetType.CUSTOMPOI, localPrepareTask3);
        paramTaskHost.schedule(localFilesetDownloadTask25);
        if (DebugFlags.poiExtensionEnabled)
        {
          FilesetDownloadTask localFilesetDownloadTask26 = new FilesetDownloadTask(paramTaskHost, FilesetType.POIEXT, localPrepareTask3);
          paramTaskHost.schedule(localFilesetDownloadTask26);
        }
      }
      FontDownloadTask localFontDownloadTask2 = new FontDownloadTask(paramTaskHost);
      paramTaskHost.schedule(localFontDownloadTask2);
      FeatureStartupTask localFeatureStartupTask2 = new FeatureStartupTask(paramTaskHost, null, localGuidRequestTask2);
      paramTaskHost.schedule(localFeatureStartupTask2);
      FinishTask localFinishTask2 = new FinishTask(paramTaskHost);
      paramTaskHost.schedule(localFinishTask2);
      ApkInstallTask localApkInstallTask2 = new ApkInstallTask(paramTaskHost);
      paramTaskHost.schedule(localApkInstallTask2);
      break;
    }
    default: 
      break;
    }
  }
  
  private static boolean isFilesetBlocked()
  {
    Context localContext = AppContext.getInstance().getContext();
    return AppPreferences2.getInstance(localContext).needsFilesetDownload() || !AppPreferences2.getInstance(localContext).isFilesetFinished();
  }
}
