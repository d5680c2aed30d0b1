/*
 * Appends one string, chosen by a stored position in a shared array, to a caller-owned list
 * whenever apply runs; the list and array are held by reference.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

import java.util.ArrayList;

class AddCarouselItemTask extends FeatureHandler {
   final AppPreferences2 container;
   final ArrayList items;
   final String[] values;
   final int index;

   AddCarouselItemTask(AppPreferences2 container, ArrayList items, String[] values, int index) {
      this.container = container;
      this.items = items;
      this.values = values;
      this.index = index;
   }

   @Override
   public void apply() {
      // Repeated apply calls add the same value again, so with index 0 and values {"x"} two calls
      // leave the list holding "x" twice.
      this.items.add(this.values[this.index]);
   }
}
