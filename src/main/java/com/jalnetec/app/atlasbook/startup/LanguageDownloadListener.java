/*
 * Drives SupportLanguageTask through the fileset download. On completion it releases the fileset
 * manager and then finishes the task. Errors are shown through the task's error display, and an
 * abort is shown there as an NBException with code 2002. Progress and pause callbacks are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.config.FilesetDownloadListener;
import com.jalnetec.nb.NBException;

class LanguageDownloadListener
  implements FilesetDownloadListener
{
  final SupportLanguageTask owner;
  
  LanguageDownloadListener(SupportLanguageTask task)
  {
    this.owner = task;
  }
  
  @Override
  public void onComplete()
  {
    AppContext.getInstance().getFilesetManager().release();
    this.owner.finishLanguageTask();
  }
  
  @Override
  public void onProgress(int progress, boolean done) {}
  
  @Override
  public void onError(NBException exception)
  {
    this.owner.showError(this.owner.activity, exception);
  }
  
  @Override
  public void onAborted()
  {
    this.owner.showError(this.owner.activity, new NBException(2002));
  }
  
  @Override
  public void onPaused() {}
}
