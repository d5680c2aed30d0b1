package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.util.UiUtils;

class CleanupTask
  extends FeatureHandler
{
  final FeatureStartupTask owner;
  
  CleanupTask(FeatureStartupTask task)
  {
    super();
    this.owner = task;
  }
  
  @Override
  public void apply()
  {
    UiUtils.setMainViewThemeToMap();
  }
}
