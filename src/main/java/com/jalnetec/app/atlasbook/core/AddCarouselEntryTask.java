/*
 * Appends the string at a fixed position of a shared array to a shared list each time apply runs,
 * so the caller sees the addition through its own list reference.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.feature.FeatureHandler;

import java.util.ArrayList;

class AddCarouselEntryTask extends FeatureHandler {
   final AppPreferences2 container;
   final ArrayList items;
   final String[] values;
   final int index;

   AddCarouselEntryTask(AppPreferences2 container, ArrayList items, String[] values, int index) {
      this.container = container;
      this.items = items;
      this.values = values;
      this.index = index;
   }

   @Override
   public void apply() {
      // An index outside the array throws ArrayIndexOutOfBoundsException; for index 1 and values
      // {"a","b"}, "b" is added.
      this.items.add(this.values[this.index]);
   }
}
