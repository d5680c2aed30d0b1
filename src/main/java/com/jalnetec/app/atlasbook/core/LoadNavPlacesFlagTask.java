/*
 * Reads the nav_places flag from the container's nav preferences into slot 0 of a caller-owned
 * array, defaulting to true when it is unset.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

class LoadNavPlacesFlagTask extends FeatureHandler {
   final AppPreferences2 container;
   final boolean[] result;

   LoadNavPlacesFlagTask(AppPreferences2 container, boolean[] result) {
      this.container = container;
      this.result = result;
   }

   @Override
   public void apply() {
      this.result[0] = this.container.getNavPrefs().getBoolean("nav_places", true);
   }
}
