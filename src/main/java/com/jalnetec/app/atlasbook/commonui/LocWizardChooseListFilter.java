/*
 * Supplies the cursor used to filter the place list. Typed text queries the place table by that
 * text together with the activity's homeCountry. Null or empty text queries places around the
 * shared static currentLocation.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.database.Cursor;
import android.widget.FilterQueryProvider;
import android.widget.SimpleCursorAdapter;

import com.jalnetec.app.atlasbook.core.AppContext;

class LocWizardChooseListFilter implements FilterQueryProvider {

   final LocWizardChooseListActivity activity;
   final SimpleCursorAdapter adapter;

   LocWizardChooseListFilter(LocWizardChooseListActivity activity, SimpleCursorAdapter adapter) {
      this.activity = activity;
      this.adapter = adapter;
   }


   @Override
   public Cursor runQuery(CharSequence constraint) {
      Cursor c;

      if (constraint != null && constraint.length() > 0) {
         // filter by the entered text
         c = AppContext.with(activity).getDatabaseManager().getPlaceTable().queryByText(constraint, activity.homeCountry);
      }
      else {
         c = AppContext.with(activity).getDatabaseManager().getPlaceTable().queryAround(300, LocWizardChooseListActivity.currentLocation);
      }

      // The adapter receives the new cursor here, and the same cursor is also returned to the
      // filter.
      adapter.changeCursor(c);
      return c;
   }
}
