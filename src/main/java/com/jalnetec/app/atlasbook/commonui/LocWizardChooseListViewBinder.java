/*
 * Formats every bound view the same way and ignores columnIndex: cursor columns 1, 2 and 3 are
 * joined, so "A", "B" and "C" give "A - B , C".
 */
package com.jalnetec.app.atlasbook.commonui;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class LocWizardChooseListViewBinder implements SimpleCursorAdapter.ViewBinder {
   
   final LocWizardChooseListActivity activity;
   
   LocWizardChooseListViewBinder(LocWizardChooseListActivity activity) {
      this.activity = activity;
   }
   
   @Override
   public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
      // do formatting
      final StringBuilder sb = new StringBuilder(cursor.getString(1));

      sb.append(" - ");
      sb.append(cursor.getString(2));
      sb.append(" , ");
      sb.append(cursor.getString(3));

      ((TextView) view).setText(sb.toString());
      // Returning true tells the adapter that the view is already bound, so its default binding is
      // skipped.
      return true;
   }
   
}
