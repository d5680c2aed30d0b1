/*
 * Installs a freshly filtered adapter together with its positionMap, which the selection listener
 * uses to map rows back to favorites indices. The empty view is shown only when the adapter has no
 * rows.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.BaseAdapter;

class LocWizardChooseListResultListener implements ArrayUpdateListener {
   
   final LocWizardChooseListActivity activity;
   
   LocWizardChooseListResultListener(LocWizardChooseListActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public void update(BaseAdapter array, Integer[] positionMap) {
      activity.listView.setAdapter(array);
      activity.positionMap = positionMap;

      if (array.isEmpty()) {
         activity.emptyView.setVisibility(View.VISIBLE);
      }
      else {
         activity.emptyView.setVisibility(View.GONE);
      }
   }
   
}
