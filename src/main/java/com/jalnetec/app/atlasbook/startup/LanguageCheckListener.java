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
  
  LanguageCheckListener(SupportLanguageTask paramSupportLanguageTask)
  {
    this.owner = paramSupportLanguageTask;
  }
  
  @Override
  public void onStart()
  {
    Logger.debug(this, "check lang fileset start");
  }
  
  @Override
  public void onError(NBException paramNBException)
  {
    Logger.debug(this, "check lang fileset error");
    this.owner.showError(this.owner.activity, paramNBException);
  }
  
  @Override
  public void onPropertiesReady(FilesetProperty[] paramArrayOfFilesetProperty)
  {
    if ((paramArrayOfFilesetProperty != null) && (paramArrayOfFilesetProperty.length > 0))
    {
      List localArrayList = new ArrayList<>();
      for (FilesetProperty localFilesetProperty : paramArrayOfFilesetProperty) {
        localArrayList.add(localFilesetProperty);
      }
      FilesetProperty[] arrayOfFilesetProperty = new FilesetProperty[localArrayList.size()];
      FilesetProperty[] arrayOfFilesetProperty1 = (FilesetProperty[])localArrayList.toArray(arrayOfFilesetProperty);
      this.owner.downloadFilesets(arrayOfFilesetProperty1);
    }
    else
    {
      this.owner.finishLanguageTask();
    }
  }
}
