/*
 * Startup task that decides which task list StartupTaskBuilder builds, schedules that list on the
 * host and then completes itself.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

class ReadyCheckTask
  implements StartupTask
{
  private Activity activity;
  private TaskHost host;
  private int mode;
  
  ReadyCheckTask(TaskHost host, int mode)
  {
    this.activity = host.getActivity();
    this.host = host;
    this.mode = mode;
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
    int taskListMode = this.mode;
    boolean ready = isAppReady();
    // A true result from the preference check forces list 0 whatever mode was passed in. Only when
    // the result is false is the given mode used, with a global listener installed first.
    if (ready) {
      taskListMode = 0;
    }
    if (!ready)
    {
      StartupTaskBuilder.setListener(AppContext.getInstance().createGlobalListener(this.activity));
    }
    StartupTaskBuilder.buildTaskList(taskListMode, this.host);
    this.host.complete(this);
  }
}
