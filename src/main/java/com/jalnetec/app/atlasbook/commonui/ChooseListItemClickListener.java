/*
 * Handles a click on the filtered place list by rebuilding the filtered list from the current
 * search text and passing it, with the clicked position, to the activity.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Listener for clicks on items of the filtered place list.
 */
class ChooseListItemClickListener implements AdapterView.OnItemClickListener {

    final LocWizardChooseListActivity activity;
    final ArrayList places;
    final  boolean includeAll;

    ChooseListItemClickListener(LocWizardChooseListActivity activity,
            ArrayList places, boolean includeAll) {
        this.activity = activity;
        this.places = places;
        this.includeAll = includeAll;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        String text = activity.searchEdit.getText().toString();
        // Rebuilding keeps position aligned with the visible rows, provided the text is unchanged
        // since they were built.
        ArrayList filtered = activity.filterPlaces(places, text, includeAll);
        activity.onPlaceSelected(filtered, position);
    }

}
