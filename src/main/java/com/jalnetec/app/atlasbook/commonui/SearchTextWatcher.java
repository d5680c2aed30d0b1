package com.jalnetec.app.atlasbook.commonui;

import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CursorAdapter;

/**
 * TextWatcher that re-runs the cursor query as the user types and reloads
 * the list when the text is cleared.
 */
class SearchTextWatcher implements TextWatcher {
    Cursor c;
    final LocWizardChooseListActivity activity;

    SearchTextWatcher(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        // Only an emptied field acts here. A different country reloads the country cursor;
        // otherwise the full search cursor is reloaded.
        if ("".equals(str)) {
            if (activity.isCountryDifferent()) {
                activity.loadCountryCursor();
            } else {
                activity.loadSearchCursor();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // The cursor from the previous query is closed here because onTextChanged replaces c with
        // a new one.
        if (null != c && !c.isClosed()) {
            c.close();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // The list adapter must be a CursorAdapter. The call runs on the calling thread.
        if ( activity.listView != null ) {
            c = ((CursorAdapter) activity.listView.getAdapter()).runQueryOnBackgroundThread(s);
        }
    }

}
