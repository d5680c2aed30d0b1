/*
 * Startup task that fetches language filesets. execute starts a check on the fileset infos at
 * indexes 0 and 9 through the fileset manager. LanguageCheckListener then either passes the
 * returned properties to downloadFilesets or finishes the task, and LanguageDownloadListener
 * finishes it after the download. Finishing marks the fileset store complete and completes the
 * task on the host.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

class SupportLanguageTask
  extends BaseTask
{
  Activity activity;
  
  SupportLanguageTask(TaskHost host)
  {
    super(new AlwaysEnabledCondition(), host);
    this.activity = host.getActivity();
  }
  
  final void downloadFilesets(FilesetProperty[] properties)
  {
    // This check only guards the log line; an empty array is still passed to the manager.
    if (properties.length > 0)
    {
      Logger.debug(this, "download start with " + properties[0].getName());
    }
    AppContext.getInstance().getFilesetManager().download(properties, new LanguageDownloadListener(this));
  }
  
  private void startLanguageDownload()
  {
    FilesetProperty[] properties = buildLanguageProperties();
    AppContext.getInstance().getFilesetManager().download(properties, new LanguageCheckListener(this));
  }
  
  private FilesetProperty[] buildLanguageProperties()
  {
    return new FilesetProperty[] {
      new FilesetProperty(AppContext.getInstance().getFilesetStore().getFilesetInfo(0)),
      new FilesetProperty(AppContext.getInstance().getFilesetStore().getFilesetInfo(9))
    };
  }
  
  final void finishLanguageTask()
  {
    AppContext.getInstance().getFilesetStore().markComplete();
    getHost().complete(this);
    Logger.debug(this, "SupportLanguageTask is finished");
  }
  
  @Override
  public void onError(int step, NBException exception) {}
  
  @Override
  public void onDone()
  {
    // Resets and releases the fileset manager, closes the activity and cancels this task on the
    // host instead of completing it.
    AppContext.getInstance().getFilesetManager().reset();
    AppContext.getInstance().getFilesetManager().release();
    this.activity.finish();
    getHost().cancel(this);
  }
  
  @Override
  public void onCancel() {}
  
  @Override
  public void execute()
  {
    if (checkCondition())
    {
      Logger.debug(this, "SupportLanguageTask Begins");
      startLanguageDownload();
      return;
    }
    finishLanguageTask();
  }
}
