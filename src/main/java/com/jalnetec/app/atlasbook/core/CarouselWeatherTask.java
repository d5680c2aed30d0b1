/*
 * Writes the weather carousel key into slot 1 of a shared array and appends that value to a shared
 * list when apply runs; the array needs at least two slots.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

import java.util.ArrayList;

class CarouselWeatherTask extends FeatureHandler {
   final AppPreferences2 container;
   final String[] values;
   final ArrayList items;

   CarouselWeatherTask(AppPreferences2 container, String[] values, ArrayList items) {
      this.container = container;
      this.values = values;
      this.items = items;
   }

   @Override
   public void apply() {
      this.values[1] = "CAROUSEL_VALUE_WEATHER";
      this.items.add(this.values[1]);
   }
}
