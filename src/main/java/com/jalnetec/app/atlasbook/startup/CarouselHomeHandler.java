/*
 * When applied, it stores "carousel" as the home setting in the app preferences, which it reaches
 * through the app-wide context.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class CarouselHomeHandler
  extends FeatureHandler
{
  /**
   * The startup task that created this handler.
   */
  final FeatureStartupTask owner;
  
  CarouselHomeHandler(FeatureStartupTask task)
  {
    super();
    this.owner = task;
  }
  
  @Override
  public void apply()
  {
    AppPreferences2.getInstance(AppContext.getInstance().getContext()).setHome("carousel");
  }
}
