/*
 * Forwards item clicks on a LocWizardListView to its listener, passing only the position; clicks
 * are dropped when no listener is set.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class LocWizardItemClickListener implements AdapterView.OnItemClickListener {

    final LocWizardListView listView;

    LocWizardItemClickListener(LocWizardListView listView) {
        this.listView = listView;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listView.listener != null)
            listView.listener.onItemSelected(position);
    }
}
