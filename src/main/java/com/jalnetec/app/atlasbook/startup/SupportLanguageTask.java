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
  
  SupportLanguageTask(TaskHost paramTaskHost)
  {
    super(new AlwaysEnabledCondition(), paramTaskHost);
    this.activity = paramTaskHost.getActivity();
  }
  
  final void downloadFilesets(FilesetProperty[] paramArrayOfFilesetProperty)
  {
    if (paramArrayOfFilesetProperty.length > 0)
    {
      Logger.debug(this, "download start with " + paramArrayOfFilesetProperty[0].getName());
    }
    AppContext.getInstance().getFilesetManager().download(paramArrayOfFilesetProperty, new LanguageDownloadListener(this));
  }
  
  private void startLanguageDownload()
  {
    FilesetProperty[] arrayOfFilesetProperty = buildLanguageProperties();
    AppContext.getInstance().getFilesetManager().download(arrayOfFilesetProperty, new LanguageCheckListener(this));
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
  public void onError(int paramInt, NBException paramNBException) {}
  
  @Override
  public void onDone()
  {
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
