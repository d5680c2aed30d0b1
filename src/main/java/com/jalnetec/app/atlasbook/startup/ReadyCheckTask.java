package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

class ReadyCheckTask
  implements StartupTask
{
  private Activity activity;
  private TaskHost builder;
  private int mode;
  
  ReadyCheckTask(TaskHost paramTaskHost, int paramInt)
  {
    this.activity = paramTaskHost.getActivity();
    this.builder = paramTaskHost;
    this.mode = paramInt;
  }
  
  private boolean isAppReady()
  {
    return AppPreferences2.getInstance(this.activity).consumeFirstBoot();
  }
  
  @Override
  public void onDone() {}
  
  @Override
  public void onCancel() {}
  
  @Override
  public void execute()
  {
    int j = this.mode;
    boolean ready = isAppReady();
    if (ready) {
      j = 0;
    }
    if (!ready)
    {
      StartupTaskBuilder.setListener(AppContext.getInstance().createGlobalListener(this.activity));
    }
    StartupTaskBuilder.buildTaskList(j, this.builder);
    this.builder.complete(this);
  }
}
