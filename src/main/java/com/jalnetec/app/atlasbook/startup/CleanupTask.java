package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.util.UiUtils;

class CleanupTask
  extends FeatureHandler
{
  final FeatureStartupTask owner;
  
  CleanupTask(FeatureStartupTask paramFeatureStartupTask)
  {
    super();
    this.owner = paramFeatureStartupTask;
  }
  
  @Override
  public void apply()
  {
    UiUtils.setMainViewThemeToMap();
  }
}
