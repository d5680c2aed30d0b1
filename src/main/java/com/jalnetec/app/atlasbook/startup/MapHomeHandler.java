/*
 * The feature startup task passes this handler for each non-carousel outcome; applying it sets the
 * main view theme to the map.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;
import com.jalnetec.app.util.UiUtils;

class MapHomeHandler
  extends FeatureHandler
{
  final FeatureStartupTask owner;
  
  MapHomeHandler(FeatureStartupTask task)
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
