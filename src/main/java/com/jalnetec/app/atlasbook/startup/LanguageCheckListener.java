/*
 * Receives the result of the language fileset check started by SupportLanguageTask and steers that
 * task. Errors go to the task's error display. A non-empty property array starts the download of
 * those filesets, and a null or empty array finishes the task at once.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.FilesetUpdateListener;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;

import java.util.ArrayList;
import java.util.List;

class LanguageCheckListener
  implements FilesetUpdateListener
{
  final SupportLanguageTask owner;
  
  LanguageCheckListener(SupportLanguageTask task)
  {
    this.owner = task;
  }
  
  @Override
  public void onStart()
  {
    Logger.debug(this, "check lang fileset start");
  }
  
  @Override
  public void onError(NBException exception)
  {
    Logger.debug(this, "check lang fileset error");
    this.owner.showError(this.owner.activity, exception);
  }
  
  @Override
  public void onPropertiesReady(FilesetProperty[] properties)
  {
    if ((properties != null) && (properties.length > 0))
    {
      // Copies the properties, in the same order, into a fresh array of the same length before
      // handing them on.
      List list = new ArrayList<>();
      for (FilesetProperty property : properties) {
        list.add(property);
      }
      FilesetProperty[] array = new FilesetProperty[list.size()];
      this.owner.downloadFilesets((FilesetProperty[])list.toArray(array));
    }
    else
    {
      this.owner.finishLanguageTask();
    }
  }
}
